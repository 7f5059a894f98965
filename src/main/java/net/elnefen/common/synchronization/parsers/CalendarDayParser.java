/*
 * Builds a CalendarDay from a calendar-day start tag's attributes and returns it at the matching
 * end tag.
 */
package net.elnefen.common.synchronization.parsers;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.CalendarDay;
import net.elnefen.common.synchronization.model.Synchronizable;

import org.xml.sax.Attributes;

/**
 * Both tag methods of CourseParser are replaced; the inherited character handler never buffers
 * here because the parent's private writeContent is set only by the overridden start-tag method.
 */
public class CalendarDayParser extends CourseParser {

	private CalendarDay calendarDay;

	public CalendarDayParser(SynchronizationContext context) {
		super(context);
	}

	@Override
	protected Synchronizable finishElement(String qName) {
		if ("calendar-day".equals(qName)) {
			return calendarDay;
		}
		return null;
	}

	@Override
	protected void handleStartTag(String qName, Attributes attributes) {
		if ("calendar-day".equals(qName)) {
			calendarDay = new CalendarDay();

			calendarDay.setDisabled(parseBoolean(attributes.getValue("disabled")));
			calendarDay.setDate(parseDate(attributes.getValue("date")));
			calendarDay.setModified(parseDateTime(attributes.getValue("modified")));
		}
	}
}
