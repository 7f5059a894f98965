/*
 * XML names for a note, whose text sits in a separate note-content child element.
 */
package net.elnefen.common.synchronization.utils;

public class SynchronizableNoteXmlElements {

	public static final String TAG_NOTE_ELEMENT = "note";
	/**
	 * Child element holding the note's text.
	 */
	public static final String TAG_NOTE_CONTENT = "note-content";
	/**
	 * integer attribute
	 */
	public static final String ATTR_PAGE_NUMBER = "page-number";
	/**
	 * integer attribute (0 or 1)
	 */
	public static final String ATTR_REMOVED = "removed";
	public static final String ATTR_MODIFIED = "modified";
}
