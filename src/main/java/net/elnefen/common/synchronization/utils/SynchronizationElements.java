/*
 * Gathers the element tag names for every synchronized type in one class. Several values match the
 * TAG constants in the per-type classes; for example, "drill" equals
 * SynchronizableDrillXmlElements.TAG_DRILL.
 */
package net.elnefen.common.synchronization.utils;

public class SynchronizationElements {

	// Common
	public static final String TAG_LEARNED_COURSE = "learned-course";
	/**
	 * Same string as SynchronizableCourseXmlElements.TAG_COURSE.
	 */
	public static final String TAG_COURSE = "course";
	
	// Tree
	public static final String TAG_TREE = "tree";
	/**
	 * Same string as SynchronizableTreeNodeXmlElements.TAG_TREE_NODE.
	 */
	public static final String TAG_TREE_NODE = "tree-node";
	
	// Page
	public static final String TAG_LEARNED_COURSE_CONFIG = "learned-course-config";
	/**
	 * Page-level element tags follow.
	 */
	public static final String TAG_PAGE = "page";
	private static final String TAG_QUESTION = "question";
	
	/**
	 * Same string as SynchronizableLearnedPageXmlElements.TAG_LEARNED_PAGE.
	 */
	public static final String TAG_LEARNED_PAGE = "learned-page";
	public static final String TAG_DRILL = "drill";
	public static final String TAG_REPETITION = "repetition";
	public static final String TAG_PAGE_INTERACTION = "page-interaction";
	public static final String TAG_NOTE = "note";
	public static final String TAG_FILE = "file";
	public static final String TAG_PAGE_CONTENT = "page-content";
	/**
	 * Same string as SynchronizableCalendarDayXmlElements.TAG_NAME.
	 */
	public static final String TAG_CALENDAR_DAY = "calendar-day";
	
}
