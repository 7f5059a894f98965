/*
 * Carries one course's descriptive record (ids, languages, titles, author, translator, rights
 * owner, type, version, creation date, a flag and a pages configuration string) as a mutable bean
 * extending SynchronizableData. Every accessor reads or writes its field directly, with no
 * validation, conversion or copying, so any value, null included, is stored exactly as given.
 */
package net.elnefen.common.synchronization.model;

import java.util.Date;

public class Course extends SynchronizableData implements
		SynchronizableCourse {
	private String author;
	/**
	 * Held as a plain string and never checked against id, so it may be null or equal to any
	 * value.
	 */
	private String baseCourseId;
	/**
	 * Date is mutable and is stored and returned by reference, so changing the object passed to
	 * setCreateDate or obtained from getCreateDate later also changes this course's value.
	 */
	private Date createDate;
	/**
	 * Boxed so that an unset flag reads back as null rather than 0: a fresh Course returns null
	 * from getFlag until setFlag is called.
	 */
	private Integer flag;
	private String id;
	private String languageSource;
	private String languageTaught;
	/**
	 * Kept as an opaque string; nothing in this class parses it or checks its format.
	 */
	private String pagesConfiguration;
	private String rightsOwner;
	private String subtitle;
	private String title;
	private String titlePrefix;
	private String translator;
	private String type;
	private String version;

	@Override
	public String getAuthor() {
		return author;
	}

	@Override
	public String getBaseCourseId() {
		return baseCourseId;
	}

	@Override
	public Date getCreateDate() {
		return createDate;
	}

	@Override
	public Integer getFlag() {
		return flag;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getLanguageSource() {
		return languageSource;
	}

	@Override
	public String getLanguageTaught() {
		return languageTaught;
	}

	@Override
	public String getPagesConfiguration() {
		return pagesConfiguration;
	}

	@Override
	public String getRightsOwner() {
		return rightsOwner;
	}

	@Override
	public String getSubtitle() {
		return subtitle;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public String getTitlePrefix() {
		return titlePrefix;
	}

	@Override
	public String getTranslator() {
		return translator;
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public String getVersion() {
		return version;
	}

	@Override
	public void setAuthor(String author) {
		this.author = author;
	}

	@Override
	public void setBaseCourseId(String baseCourseId) {
		this.baseCourseId = baseCourseId;
	}

	@Override
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	@Override
	public void setFlag(Integer flag) {
		this.flag = flag;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public void setLanguageSource(String languageSource) {
		this.languageSource = languageSource;
	}

	@Override
	public void setLanguageTaught(String languageTaught) {
		this.languageTaught = languageTaught;
	}

	@Override
	public void setPagesConfiguration(String pagesConfiguration) {
		this.pagesConfiguration = pagesConfiguration;
	}

	@Override
	public void setRightsOwner(String rightsOwner) {
		this.rightsOwner = rightsOwner;
	}

	@Override
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	@Override
	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public void setTitlePrefix(String titlePrefix) {
		this.titlePrefix = titlePrefix;
	}

	@Override
	public void setTranslator(String translator) {
		this.translator = translator;
	}

	@Override
	public void setType(String type) {
		this.type = type;
	}

	@Override
	public void setVersion(String version) {
		this.version = version;
	}
}
