/*
 * Maps page tags between constants, stored codes 1 to 13 and lowercase strings. LESSON is the
 * fallback for null input, unknown codes and unknown strings. The string for WRITIING is
 * "writing", so string names have to come from toString and fromString rather than from the
 * constant names.
 */
package com.elnefen.backend.model.api.course.enums;

public enum TagType implements IToInt {

	LESSON(1),
	UNIT(2),
	EXAM(3),
	GRAMMAR(4),
	MOVIE(5),
	VOCABULARY(6),
	TRIVIA(7),
	GAME(8),
	WRITIING(9),
	SPEAKING(10),
	READING(11),
	LISTENING(12),
	YLE_GRAMMAR(13);
	
	@Override
	public int toInt() {
		return num;
	}

	private int num;

	TagType(int num) {
		this.num = num;
	}

	public static TagType fromInt(int num) {
		for (TagType item : values())
			if (item.toInt() == num)
				return item;

		return TagType.LESSON; 
	}

	/**
	 * Each check returns, so the chain acts as else-if. The final else pairs only with the
	 * "yle-grammar" test, and it sends any unmatched string, including "lesson", to LESSON.
	 */
	public static TagType fromString(String value)
	{
		if(value == null)
			return TagType.LESSON;  
		
		final String item = value.toLowerCase();
					
		if("unit".equals(item))
			return UNIT;
		if("exam".equals(item))
			return EXAM;
		if("grammar".equals(item))
			return GRAMMAR;
		if ("movie".equals(item))
			return MOVIE;
		if ("vocabulary".equals(item))
			return VOCABULARY;
		if ("trivia".equals(item))
			return TRIVIA;
		if ("game".equals(item))
			return GAME;
		if ("writing".equals(item))
			return WRITIING;			
		if ("speaking".equals(item))
			return SPEAKING;
		if ("reading".equals(item))
			return READING;
		if ("listening".equals(item))
			return LISTENING;
		if ("yle-grammar".equals(item))
			return YLE_GRAMMAR;		
		else 
			return LESSON; 
	}

	/**
	 * Every constant has a case, so the trailing return is reached only if a case is removed. A
	 * null argument throws NullPointerException.
	 */
	public static String toString(TagType tagType) {
		switch (tagType) {
		case UNIT:
			return "unit";
		case EXAM:
			return "exam";
		case GRAMMAR:
			return "grammar";
		case MOVIE:
			return "movie";
		case VOCABULARY:
			return "vocabulary";
		case TRIVIA:
			return "trivia";
		case GAME:
			return "game";
		case WRITIING:
			return "writing";			
		case SPEAKING:
			return "speaking";
		case READING:
			return "reading";
		case LISTENING:
			return "listening";
		case YLE_GRAMMAR:
			return "yle-grammar";			
		case LESSON:
			return "lesson";
		}
		return "lesson";
	}
}
