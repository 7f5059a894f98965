/*
 * Holds the state of one learned course (clear date, last page, selected unit, tree number,
 * revision and an optRec string) in a mutable bean extending SynchronizableData. Its accessors
 * read and write the fields with no extra logic.
 */
package net.elnefen.common.synchronization.model;

import java.util.Date;

public class LearnedCourse extends SynchronizableData implements
		SynchronizableLearnedCourse {
	/**
	 * Stored and returned by reference, so a caller that mutates either the Date it passed in or
	 * the Date it got back alters this record.
	 */
	private Date clearDate;
	private String courseId;
	/**
	 * Boxed, like selectedUnitNumber, so that null can stand for unset: a new instance returns
	 * null here but 0 from getRevision and getTreeNumber.
	 */
	private Integer lastPageNumber;
	private String optRec;
	private int revision;
	private Integer selectedUnitNumber;
	private int treeNumber;

	@Override
	public Date getClearDate() {
		return this.clearDate;
	}

	@Override
	public String getCourseId() {
		return this.courseId;
	}

	@Override
	public Integer getLastPageNumber() {
		return this.lastPageNumber;
	}

	@Override
	public String getOptRec() {
		return this.optRec;
	}

	@Override
	public int getRevision() {
		return this.revision;
	}

	@Override
	public Integer getSelectedUnitNumber() {
		return this.selectedUnitNumber;
	}

	@Override
	public int getTreeNumber() {
		return this.treeNumber;
	}

	@Override
	public void setClearDate(Date clearDate) {
		this.clearDate = clearDate;
	}

	@Override
	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	@Override
	public void setLastPageNumber(Integer lastPageNumber) {
		this.lastPageNumber = lastPageNumber;
	}

	@Override
	public void setOptRec(String optRec) {
		this.optRec = optRec;
	}

	@Override
	public void setRevision(int revision) {
		this.revision = revision;
	}

	@Override
	public void setSelectedUnitNumber(Integer selectedUnitNumber) {
		this.selectedUnitNumber = selectedUnitNumber;
	}

	@Override
	public void setTreeNumber(int treeNumber) {
		this.treeNumber = treeNumber;
	}
}
