/*
 * XML element and attribute names for a drill entry: page number, counter, date, done flag and
 * modification time.
 */
package net.elnefen.common.synchronization.utils;

public class SynchronizableDrillXmlElements {
	
	public static final String TAG_DRILL = "drill";
	public static final String ATTR_PAGE_NUMBER = "page-number";
	public static final String ATTR_COUNTER = "counter";
	public static final String ATTR_DATE = "date";
	public static final String ATTR_DONE = "done";
	public static final String ATTR_MODIFIED = "modified";

}
