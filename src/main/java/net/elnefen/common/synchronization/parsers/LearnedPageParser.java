/*
 * Creates a LearnedPage at each learned-page start tag from its page-number, modified and date
 * attributes, with the course id taken from the guid, and returns it at the matching end tag; text
 * is ignored.
 */
package net.elnefen.common.synchronization.parsers;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.LearnedPage;
import net.elnefen.common.synchronization.model.Synchronizable;

import org.xml.sax.Attributes;

public class LearnedPageParser extends SynchronizationCourseParser {

	private LearnedPage page;

	public LearnedPageParser(SynchronizationContext context) {
		super(context);
	}

	@Override
	protected void handleCharacters(char[] ch, int start, int length) {
	}

	@Override
	protected Synchronizable finishElement(String qName) {
		if ("learned-page".equals(qName)) {
			// Returns the latest page built, which is null until a learned-page start tag has been
			// seen.
			return page;
		}
		return null;
	}

	@Override
	protected void handleStartTag(String qName, Attributes attributes) {
		if ("learned-page".equals(qName)) {
			page = new LearnedPage();
			page.setCourseId(this.getGuid());
			page.setPageNumber(parseInteger(attributes.getValue("page-number")));
			page.setModified(parseDateTime(attributes.getValue("modified")));
			page.setDate(parseDate(attributes.getValue("date")));
		}
	}
}
