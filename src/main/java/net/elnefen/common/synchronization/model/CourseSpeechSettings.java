/*
 * Stores a speech setting for a course and a user as a type and value string pair plus a removed
 * flag, in a mutable bean extending SynchronizableData whose accessors pass values straight
 * through.
 */
package net.elnefen.common.synchronization.model;

public class CourseSpeechSettings extends SynchronizableData implements
		SynchronizableCourseSpeechSettings {
	private String courseId;
	private boolean removed;
	private String type;
	private int userId;
	private String value;

	@Override
	public String getCourseId() {
		return this.courseId;
	}

	/**
	 * The boolean accessor is named getRemoved rather than isRemoved, as the overridden interface
	 * declares it; a fresh instance returns false.
	 */
	@Override
	public boolean getRemoved() {
		return this.removed;
	}

	@Override
	public String getType() {
		return this.type;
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
	public void setRemoved(boolean removed) {
		this.removed = removed;
	}

	@Override
	public void setType(String type) {
		this.type = type;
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
