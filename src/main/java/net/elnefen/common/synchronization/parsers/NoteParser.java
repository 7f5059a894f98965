/*
 * Builds a Note from a note start tag's attributes, fills its content from the text of a
 * note-content child, and returns it at the note end tag. The buffer exists only from a
 * note-content start until the next end tag this parser receives, so only that text is kept.
 */
package net.elnefen.common.synchronization.parsers;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.Note;
import net.elnefen.common.synchronization.model.Synchronizable;

import org.xml.sax.Attributes;

public class NoteParser extends SynchronizationCourseParser {

	private Note note;

	private StringBuilder temp;

	public NoteParser(SynchronizationContext context) {
		super(context);
	}

	@Override
	protected void handleCharacters(char[] ch, int start, int length) {

		if (null != temp) {
			temp.append(ch, start, length);
		}
	}

	@Override
	protected Synchronizable finishElement(String qName) {

		if ("note-content".equals(qName)) {
			note.setContent(temp.toString());
		}
		temp = null;

		if ("note".equals(qName)) {
			return note;
		}

		return null;
	}

	@Override
	protected void handleStartTag(String qName, Attributes attributes) {
		if ("note".equals(qName)) {
			note = new Note();
			note.setCourseId(this.getGuid());
			note.setPageNumber(parseInteger(attributes.getValue("page-number")));
			note.setModified(parseDateTime(attributes.getValue("modified")));

			// getIndex returns -1 for an absent attribute, so a missing removed attribute means
			// false.
			boolean removed = attributes.getIndex("removed") > -1 ? parseBoolean(attributes
					.getValue("removed")) : false;
			note.setRemoved(removed);
		}

		if ("note-content".equals(qName)) {
			temp = new StringBuilder();
		}
	}
}
