/*
 * Lists file kinds, each with a stored code, a string name and a flag telling whether the file
 * belongs to a page. fromInt and fromString return null when no constant matches. fromString
 * matches names through toString and ignores case, so "HTML5" gives PAGE_HTML5.
 */
package com.elnefen.backend.model.api.course.enums;

public enum FileType {

	PAGE_MEDIA(0, "page_media", true), 
	PAGE_BACKGROUND(1, "page_background", true),
	PAGE_THUMBNAIL(2, "page_thumbnail", true),
	NOTE_MEDIA(3, "note_media", true),
	MOVIE (4, "movie", true),
	PAGE_HTML5(5, "html5", true),
	PAGE_POSTER(6, "page_poster", true),
	PAGE_SUBTITLE(7, "page_subtitle", true),
	PAGE_MOVIE(8, "page_movie", true),
	LOGO(9,"logo", false),
	RIBBON(10,"ribbon", false),
	HTM5_CONTENT(11, "html5_content", false);
	
	private int value;
	private String stringValue;
	/**
	 * This flag is false only for LOGO, RIBBON and HTM5_CONTENT; every other constant passes true.
	 */
	private boolean relatedWithPage;
	
	FileType(int value, String stringValue, boolean withPage)
	{
		this.value = value;
		this.stringValue = stringValue;
		this.relatedWithPage = withPage;
	}
	
	public static FileType fromInt(int value)
	{
		for(FileType item : FileType.values())
			if (item.toInt() == value)
				return item;
		
		return null;
	}

	/**
	 * A null value matches nothing, since equalsIgnoreCase returns false for null, so the result
	 * is null.
	 */
	public static FileType fromString(String value)
	{
		for(FileType item : FileType.values())
			if (toString(item).equalsIgnoreCase(value))
				return item;
		
		return null;
	}
	
	/**
	 * Returns the same names given as the second constructor argument. A null argument throws
	 * NullPointerException at the switch.
	 */
	public static String toString(FileType value)
	{
		switch (value) {
		case PAGE_MEDIA:
			return "page_media";
		case PAGE_BACKGROUND:
			return "page_background";
		case PAGE_THUMBNAIL:
			return "page_thumbnail";
		case NOTE_MEDIA:
			return "note_media";
		case MOVIE:
			return "movie";
		case PAGE_HTML5:
			return "html5";
		case PAGE_POSTER:
			return "page_poster";
		case PAGE_SUBTITLE:
			return "page_subtitle";
		case PAGE_MOVIE:
			return "page_movie";
		case LOGO:
			return "logo";
		case RIBBON:
			return "ribbon";
		case HTM5_CONTENT:
			return "html5_content";
		}
		return "page_media";
	}
	
	public int toInt()
	{
		return value;
	}
	
	public boolean isRelatedWithPage()
	{
		return relatedWithPage;
	}
	
}
