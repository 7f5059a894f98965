/*
 * Marks one page of a course with a date, as a mutable bean extending SynchronizableData whose
 * accessors read and write its three fields directly, with no checks or copying.
 */
package net.elnefen.common.synchronization.model;

import java.util.Date;

public class LearnedPage extends SynchronizableData implements
		SynchronizableLearnedPage {
	private String courseId;
	private Date date;
	private int pageNumber;

	@Override
	public String getCourseId() {
		return this.courseId;
	}

	@Override
	public Date getDate() {
		return this.date;
	}

	@Override
	public int getPageNumber() {
		return this.pageNumber;
	}

	@Override
	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	@Override
	public void setDate(Date date) {
		this.date = date;
	}

	@Override
	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}
}
