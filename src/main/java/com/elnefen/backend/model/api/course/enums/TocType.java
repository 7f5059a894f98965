/*
 * Maps TocType constants between stored codes 1 to 6 and lowercase strings. REGULAR is the
 * fallback for null input, unknown codes and unknown strings.
 */
package com.elnefen.backend.model.api.course.enums;

public enum TocType {

	REGULAR(1), 
	VOCABULARY(2), 
	GRAMMAR(3),
	MOVIES(4),
	CATEGORY(5),
	FREQUENCY(6);
	
	private int num;

	TocType(int num) {
		this.num = num;
	}

	public static TocType fromInt(int num) {
		for (TocType item : values())
			if (item.toInt() == num)
				return item;

		return TocType.REGULAR; 
	}

	/**
	 * Lowercasing first makes matching ignore case, so "Grammar" gives GRAMMAR. "regular" has no
	 * branch and reaches REGULAR through the final else.
	 */
	public static TocType fromString(String value)
	{
		if(value == null)
			return TocType.REGULAR;
		
		final String item = value.toLowerCase();
		
		if ("vocabulary".equals(item)) {
			return VOCABULARY;
		} else if ("grammar".equals(item)) {
			return GRAMMAR;
		} else if ("movies".equals(item)) {
			return MOVIES;
		} else if ("category".equals(item)) {
			return CATEGORY;
		} else if("frequency".equals(item)) {
			return FREQUENCY;
		} else
			return REGULAR; 
	}

	/**
	 * A null argument throws NullPointerException at the switch. REGULAR and any constant without
	 * its own case give "regular".
	 */
	public static String toString(TocType tocType) {
		switch (tocType) {
		case VOCABULARY:
			return "vocabulary";
		case GRAMMAR:
			return "grammar";
		case MOVIES:
			return "movies";
		case CATEGORY:
			return "category";
		case FREQUENCY:
			return "frequency";
		case REGULAR:
		default:
			return "regular";
		}
	}
	
	public int toInt()
	{
		return num;
	}
	
}
