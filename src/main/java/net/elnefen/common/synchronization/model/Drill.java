/*
 * Records a drill on one page of a course, with a counter, a done flag and a date, held in a
 * mutable bean extending SynchronizableData whose accessors read and write the fields directly.
 */
package net.elnefen.common.synchronization.model;

import java.util.Date;

public class Drill extends SynchronizableData implements SynchronizableDrill {
	/**
	 * Starts at 0 and changes only through setCounter; nothing here increments it or guards
	 * against negative values.
	 */
	private int counter;
	private String courseId;
	private Date date;
	private boolean done;
	private int pageNumber;

	@Override
	public int getCounter() {
		return this.counter;
	}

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
	public boolean isDone() {
		return this.done;
	}

	@Override
	public void setCounter(int counter) {
		this.counter = counter;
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
	public void setDone(boolean done) {
		this.done = done;
	}

	@Override
	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}
}
