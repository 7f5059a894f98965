/*
 * Stores a content string for one page of a course with its own modified timestamp. The timestamp
 * is kept here because the class implements SynchronizablePageInteraction without extending
 * SynchronizableData.
 */
package net.elnefen.common.synchronization.model;

import java.util.Date;

public class PageInteraction implements SynchronizablePageInteraction {
	private String content;
	private String courseId;
	/**
	 * Kept by reference, so mutating the Date passed in or returned changes this record's
	 * timestamp.
	 */
	private Date modified;
	private int pageNumber;

	@Override
	public String getContent() {
		return this.content;
	}

	@Override
	public String getCourseId() {
		return this.courseId;
	}

	@Override
	public Date getModified() {
		return this.modified;
	}

	@Override
	public int getPageNumber() {
		return this.pageNumber;
	}

	@Override
	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	@Override
	public void setModified(Date modified) {
		this.modified = modified;
	}

	@Override
	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}
}
