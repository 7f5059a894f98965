/*
 * Maps page kinds between constants, stored codes 1 to 7 and short strings such as "pres" or
 * "etest". EXERCISE is the fallback for null input, unknown codes and unknown strings. toString
 * writes "exercise" for it through the return after the switch.
 */
package com.elnefen.backend.model.api.course.enums;

public enum PageType implements IToInt {

	PRESENTATION(1),
	EXAM(2),
	EXAM_TEST(3),
	EXAM_PRESENTATION(4),
	OPEN(5),
	ONCE(6),
	EXERCISE(7);
	
	@Override
	public int toInt() {
		return num;
	}

	private int num;

	PageType(int num) {
		this.num = num;
	}

	public static PageType fromInt(int num) {
		for (PageType item : values())
			if (item.toInt() == num)
				return item;

		return PageType.EXERCISE; 
	}

	public static PageType fromString(String value)
	{
		if(value == null)
			return PageType.EXERCISE; 
		
		// Lowercasing first makes the match ignore case, so "PRES" gives PRESENTATION.
		final String item = value.toLowerCase();
		
		if ("pres".equals(item))
			return PRESENTATION;
		else if ("exam".equals(item))
			return EXAM;
		else if ("etest".equals(item))
			return EXAM_TEST;
		else if ("epres".equals(item))
			return EXAM_PRESENTATION;
		else if ("open".equals(item))
			return OPEN;
		else if ("once".equals(item))
			return ONCE;
		else
			return EXERCISE; 
	}

	/**
	 * True only for EXAM, EXAM_TEST and EXAM_PRESENTATION. A null argument throws
	 * NullPointerException at the switch.
	 */
	public static boolean isExam(PageType type) {
		switch (type) {
		case EXAM :
			return true;
		case EXAM_PRESENTATION :
			return true;
		case EXAM_TEST :
			return true;
		default :
			return false;		
		}
	}

	public static String toString(PageType pageType) {
		switch (pageType) {
		case PRESENTATION:
			return "pres"; 
		case EXAM:
			return "exam";
		case EXAM_TEST:
			return "etest";
		case EXAM_PRESENTATION:
			return "epres";
		case OPEN:
			return "open";
		case ONCE:
			return "once";
		}
		return "exercise";
	}

}
