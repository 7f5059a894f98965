/*
 * XML element and attribute names used when reading or writing the learned-course-configuration
 * element.
 */
package net.elnefen.common.synchronization.utils;

public class SynchronizableCourseConfigXmlElements {

	public static final String TAG_NAME = "learned-course-configuration";
	public static final String ATTR_MODIFIED = "modified";
	
	/**
	 * integer attribute
	 */
	public static final String ATTR_REPETITIONS_PER_DAY = "repetitions-per-day";
	/**
	 * integer attribute
	 */
	public static final String ATTR_PAGES_PER_DAY = "pages-per-day";
	
	/**
	 * Name of a child element nested inside the configuration element.
	 */
	public static final String TAG_EXERCISE_CONFIG = "exercises-config";

}
