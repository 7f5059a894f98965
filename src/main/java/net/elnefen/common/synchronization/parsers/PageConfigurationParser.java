/*
 * Builds a PageConfiguration from a learned-page-configuration element's attributes and fills its
 * configuration text from a nested exercise-config element. handleStartTag creates the object and
 * raises writeContent, handleCharacters collects text while the flag is up, and finishElement
 * stores that text. The object is returned when learned-page-configuration closes.
 */
package net.elnefen.common.synchronization.parsers;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.PageConfiguration;
import net.elnefen.common.synchronization.model.Synchronizable;

import org.xml.sax.Attributes;

public class PageConfigurationParser extends SynchronizationCourseParser {

	private PageConfiguration configuration;
	/**
	 * Raised only by an exercise-config start tag, so text anywhere else is dropped.
	 */
	private boolean writeContent = false;
	private StringBuilder value = new StringBuilder();

	public PageConfigurationParser(SynchronizationContext context) {
		super(context);
	}

	@Override
	protected void handleCharacters(char[] ch, int start, int length) {
		if (writeContent) {
			value.append(ch, start, length);
		}
	}

	@Override
	protected Synchronizable finishElement(String qName) {
		if ("learned-page-configuration".equals(qName)) {
			return configuration;
		}

		if ("exercise-config".equals(qName)) {
			configuration.setConfiguration(value.toString());
		}
		
		// Every other closing tag empties the buffer and lowers the flag, so one exercise-config's
		// text never carries into the next.
		value.setLength(0);
		writeContent = false;
		return null;
	}

	@Override
	protected void handleStartTag(String qName, Attributes attributes) {
		if ("learned-page-configuration".equals(qName)) {
			configuration = new PageConfiguration();
			configuration.setPageNumber(parseInteger(attributes.getValue("page-number")));
			configuration.setModified(parseDateTime(attributes.getValue("modified")));
			configuration.setRemoved(parseBoolean(attributes.getValue("removed")));
		}
		
		if ("exercise-config".equals(qName)) {
			writeContent = true;
		}
	}

}
