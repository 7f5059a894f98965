/*
 * Holds one numbered page of a course (name, type, content type, level, tag, keywords, a disabled
 * flag and a lockedBy value) as a mutable bean extending SynchronizableData. Its accessors neither
 * validate nor transform the values they store.
 */
package net.elnefen.common.synchronization.model;

public class Page extends SynchronizableData implements SynchronizablePage {
	private String contentType;
	private String courseId;
	private boolean disabled;
	/**
	 * Kept as a single string; nothing here splits or normalises it.
	 */
	private String keywords;
	private String level;
	/**
	 * An int, so an unset value reads 0; nothing in this class treats any particular value
	 * specially.
	 */
	private int lockedBy;
	private String name;
	/**
	 * Defaults to 0 and is not range-checked, so setNumber accepts negative values.
	 */
	private int number;
	private String tag;
	private String type;

	@Override
	public String getContentType() {
		return contentType;
	}

	@Override
	public String getCourseId() {
		return courseId;
	}

	@Override
	public String getKeywords() {
		return keywords;
	}

	@Override
	public String getLevel() {
		return level;
	}

	@Override
	public int getLockedBy() {
		return lockedBy;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public int getNumber() {
		return number;
	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public boolean isDisabled() {
		return disabled;
	}

	@Override
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	@Override
	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	@Override
	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	@Override
	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	@Override
	public void setLevel(String level) {
		this.level = level;
	}

	@Override
	public void setLockedBy(int lockedBy) {
		this.lockedBy = lockedBy;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void setNumber(int number) {
		this.number = number;
	}

	@Override
	public void setTag(String tag) {
		this.tag = tag;
	}

	@Override
	public void setType(String type) {
		this.type = type;
	}
}
