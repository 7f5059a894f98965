/*
 * Builds a LearnedCourseConfig from a learned-course-configuration start tag's attributes and
 * fills its pages configuration from the text of an exercises-config child. It replaces every
 * event method of CourseParser and keeps its own flag and buffer, since the parent's are private.
 */
package net.elnefen.common.synchronization.parsers;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.LearnedCourseConfig;
import net.elnefen.common.synchronization.model.Synchronizable;

import org.xml.sax.Attributes;

public class LearnedCourseConfigParser extends CourseParser {

	private LearnedCourseConfig config;
	private boolean writeContent = false;
	private StringBuilder text = new StringBuilder();

	public LearnedCourseConfigParser(SynchronizationContext context) {
		super(context);
	}

	@Override
	protected void handleCharacters(char[] ch, int start, int length) {
		if (writeContent) {
			text.append(ch, start, length);
		}
	}

	@Override
	protected Synchronizable finishElement(String qName) {
		if ("learned-course-configuration".equals(qName)) {
			return config;
		}
		if ("exercises-config".equals(qName)) {
			// Empty text becomes null rather than an empty string. config must already exist, so
			// the configuration start tag has to come first.
			String value = text.length() > 0 ? text.toString() : null;
			config.setPagesConfiguration(value);
		}
		
		writeContent = false;
		return null;
	}

	@Override
	protected void handleStartTag(String qName, Attributes attributes) {
		if ("learned-course-configuration".equals(qName)) {
			config = new LearnedCourseConfig();
			config.setPagesPerDay(parseInteger(attributes.getValue("pages-per-day")));
			config.setRepetitionsPerDay(parseInteger(attributes.getValue("repetitions-per-day")));
			config.setModified(parseDateTime(attributes.getValue("modified")));
		}
		
		if ("exercises-config".equals(qName)) {
			text.setLength(0);
			writeContent = true;
		}
			
	}
}
