/*
 * Maps language levels A1 to C2 to codes 1 to 6 and to their names. Unknown codes and unknown
 * strings give null, while a null string gives A1.
 */
package com.elnefen.backend.model.api.course.enums;

public enum LevelType implements IToInt {
	
	A1 (1), 
	A2 (2), 
	B1 (3), 
	B2 (4), 
	C1 (5), 
	C2 (6);
	
	@Override
	public int toInt() {
		return num;
	}

	private int num;

	LevelType(Integer num) {
		this.num = num;
	}

	public static LevelType fromInt(int num) {
		for (LevelType item : values())
			if (item.toInt() == num)
				return item;

		return null; 
	}

	/**
	 * Matching is case-sensitive, so "b1" gives null rather than B1.
	 */
	public static LevelType fromString(String value) {
		if (value == null)
			return LevelType.A1;
		
		if ("A1".equals(value))
			return A1;
		else if ("A2".equals(value))
			return A2;
		else if ("B1".equals(value))
			return B1;
		else if ("B2".equals(value))
			return B2;
		else if ("C1".equals(value))
			return C1;
		else if ("C2".equals(value))
			return C2;

		return null;
	}

	/**
	 * A null argument throws NullPointerException at the switch.
	 */
	public static String toString(LevelType item) {
		switch (item) {
		case A1:
			return "A1";
		case A2:
			return "A2";
		case B1:
			return "B1";
		case B2:
			return "B2";
		case C1:
			return "C1";
		case C2:
			return "C2";
		}
		return null;
	} 
	
	
}
