/*
 * Builds a PageInteraction from a page-interaction element's modified time, page number and the
 * course guid, plus the text of a nested content element. It is returned when page-interaction
 * closes.
 */
package net.elnefen.common.synchronization.parsers;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.PageInteraction;
import net.elnefen.common.synchronization.model.Synchronizable;

import org.xml.sax.Attributes;

public class PageInteractionParser extends SynchronizationCourseParser {

	private PageInteraction interaction;
	/**
	 * Non-null only from a content start tag to the next end tag; whether it is null decides if
	 * characters are kept.
	 */
	private StringBuilder temp;

	public PageInteractionParser(SynchronizationContext context) {
		super(context);
	}

	@Override
	protected void handleCharacters(char[] ch, int start, int length) {
		if (temp != null) {
			temp.append(ch, start, length);
		}
	}

	@Override
	protected Synchronizable finishElement(String qName) {
		if ("content".equals(qName)) {
			interaction.setContent(temp.toString());
		}
		// Dropping the buffer on every end tag stops text after content from being collected.
		temp = null;

		if ("page-interaction".equals(qName)) {
			return interaction;
		}

		return null;
	}

	@Override
	protected void handleStartTag(String qName, Attributes attributes) {
		if ("page-interaction".equals(qName)) {
			interaction = new PageInteraction();
			interaction.setModified(parseDateTime(attributes.getValue("modified")));
			interaction.setCourseId(getGuid());
			interaction.setPageNumber(parseInteger(attributes.getValue("page-number")));
		}

		if ("content".equals(qName)) {
			temp = new StringBuilder();
		}
	}

}
