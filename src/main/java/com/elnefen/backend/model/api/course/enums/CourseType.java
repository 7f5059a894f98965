/*
 * Maps course kinds between constants, stored codes 0 to 9 and lowercase strings such as "base_og"
 * or "placement_test_yle". Parsing falls back to REGULAR for null input, unknown codes and unknown
 * strings. toString writes "regular" for REGULAR.
 */
package com.elnefen.backend.model.api.course.enums;

public enum CourseType implements IToInt {

	REGULAR(0), 
	VOCABULARY(1), 
	MOVIE(2),
	BASE(3),
	BASE_OG(4),
	YLE(5),
	JUNIOR(6),
	HELLO(7),
	PLACEMENT_TEST(8),
	PLACEMENT_TEST_YLE(9);
	
	@Override
	public int toInt() {
		return num;
	}

	private int num;

	CourseType(int num) {
		this.num = num;
	}

	public static CourseType fromInt(int num) {
		for (CourseType item : values())
			if (item.toInt() == num)
				return item;

		return CourseType.REGULAR;
	}
	
	/**
	 * Comparison ignores case, so "Movie" and "MOVIE" both give MOVIE. "regular" has no branch of
	 * its own and reaches REGULAR through the final else.
	 */
	public static CourseType fromString(String value) {
		
		if (value == null)
			return CourseType.REGULAR;  
		
		final String item = value.toLowerCase();
		
		if ("vocabulary".equalsIgnoreCase(item)) {
			return VOCABULARY;
		} else if ("movie".equalsIgnoreCase(item)) {
			return MOVIE;
		} else if ("base".equalsIgnoreCase(item)) {
			return BASE;
		} else if ("base_og".equalsIgnoreCase(item)) {
			return BASE_OG;
		} else if ("yle".equalsIgnoreCase(item)) {
			return YLE;
		} else if ("junior".equalsIgnoreCase(item)) {
			return JUNIOR;
		} else if ("hello".equalsIgnoreCase(item)) {
			return HELLO;
		} else if ("placement_test".equalsIgnoreCase(item)) {
			return PLACEMENT_TEST;
		} else if ("placement_test_yle".equalsIgnoreCase(item)) {
			return PLACEMENT_TEST_YLE;
		} else
			return REGULAR; 
	}
	
	/**
	 * Every constant has its own case, and each string matches the one fromString accepts. A null
	 * argument throws NullPointerException at the switch.
	 */
	public static String toString(CourseType item) {
		switch (item) {
		case VOCABULARY:
			return "vocabulary";
		case MOVIE:
			return "movie";
		case BASE:
			return "base";
		case BASE_OG:
			return "base_og";
		case YLE:
			return "yle";
		case JUNIOR:
			return "junior";
		case HELLO:
			return "hello";
		case PLACEMENT_TEST:
			return "placement_test";
		case PLACEMENT_TEST_YLE:
			return "placement_test_yle";
		case REGULAR:
			return "regular";
		default:
			return "regular";
		}
	}

}
