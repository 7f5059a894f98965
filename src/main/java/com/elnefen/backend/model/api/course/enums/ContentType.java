/*
 * Maps content kinds between constants, stored codes 0 to 3 and lowercase strings. SMXML is the
 * fallback for unknown codes, for null or unknown strings, and for a null argument to toString.
 */
package com.elnefen.backend.model.api.course.enums;

public enum ContentType implements IToInt {
	
	SMXML(0),
	HTML5(1), 
	INTER_VIDEO(2),
	JSON(3)
	; 
	
	@Override
	public int toInt() {
		return num;
	}

	private int num;

	ContentType(int num) {
		this.num = num;
	}

	public static ContentType fromInt(int num) {
		for (ContentType item : values())
			if (item.toInt() == num)
				return item;

		return ContentType.SMXML;
	}
	
	/**
	 * "html5", "interactive-video" and "json" round-trip through toString, ignoring case. Any
	 * other value, including "smxml", gives SMXML.
	 */
	public static ContentType fromString(String value) {
		if (value == null)
			return ContentType.SMXML;
		
		final String item = value.toLowerCase();
		
		if ("html5".equalsIgnoreCase(item)) {
			return HTML5;
		} else if ("interactive-video".equalsIgnoreCase(item)) {
			return INTER_VIDEO;
		} else if ("json".equalsIgnoreCase(item)) {
			return JSON;
		} else		
			return SMXML;
	}
	
	public static String toString(ContentType item) {
	
		if (item == null)
			return "smxml";
		
		switch (item) {
		case HTML5:
			return "html5";	
		case INTER_VIDEO:
			return "interactive-video";
		case JSON:
			return "json";
		default:
			return "smxml";
		}
	}
}
