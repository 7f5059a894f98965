package net.elnefen.common.synchronization.utils;

/**
 * Attribute names for the calendar-day element.
 */
public class SynchronizableCalendarDayXmlElements {
	
	public static final String TAG_NAME = "calendar-day";
	
	/**
	 * character data attribute (double-quoted format: YYYY-MM-DD)
	 */
	public static final String ATTR_DATE = "date";
	/**
	 * integer attribute (0 or 1) 
	 */
	public static final String ATTR_DISABLED = "disabled";

	/**
	 * Modification timestamp of the entry.
	 */
	public static final String ATTR_MODIFIED = "modified";
	
}
