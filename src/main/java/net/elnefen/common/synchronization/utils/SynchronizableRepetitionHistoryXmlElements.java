package net.elnefen.common.synchronization.utils;

/**
 * Attribute names for one repetition-history entry.
 */
public class SynchronizableRepetitionHistoryXmlElements {

	public static final String TAG_REPETITION_HISTORY = "repetition-history";
	/**
	 * integer attribute
	 */
	public static final String ATTR_PAGE_NUMBER = "page-number";
	/**
	 * character data attribute (double-quoted)
	 */
	public static final String ATTR_REPETITION_DATE = "repetition-date";
	/**
	 * integer attribute
	 */
	public static final String ATTR_REPETITION_DAY = "repetition-day";
	/**
	 * integer attribute
	 */
	public static final String ATTR_FIRST_LEARN = "first-learn";
	/**
	 * integer attribute
	 */
	public static final String ATTR_TIME_TO_CHECK = "time-to-check";
	/**
	 * integer attribute
	 */
	public static final String ATTR_TIME_TO_GRADE = "time-to-grade";
	/**
	 * integer attribute
	 */
	public static final String ATTR_GRADE = "grade";
	/**
	 * integer attribute
	 */
	public static final String ATTR_NEXT_INTERVAL = "next-interval";
	/**
	 * integer attribute
	 */
	public static final String ATTR_USED_INTERVAL = "used-interval";
	/**
	 * integer attribute
	 */
	public static final String ATTR_LAST_INTERVAL = "last-interval";
	/**
	 * character data attribute (double-quoted)
	 */
	public static final String ATTR_ALGORITHM_VERSION = "algorithm-version";
	/**
	 * character data attribute (double-quoted format: YYYY-MM-DDThh:mm:ss, for example:
	 * 2009-08-03T12:36:25Z)
	 */
	public static final String ATTR_DEVICE_LOCAL_TIME = "device-local-time";

	/**
	 * Modification timestamp of the entry.
	 */
	public static final String ATTR_MODIFIED = "modified";
	
}
