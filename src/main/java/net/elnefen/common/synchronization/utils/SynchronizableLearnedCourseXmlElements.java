/*
 * XML names for the learned-course element and its attributes, including revision and modification
 * time.
 */
package net.elnefen.common.synchronization.utils;

public class SynchronizableLearnedCourseXmlElements {

	public static final String TAG_LEARNED_COURSE = "learned-course";
	public static final String ATTR_REVISION = "revision";
	public static final String ATTR_MODIFIED = "modified";
	public static final String ATTR_CLEAR_DATE = "clear-date";
	public static final String ATTR_SELECTED_UNIT_NUMBER = "selected-unit-number";
	public static final String ATTR_LAST_PAGE_NUMBER = "last-page-number";
	public static final String ATTR_TREE_NUMBER = "tree-number";
	
	/**
	 * Name of a child element nested inside learned-course.
	 */
	public static final String TAG_OPT_REC = "opt-rec";
	
}
