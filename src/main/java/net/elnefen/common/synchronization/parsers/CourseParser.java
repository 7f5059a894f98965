/*
 * Builds a Course from a course start tag's attributes and from the text of its title, subtitle,
 * prefix, author, rights-owner, translator and default-exercise-config children, returning it at
 * the course end tag. Each of those child start tags empties a shared text buffer and turns
 * buffering on. The matching end tag copies the buffer into the Course. A course start must come
 * before any child end, since the setters run on the course field.
 */
package net.elnefen.common.synchronization.parsers;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.Course;
import net.elnefen.common.synchronization.model.Synchronizable;

import org.xml.sax.Attributes;

public class CourseParser extends SynchronizationCourseParser {

	private Course course;
	
	private boolean writeContent = false;
	private StringBuilder text = new StringBuilder();

	public CourseParser(SynchronizationContext context) {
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
		// Returns before the reset below, so the flag and buffer are left for the next start tag
		// to reset.
		if ("course".equals(qName)) {
			return course;
		}
		if ("title".equals(qName)) {
			course.setTitle(text.toString());
		}
		if ("title-subtitle".equals(qName)) {
			course.setSubtitle(text.toString());
		}
		if ("title-prefix".equals(qName)) {
			course.setTitlePrefix(text.toString());
		}
		if ("author".equals(qName)) {
			course.setAuthor(text.toString());
		}
		if ("rights-owner".equals(qName)) {
			course.setRightsOwner(text.toString());
		}
		if ("translator".equals(qName)) {
			course.setTranslator(text.toString());
		}
		if ("default-exercise-config".equals(qName)) {
			course.setPagesConfiguration(text.toString());
		}
		
		// Runs for every other end tag it receives, recognized or not, so text never carries into
		// the next child; e.g. <author>Abc</author> sets author to Abc and leaves the buffer
		// empty.
		writeContent  = false;
		text.setLength(0);
		return null;
	}

	@Override
	protected void handleStartTag(String qName, Attributes attributes) {

		if ("course".equals(qName)) {
			course = new Course();
			
			course.setId(this.getGuid());
			course.setModified(parseDateTime(attributes.getValue("modified")));
			course.setBaseCourseId(attributes.getValue("base-course-id"));
			course.setLanguageSource(attributes.getValue("language-source"));
			course.setLanguageTaught(attributes.getValue("language-taught"));
			course.setCreateDate(parseDate(attributes.getValue("create-date")));
			course.setType(attributes.getValue("type"));
			course.setVersion(attributes.getValue("version"));
			course.setFlag(parseInteger(attributes.getValue("flag")));
			
			// Buffering also starts at the course start, so text before the first child collects
			// until a child start clears it.
			writeContent = true;
		}
		if ("title".equals(qName)) {
			text.setLength(0);
			writeContent = true;
		}
		if ("title-subtitle".equals(qName)) {
			text.setLength(0);
			writeContent = true;
		}
		if ("title-prefix".equals(qName)) {
			text.setLength(0);
			writeContent = true;
		}
		if ("author".equals(qName)) {
			text.setLength(0);
			writeContent  = true;
		}
		if ("rights-owner".equals(qName)) {
			text.setLength(0);
			writeContent  = true;
		}
		if ("translator".equals(qName)) {
			text.setLength(0);
			writeContent  = true;
		}
		if ("default-exercise-config".equals(qName)) {
			text.setLength(0);
			writeContent = true;
		}
	}
}
