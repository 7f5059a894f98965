/*
 * XML names for the course element: its attributes first, then the child elements holding course
 * metadata. A private constructor keeps the class from being instantiated.
 */
package net.elnefen.common.synchronization.utils;

public class SynchronizableCourseXmlElements {
	
	/**
	 * Attribute names on the course element.
	 */
	public static final String TAG_COURSE = "course";
	public static final String ATTR_MODIFIED = "modified";
	public static final String ATTR_TYPE = "type";
	public static final String ATTR_VERSION = "version";
	public static final String ATTR_FLAG = "flag";
	public static final String ATTR_BASE_COURSE_ID = "base-course-id";
	public static final String ATTR_CREATE_DATE = "create-date";
	public static final String ATTR_LANGUAGE_TAUGHT = "language-taught";
	public static final String ATTR_LANGUAGE_SOURCE = "language-source";

	/**
	 * Child element names nested inside course.
	 */
	public static final String TAG_COURSE_AUTHOR = "author";
	public static final String TAG_COURSE_TRANSLATOR = "translator";
	public static final String TAG_COURSE_RIGHTS_OWNER = "rights-owner";
	public static final String TAG_COURSE_TITLE = "title";
	public static final String TAG_COURSE_TITLE_SUBTITLE = "title-subtitle";
	public static final String TAG_COURSE_TITLE_PREFIX = "title-prefix";
	public static final String TAG_COURSE_DEFAULT_EXERCISE_CONFIG = "default-exercise-config";
	
	/**
	 * Private so the class only serves as a holder of constants.
	 */
	private SynchronizableCourseXmlElements() {
	}
}
