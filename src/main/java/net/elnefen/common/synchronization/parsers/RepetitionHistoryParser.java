/*
 * Converts each repetition-history element's attributes into a RepetitionHistory, held through the
 * SynchronizableRepetitionHistory type, and returns it when the element closes. Grade, timings and
 * intervals go through the shared helpers, so an absent attribute leaves null rather than failing.
 * Date-times are shifted by the context's client-server offset. No course guid is set on this
 * object.
 */
package net.elnefen.common.synchronization.parsers;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.RepetitionHistory;
import net.elnefen.common.synchronization.model.Synchronizable;
import net.elnefen.common.synchronization.model.SynchronizableRepetitionHistory;

import org.xml.sax.Attributes;

public class RepetitionHistoryParser extends SynchronizationCourseParser {

	private SynchronizableRepetitionHistory repetition;

	public RepetitionHistoryParser(SynchronizationContext context) {
		super(context);
	}

	@Override
	protected Synchronizable finishElement(String qName) {
		if ("repetition-history".equals(qName)) {
			return repetition;
		}

		return null;
	}

	@Override
	protected void handleStartTag(String qName, Attributes attributes) {
		if ("repetition-history".equals(qName)) {
			repetition = new RepetitionHistory();
			repetition.setPageNumber(parseInteger(attributes.getValue("page-number")));
			repetition.setGrade(parseShort(attributes.getValue("grade")));
			repetition.setRepetitionDate(parseDateTime(attributes.getValue("repetition-date")));

			// device-local-time is stored as the raw string. When it is absent, the raw
			// repetition-date string is used instead, without the offset that parseDateTime
			// applied above.
			if (attributes.getValue("device-local-time") != null) {
				repetition.setDeviceLocalTime(attributes.getValue("device-local-time"));
			}
			else {
				repetition.setDeviceLocalTime(attributes.getValue("repetition-date"));
			}

			repetition.setTimeToGrade(parseInteger(attributes.getValue("time-to-grade")));
			repetition.setTimeToCheck(parseInteger(attributes.getValue("time-to-check")));
			repetition.setModified(parseDateTime(attributes.getValue("modified")));
			repetition.setRepetitionDay(parseInteger(attributes.getValue("repetition-day")));
			repetition.setNextInterval(parseInteger(attributes.getValue("next-interval")));
			repetition.setLastInterval(parseInteger(attributes.getValue("last-interval")));
			repetition.setUsedInterval(parseInteger(attributes.getValue("used-interval")));

			// These two optional attributes are set only when present, leaving the object's own
			// defaults otherwise. Without the check, parseBoolean would turn a missing first-learn
			// into false.
			if (attributes.getValue("algorithm-version") != null) {
				repetition.setAlgorithmVersion(parseShort(attributes.getValue("algorithm-version")));
			}

			if (attributes.getValue("first-learn") != null) {
				repetition.setFirstLearn(parseBoolean(attributes.getValue("first-learn")));
			}
		}
	}

	@Override
	protected void handleCharacters(char[] ch, int start, int length) {
	}
}
