/*
 * Pairs a configuration string with a course, a page and a user, plus a removed flag, in a bean
 * extending SynchronizableData. All three ids here are ints and read 0 when unset.
 */
package net.elnefen.common.synchronization.model;

public class PageConfiguration extends SynchronizableData implements
		SynchronizablePageConfiguration {
	/**
	 * The accessors below read and write these same fields with no extra logic.
	 */
	public String configuration;
	public int courseId;
	public int pageNumber;
	public boolean removed;
	public int userId;

	@Override
	public String getConfiguration() {
		return this.configuration;
	}

	@Override
	public int getCourseId() {
		return this.courseId;
	}

	@Override
	public int getPageNumber() {
		return this.pageNumber;
	}

	@Override
	public int getUserId() {
		return this.userId;
	}

	@Override
	public boolean isRemoved() {
		return this.removed;
	}

	@Override
	public void setConfiguration(String configuration) {
		this.configuration = configuration;
	}

	@Override
	public void setCourseId(int courseId) {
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
}
