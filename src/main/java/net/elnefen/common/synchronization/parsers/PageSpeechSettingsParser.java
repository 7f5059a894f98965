/*
 * Turns each page-speech-setting element into a PageSpeechSettings whose value is the element's
 * text. Each object is tagged with the course guid and with the user id from the context. Text is
 * gathered from the start tag to the end tag, including the text of any nested elements, because
 * other end tags reset nothing.
 */
package net.elnefen.common.synchronization.parsers;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.PageSpeechSettings;
import net.elnefen.common.synchronization.model.Synchronizable;

import org.xml.sax.Attributes;

public class PageSpeechSettingsParser extends SynchronizationCourseParser {

	private PageSpeechSettings content;
	private boolean writeContent = false;
	private StringBuilder temp;
	/**
	 * Kept here so handleStartTag can read the user id.
	 */
	private SynchronizationContext context;

	public PageSpeechSettingsParser(SynchronizationContext context) {
		super(context);
		this.context = context;
		temp = new StringBuilder();
	}

	@Override
	protected void handleCharacters(char[] ch, int start, int length) {
		if (writeContent) {
			temp.append(ch, start, length);
		}
	}

	@Override
	protected Synchronizable finishElement(String qName) {

		if ("page-speech-setting".equals(qName)) {
			
			content.setValue(temp.toString());
			// The flag and buffer are reset only here, so the next setting starts empty.
			writeContent = false;
			temp.setLength(0);
			
			return content;
		}
		
		return null;
	}

	@Override
	protected void handleStartTag(String qName, Attributes attributes) {
		
		if ("page-speech-setting".equals(qName)) {
			
			content = new PageSpeechSettings();
			content.setModified(parseDateTime(attributes.getValue("modified")));
			content.setCourseId(getGuid());
			content.setUserId(context.getUserId());
			// Boolean.valueOf maps null or anything but "true" to false. Integer.valueOf, unlike
			// parseInteger, does not turn a missing page-number into null; it throws
			// NumberFormatException.
			content.setRemoved(Boolean.valueOf(attributes.getValue("removed")));
			content.setPageNumber(Integer.valueOf(attributes.getValue("page-number")));
			writeContent = true;
		}
	}
}
