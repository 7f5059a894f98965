/*
 * XML names for a repetition element, covering its scheduling and grading attributes. Constant
 * names do not always match their strings: ATTR_PREVIOUS_INTERVALS writes "interval-history" and
 * ATTR_REP_CAT writes "repetitions-category", so match XML by the string value.
 */
package net.elnefen.common.synchronization.utils;

public class SynchronizableRepetitionXmlElements {

	public static final String TAG_REPETITION = "repetition";

	/**
	 * integer attribute
	 */
	public static final String ATTR_PAGE_NUMBER = "page-number";
	/**
	 * Scheduling and grading attributes follow; only the page number is documented with a type.
	 */
	public static final String ATTR_MODIFIED = "modified";
	public static final String ATTR_DATE_TIME = "date-time";
	public static final String ATTR_NORM_GRADE = "normalized-grade";
	public static final String ATTR_LAST_REP = "last-repetition";
	public static final String ATTR_LAST_GRADE = "last-grade";
	public static final String ATTR_FIRST_GRADE = "first-grade";
	public static final String ATTR_EXPECTED_FI = "expected-fi";
	public static final String ATTR_ESTIMATED_FI = "estimated-fi";
	public static final String ATTR_REP_CAT = "repetitions-category";
	public static final String ATTR_INTERVAL = "interval";
	public static final String ATTR_NEXT_REPETITION_DAY = "next-repetition-day";
	public static final String ATTR_TIME_TO_CHECK = "time-to-check";
	public static final String ATTR_TIME_TO_GRADE = "time-to-grade";
	/**
	 * Written as "interval-history" despite the constant's name.
	 */
	public static final String ATTR_PREVIOUS_INTERVALS = "interval-history";
	public static final String ATTR_REPETITIONS = "repetitions";
	public static final String ATTR_LAPSES = "lapses";
	public static final String ATTR_A_FACTOR = "a-factor";
	public static final String ATTR_U_FACTOR = "u-factor";
	public static final String ATTR_DISMISSED = "dismissed";
	/**
	 * Both the algorithm version and the grade are plain attributes on the same element.
	 */
	public static final String ATTR_ALGORITHM_VERSION = "algorithm-version";
	public static final String ATTR_GRADE = "grade";
	
}
