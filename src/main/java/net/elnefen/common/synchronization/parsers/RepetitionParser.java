/*
 * Reads a repetition element's attributes into a Repetition for the current course and returns it
 * when the element closes. Integer fields go through parseInteger, so an absent one becomes null.
 * The five float values go through parseFloat, which throws on a missing or malformed value, so
 * those attributes must be present. last-repetition is read as a plain date, not a date-time.
 */
package net.elnefen.common.synchronization.parsers;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.Repetition;
import net.elnefen.common.synchronization.model.Synchronizable;

import org.xml.sax.Attributes;

public class RepetitionParser extends SynchronizationCourseParser {

	private Repetition rep;

	public RepetitionParser(SynchronizationContext context) {
		super(context);
	}

	@Override
	protected Synchronizable finishElement(String qName) {
		if ("repetition".equals(qName)) {
			return rep;
		}

		return null;
	}

	@Override
	protected void handleStartTag(String qName, Attributes attributes) {
		if ("repetition".equals(qName)) {
			rep = new Repetition();
			rep.setCourseId(getGuid());
			rep.setPageNumber(parseInteger(attributes.getValue("page-number")));
			rep.setModified(parseDateTime(attributes.getValue("modified")));
			// parseDate reads a date without time zone at noon in the default zone, with no
			// client-server offset.
			rep.setLastRepetition(parseDate(attributes.getValue("last-repetition")));
			rep.setInterval(parseInteger(attributes.getValue("interval")));
			rep.setDismissed(parseBoolean(attributes.getValue("dismissed")));
			rep.setAFactor(parseFloat(attributes.getValue("a-factor")));
			rep.setUFactor(parseFloat(attributes.getValue("u-factor")));
			rep.setEstimatedFi(parseFloat(attributes.getValue("estimated-fi")));
			rep.setExpectedFi(parseFloat(attributes.getValue("expected-fi")));
			rep.setNormalizedGrade(parseFloat(attributes.getValue("normalized-grade")));
			// The XML attribute is repetitions-category while the setter is setRepetitionCategory;
			// the string must match the XML exactly.
			rep.setRepetitionCategory(parseInteger(attributes.getValue("repetitions-category")));
			rep.setFirstGrade(parseInteger(attributes.getValue("first-grade")));
			rep.setLastGrade(parseInteger(attributes.getValue("last-grade")));
			rep.setLapses(parseInteger(attributes.getValue("lapses")));
			rep.setRepetitions(parseInteger(attributes.getValue("repetitions")));
			// Stored as the raw attribute string, without parsing.
			rep.setPreviousIntervals(attributes.getValue("interval-history"));
		}
	}

	@Override
	protected void handleCharacters(char[] ch, int start, int length) {}
}
