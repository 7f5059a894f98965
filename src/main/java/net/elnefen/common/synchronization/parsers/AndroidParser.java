/*
 * Runs one SAX pass over a synchronization document by passing each event to an ordered list of
 * child parsers, each of which picks out its own element kinds. Start tags and character data go
 * to every child. An end tag is offered to the children in list order until one returns an object.
 * A child's first result advances the progress held in the shared SynchroState.
 */
package net.elnefen.common.synchronization.parsers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.Synchronizable;
import net.elnefen.common.synchronization.synchronizer.state.SynchroState;

import org.xml.sax.Attributes;

public class AndroidParser extends SynchronizationCourseParser {

	private ArrayList<SynchronizationCourseParser> allHandlers;
	private SynchroState synchroState;

	/**
	 * Next progress value to report; it is reported as 1 at construction and is passed to
	 * synchroState before each increment.
	 */
	int progressCount = 1;
	Map<SynchronizationCourseParser, Boolean> handlerDone;

	public AndroidParser(SynchronizationContext context, boolean courseIncluded,
			SynchroState synchroState) {
		super(context);
		this.synchroState = synchroState;
		this.createHandlers(context, courseIncluded);
	}

	private void createHandlers(SynchronizationContext context, boolean courseIncluded) {

		allHandlers = new ArrayList<SynchronizationCourseParser>();
		// Course-structure children are added only when courseIncluded is set, giving 20 children
		// instead of 14, and that count is the progress total.
		if (courseIncluded) {
			allHandlers.add(new CourseParser(context));
			allHandlers.add(new TreeParser(context));
			allHandlers.add(new PageParser(context));
			allHandlers.add(new PageContentParser(context));
			allHandlers.add(new PageInteractionParser(context));
			allHandlers.add(new TreeNodeParser(context));
		}
		allHandlers.add(new NoteParser(context));
		allHandlers.add(new FileParser(context));
		allHandlers.add(new LearnedCourseParser(context));
		allHandlers.add(new LearnedPageParser(context));
		allHandlers.add(new RepetitionParser(context));
		allHandlers.add(new RepetitionHistoryParser(context));
		allHandlers.add(new DrillParser(context));
		allHandlers.add(new LearnedCourseConfigParser(context));
		allHandlers.add(new CalendarDayParser(context));
		allHandlers.add(new PageConfigurationParser(context));
		allHandlers.add(new RepetitionHistoryParser(context));
		allHandlers.add(new UserNotificationParser(context));
		allHandlers.add(new PageSpeechSettingsParser(context));
		allHandlers.add(new CourseSpeechSettingsParser(context));
		
		handlerDone = new HashMap<SynchronizationCourseParser, Boolean>();
		for (SynchronizationCourseParser parser : allHandlers) {
			handlerDone.put(parser, false);
		}

		synchroState.setValue(progressCount, allHandlers.size());
	}

	// Advances the progress the first time a handler yields a result
	private void monitorProgress(SynchronizationCourseParser parser) {
		if (!handlerDone.get(parser)) {
			handlerDone.put(parser, true);
			// Reports the current count and then increments it; e.g. with 14 children, the second
			// distinct child to yield a result reports 2 of 14.
			synchroState.setValue(progressCount++, allHandlers.size());
		}
	}

	@Override
	protected void handleCharacters(char[] ch, int start, int length) {
		for (SynchronizationCourseParser parser : allHandlers) {
			parser.handleCharacters(ch, start, length);
		}
	}

	@Override
	protected Synchronizable finishElement(String qName) {
		for (SynchronizationCourseParser parser : allHandlers) {
			// The first non-null result wins and later children are not called for that end tag,
			// so any reset they do at end tags is skipped for it.
			Synchronizable result = parser.finishElement(qName);
			if (null != result) {
				monitorProgress(parser);
				return result;
			}
		}

		return null;
	}

	@Override
	protected void handleStartTag(String qName, Attributes attributes) {
		for (SynchronizationCourseParser parser : allHandlers) {
			// Children read getGuid() when they build objects at start tags, so the guid is copied
			// before the tag is forwarded.
			parser.setGuid(guid);
			parser.handleStartTag(qName, attributes);
		}
	}

}
