/*
 * Adds course scoping and nesting depth to the SAX handler. Everything before the first course
 * element with a course-id is skipped. After that, each start tag raises depth and goes to
 * handleStartTag, and each end tag goes to finishElement before depth drops. Only objects returned
 * at depth 1 reach the observer. Example: for course, page, /page, /course, the page opens at
 * depth 1, is finished at depth 1 and is reported.
 */
package net.elnefen.common.synchronization.parsers;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.Synchronizable;

import org.xml.sax.Attributes;

public abstract class SynchronizationCourseParser extends SynchronizationParser {

	private static final String ATTR_GUID = "course-id";
	private static final String TAG_COURSE = "course";
	protected String guid;
	/**
	 * Counts open elements below course. The course element itself is not counted, so depth ends
	 * at -1 after /course.
	 */
	private int depth;

	public SynchronizationCourseParser(SynchronizationContext context) {
		super(context);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		handleCharacters(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {

		if (guid != null) {
			Synchronizable syncObject = finishElement(qName);

			// only objects closed at the top level below the course element are reported
			if (depth == 1 && syncObject != null) {
				observer.notify(syncObject);
			}

			depth--;
		}
	}

	protected abstract void handleCharacters(char[] ch, int start, int length);

	protected abstract Synchronizable finishElement(String qName);

	protected String getGuid() {
		return guid;
	}

	protected abstract void handleStartTag(String qName, Attributes attributes);

	public void setGuid(String guid) {
		this.guid = guid;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (guid == null) {
			if (TAG_COURSE.equals(qName)) {
				// A course element without course-id leaves guid null, so the search continues
				// with later course elements.
				guid = attributes.getValue(ATTR_GUID);
			}
		}
		else {
			depth++;
			handleStartTag(qName, attributes);
		}
	}
}
