/*
 * XML element and attribute names for one learned-page entry.
 */
package net.elnefen.common.synchronization.utils;

public class SynchronizableLearnedPageXmlElements {

	public static final String TAG_LEARNED_PAGE = "learned-page";
	public static final String ATTR_DATE = "date";
	public static final String ATTR_PAGE_NUMBER = "page-number";
	public static final String ATTR_MODIFIED = "modified";
	
}
