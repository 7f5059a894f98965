/*
 * Routes learning-progress elements, such as learned courses, learned pages, repetitions, drills
 * and calendar days, to one child parser per kind and returns the object that child completes at
 * an end tag. Only the learned-course parser receives character data. It gets that data only while
 * currentElement is learned-course or opt-rec, which is how the opt-rec text reaches it.
 */
package net.elnefen.common.synchronization.parsers;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.Synchronizable;

import org.xml.sax.Attributes;

public class CourseLearnParser extends SynchronizationCourseParser {

	private LearnedPageParser learnedPageParser;
	private LearnedCourseParser learnedCourseParser;
	private RepetitionParser repetitionParser;
	private DrillParser drillParser;
	private LearnedCourseConfigParser learnedCourseConfigParser;
	private CalendarDayParser calendarDayParser;
	
	private String currentElement = "";

	public CourseLearnParser(SynchronizationContext context) {
		super(context);

		learnedPageParser = new LearnedPageParser(context);
		learnedCourseParser = new LearnedCourseParser(context);
		repetitionParser = new RepetitionParser(context);
		drillParser = new DrillParser(context);
		learnedCourseConfigParser = new LearnedCourseConfigParser(context);
		calendarDayParser = new CalendarDayParser(context);
	}

	@Override
	protected void handleCharacters(char[] ch, int start, int length) {
		if ("learned-course".equals(currentElement) || "opt-rec".equals(currentElement)) {
			learnedCourseParser.handleCharacters(ch, start, length);
		}
	}

	@Override
	protected Synchronizable finishElement(String qName) {
		// An opt-rec end makes the learned-course parser store its text and return null, so a null
		// result here does not mean the tag went unrouted.
		if ("learned-course".equals(qName) || "opt-rec".equals(qName)) {
			return learnedCourseParser.finishElement(qName);
		}
		else if ("learned-page".equals(qName)) {
			return learnedPageParser.finishElement(qName);
		}
		else if ("repetition".equals(qName)) {
			return repetitionParser.finishElement(qName);
		}
		else if ("drill".equals(qName)) {
			return drillParser.finishElement(qName);
		}
		else if ("learned-course-config".equals(qName)) {
			return learnedCourseConfigParser.finishElement(qName);
		}
		else if ("calendar-day".equals(qName)) {
			return calendarDayParser.finishElement(qName);
		}
		// Routed end tags return above, so currentElement keeps the last start tag's name after
		// them; only an unrouted end tag overwrites it, which stops character forwarding until the
		// next start.
		currentElement = qName;
		return null;
	}

	@Override
	protected void handleStartTag(String qName, Attributes attributes) {
		// The ifs are independent, but the tested names are distinct, so each start tag reaches at
		// most one child.
		if ("learned-course".equals(qName) || "opt-rec".equals(qName)) {
			learnedCourseParser.handleStartTag(qName, attributes);
		}
		if ("learned-page".equals(qName)) {
			learnedPageParser.handleStartTag(qName, attributes);
		}
		if ("repetition".equals(qName)) {
			repetitionParser.handleStartTag(qName, attributes);
		}
		if ("drill".equals(qName)) {
			drillParser.handleStartTag(qName, attributes);
		}
		if ("learned-course-config".equals(qName)) {
			learnedCourseConfigParser.handleStartTag(qName, attributes);
		}
		if ("calendar-day".equals(qName)) {
			calendarDayParser.handleStartTag(qName, attributes);
		}
		currentElement = qName;
	}
}
