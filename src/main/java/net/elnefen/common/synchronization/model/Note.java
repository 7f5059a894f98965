/*
 * Holds a text note attached to one page of a course, with a removed flag, in a mutable bean
 * extending SynchronizableData.
 */
package net.elnefen.common.synchronization.model;

public class Note extends SynchronizableData implements SynchronizableNote {
	private String content;
	private String courseId;
	private int pageNumber;
	/**
	 * This is a flag only: setRemoved leaves content and the other fields untouched, and a new
	 * note reports false.
	 */
	private boolean removed;

	@Override
	public String getContent() {
		return this.content;
	}

	@Override
	public String getCourseId() {
		return this.courseId;
	}

	@Override
	public int getPageNumber() {
		return this.pageNumber;
	}

	@Override
	public boolean isRemoved() {
		return this.removed;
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
	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	@Override
	public void setRemoved(boolean removed) {
		this.removed = removed;
	}
}
