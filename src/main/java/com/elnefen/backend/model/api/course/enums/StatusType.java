/*
 * Maps statuses between constants, stored codes 0 to 4 and lowercase strings. UNDEFINED is the
 * fallback for null input, unknown codes and unknown strings.
 */
package com.elnefen.backend.model.api.course.enums;

public enum StatusType {

	UNDEFINED(0), ACTIVE(1), INACTIVE(2), UNSUBSCRIBED(3), PREFETCHED(4); 
	
	private int num;

	StatusType(int num) {
		this.num = num;
	}

	public static StatusType fromInt(int num) {
		for (StatusType item : values())
			if (item.toInt() == num)
				return item;

		return StatusType.UNDEFINED; 
	}

	/**
	 * Recognises only active, inactive and unsubscribed, ignoring case. Every other string,
	 * including "prefetching" as written by toString, gives UNDEFINED.
	 */
	public static StatusType fromString(String value) {
		if (value == null)
			return StatusType.UNDEFINED; 
		
		final String item = value.toLowerCase();
		
		if("active".equals(item))
			return ACTIVE;
		else if("inactive".equals(item))
			return INACTIVE;
		else if("unsubscribed".equals(item)) 
			return UNSUBSCRIBED;
			
		return UNDEFINED;
	}
		
	/**
	 * A null argument throws NullPointerException. UNDEFINED reaches "undefined" through the
	 * return after the switch.
	 */
	public static String toString(StatusType value) {	
		switch (value) {
		case ACTIVE:
			return "active"; 
		case INACTIVE:
			return "inactive";
		case UNSUBSCRIBED:
			return "unsubscribed"; 
		case PREFETCHED:
			return "prefetching";
		}
		return "undefined";
	}	
	
	public int toInt() {
		return num;
	}
}
