/*
 * XML names for the learned-page-configuration element and its exercise-config child.
 */
package net.elnefen.common.synchronization.utils;

public class SynchronizablePageConfigXmlElements {

	public static final String TAG_PAGE_CONFIG = "learned-page-configuration";
	/**
	 * Child element nested inside the page configuration element.
	 */
	public static final String TAG_EXERCISE_CONFIG = "exercise-config";

	/**
	 * integer attribute
	 */
	public static final String ATTR_PAGE_NUMBER = "page-number";
	/**
	 * integer attribute (0 or 1)
	 */
	public static final String ATTR_REMOVED = "removed";
	public static final String ATTR_MODIFIED = "modified";
	
}
