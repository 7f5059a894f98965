/*
 * Creates a Drill at each drill start tag from its attributes, with the course id taken from the
 * guid, and returns it at the drill end tag.
 */
package net.elnefen.common.synchronization.parsers;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.Drill;
import net.elnefen.common.synchronization.model.Synchronizable;

import org.xml.sax.Attributes;

public class DrillParser extends SynchronizationCourseParser {

	private Drill drill;

	public DrillParser(SynchronizationContext context) {
		super(context);
	}

	@Override
	protected Synchronizable finishElement(String qName) {
		if ("drill".equals(qName)) {
			// Returns the most recently built drill, which is null before any drill start tag.
			return drill;
		}
		return null;
	}

	@Override
	protected void handleStartTag(String qName, Attributes attributes) {
		if ("drill".equals(qName)) {
			drill = new Drill();
			drill.setCourseId(this.getGuid());
			drill.setPageNumber(parseInteger(attributes.getValue("page-number")));
			drill.setModified(parseDateTime(attributes.getValue("modified")));
			drill.setDate(parseDate(attributes.getValue("date")));
			drill.setCounter(parseInteger(attributes.getValue("counter")));
			drill.setDone(parseBoolean(attributes.getValue("done")));
		}
	}

	/**
	 * Drill data comes from attributes only, so text is ignored.
	 */
	@Override
	protected void handleCharacters(char[] ch, int start, int length) {
	}
}
