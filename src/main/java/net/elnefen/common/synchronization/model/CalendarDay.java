/*
 * Holds one calendar day's date, a disabled flag and its own modification time as a plain mutable
 * bean. It implements SynchronizableCalendarDay directly rather than extending SynchronizableData,
 * so the modified timestamp lives in this class.
 */
package net.elnefen.common.synchronization.model;

import java.util.Date;

public class CalendarDay implements SynchronizableCalendarDay {
	private Date date;
	private boolean disabled;
	private Date modified;

	@Override
	public Date getDate() {
		return this.date;
	}

	@Override
	public Date getModified() {
		return this.modified;
	}

	@Override
	public boolean isDisabled() {
		return this.disabled;
	}

	@Override
	public void setDate(Date date) {
		this.date = date;
	}

	@Override
	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	@Override
	public void setModified(Date modified) {
		this.modified = modified;
	}
}
