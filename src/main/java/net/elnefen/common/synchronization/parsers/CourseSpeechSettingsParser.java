/*
 * Builds a CourseSpeechSettings from each course-speech-setting element, taking attributes at the
 * start tag, the course id from the guid and the user id from the context. At the end tag the
 * element's text becomes the value, and buffering is switched off and emptied before the object is
 * returned.
 */
package net.elnefen.common.synchronization.parsers;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.CourseSpeechSettings;
import net.elnefen.common.synchronization.model.Synchronizable;

import org.xml.sax.Attributes;

public class CourseSpeechSettingsParser extends SynchronizationCourseParser {

	private CourseSpeechSettings content;

	private boolean writeContent = false;

	private SynchronizationContext context;

	private StringBuilder temp;

	public CourseSpeechSettingsParser(SynchronizationContext context) {
		super(context);
		this.context = context;
		this.temp = new StringBuilder();
	}

	@Override
	protected void handleCharacters(char[] ch, int start, int length) {
		if (writeContent) {
			temp.append(ch, start, length);
		}
	}

	@Override
	protected Synchronizable finishElement(String qName) {
		if ("course-speech-setting".equals(qName)) {
			content.setValue(temp.toString());
			writeContent = false;
			temp.setLength(0);
			return content;
		}
		// Other end tags leave buffering on, so text of nested elements is appended to the value
		// too.
		return null;
	}

	@Override
	protected void handleStartTag(String qName, Attributes attributes) {
		if ("course-speech-setting".equals(qName)) {
			content = new CourseSpeechSettings();

			content.setModified(parseDateTime(attributes.getValue("modified")));
			content.setCourseId(this.getGuid());
			content.setUserId(context.getUserId());
			// Boolean.valueOf gives true only for the text true in any case; a missing attribute
			// gives false.
			content.setRemoved(Boolean.valueOf(attributes.getValue("removed")));
			content.setType(attributes.getValue("type"));
			writeContent = true;
		}
	}
}
