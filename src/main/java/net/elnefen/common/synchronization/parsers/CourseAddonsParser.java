/*
 * Routes note and file elements to a NoteParser and a FileParser and returns whatever object they
 * complete. Character data reaches the NoteParser only while the last started element was note or
 * note-content.
 */
package net.elnefen.common.synchronization.parsers;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.Synchronizable;

import org.xml.sax.Attributes;

public class CourseAddonsParser extends SynchronizationCourseParser {

	private NoteParser noteParser;
	private FileParser fileParser;

	private String currentElement = "";

	public CourseAddonsParser(SynchronizationContext context) {
		super(context);

		noteParser = new NoteParser(context);
		fileParser = new FileParser(context);
	}

	@Override
	protected void handleCharacters(char[] ch, int start, int length) {
		if ("note".equals(currentElement) || "note-content".equals(currentElement)) {
			noteParser.handleCharacters(ch, start, length);
		}
	}

	@Override
	protected Synchronizable finishElement(String qName) {
		if ("note".equals(qName) || "note-content".equals(qName)) {
			return noteParser.finishElement(qName);
		}
		if ("file".equals(qName)) {
			return fileParser.finishElement(qName);
		}
		return null;
	}

	@Override
	protected void handleStartTag(String qName, Attributes attributes) {
		if ("note".equals(qName) || "note-content".equals(qName)) {
			noteParser.handleStartTag(qName, attributes);
		}
		if ("file".equals(qName)) {
			fileParser.handleStartTag(qName, attributes);
		}
		// Only start tags update currentElement, so after an end tag it still names the last
		// started element; NoteParser drops such trailing text because it discards its buffer at
		// each end tag.
		currentElement = qName;
	}
}
