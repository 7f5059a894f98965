/*
 * Stores a speech setting value for one page of a course and a user, with a removed flag, in a
 * mutable bean extending SynchronizableData whose accessors pass values straight through.
 */
package net.elnefen.common.synchronization.model;

public class PageSpeechSettings extends SynchronizableData implements
		SynchronizablePageSpeechSettings {
	private String courseId;
	private int pageNumber;
	private boolean removed;
	private int userId;
	private String value;

	@Override
	public String getCourseId() {
		return this.courseId;
	}

	@Override
	public int getPageNumber() {
		return this.pageNumber;
	}

	/**
	 * Named getRemoved rather than isRemoved, as the overridden interface declares it; a new
	 * instance returns false.
	 */
	@Override
	public boolean getRemoved() {
		return this.removed;
	}

	@Override
	public int getUserId() {
		return this.userId;
	}

	@Override
	public String getValue() {
		return this.value;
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

	@Override
	public void setUserId(int userId) {
		this.userId = userId;
	}

	@Override
	public void setValue(String value) {
		this.value = value;
	}
}
