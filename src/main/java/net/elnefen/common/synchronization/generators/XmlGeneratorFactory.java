/*
 * Chooses the XML writer for a synchronizable model object. It tests the object's runtime type
 * against each supported model class in turn and wraps it in the matching generator, together with
 * the context. SynchronizationXmlGenerator.addElement calls createGenerator once per object and
 * runs generate on the result straight away. The factory keeps no state besides the context, so
 * one instance can serve many objects. An object matching none of the listed types yields null
 * instead of a generator.
 */
package net.elnefen.common.synchronization.generators;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.Synchronizable;
import net.elnefen.common.synchronization.model.SynchronizableCalendarDay;
import net.elnefen.common.synchronization.model.SynchronizableCourse;
import net.elnefen.common.synchronization.model.SynchronizableCourseConfig;
import net.elnefen.common.synchronization.model.SynchronizableCourseSpeechSettings;
import net.elnefen.common.synchronization.model.SynchronizableDrill;
import net.elnefen.common.synchronization.model.SynchronizableFile;
import net.elnefen.common.synchronization.model.SynchronizableLearnedCourse;
import net.elnefen.common.synchronization.model.SynchronizableLearnedPage;
import net.elnefen.common.synchronization.model.SynchronizableNote;
import net.elnefen.common.synchronization.model.SynchronizablePage;
import net.elnefen.common.synchronization.model.SynchronizablePageConfiguration;
import net.elnefen.common.synchronization.model.SynchronizablePageContent;
import net.elnefen.common.synchronization.model.SynchronizablePageInteraction;
import net.elnefen.common.synchronization.model.SynchronizablePageSpeechSettings;
import net.elnefen.common.synchronization.model.SynchronizableRepetition;
import net.elnefen.common.synchronization.model.SynchronizableRepetitionHistory;
import net.elnefen.common.synchronization.model.SynchronizableTree;
import net.elnefen.common.synchronization.model.SynchronizableTreeNode;
import net.elnefen.common.synchronization.model.SynchronizableUserNotification;

public class XmlGeneratorFactory {

	/**
	 * Handed unchanged to every generator this factory creates, so all writers from one factory
	 * share the same context.
	 */
	private SynchronizationContext context;

	public XmlGeneratorFactory(SynchronizationContext context) {
		this.context = context;
	}

	/**
	 * The tests run top to bottom and the first match returns. So if one model class extends
	 * another, the subclass test must come before its parent's, or the parent's writer would be
	 * chosen. Each cast follows its own instanceof test and cannot fail. A null argument matches
	 * no test and falls through to the final return.
	 */
	public SynchronizableXmlGenerator createGenerator(Synchronizable synchronizable) {
		// For example, a SynchronizableRepetition matches this first test and becomes a
		// RepetitionXmlGenerator, which writes one "repetition" element with its attributes.
		if (synchronizable instanceof SynchronizableRepetition)
			return new RepetitionXmlGenerator(context, (SynchronizableRepetition) synchronizable);
		if (synchronizable instanceof SynchronizableDrill)
			return new DrillXmlGenerator(context, (SynchronizableDrill) synchronizable);
		if (synchronizable instanceof SynchronizableLearnedPage)
			return new LearnedPageXmlGenerator(context, (SynchronizableLearnedPage) synchronizable);
		if (synchronizable instanceof SynchronizableLearnedCourse)
			return new LearnedCourseXmlGenerator(context, (SynchronizableLearnedCourse) synchronizable);
		if (synchronizable instanceof SynchronizableCourse)
			return new CourseXmlGenerator(context, (SynchronizableCourse) synchronizable);
		if (synchronizable instanceof SynchronizablePage)
			return new PageXmlGenerator(context, (SynchronizablePage) synchronizable);
		if (synchronizable instanceof SynchronizablePageContent)
			return new PageContentXmlGenerator(context, (SynchronizablePageContent) synchronizable);
		if (synchronizable instanceof SynchronizablePageInteraction)
			return new PageInteractionXmlGenerator(context, (SynchronizablePageInteraction) synchronizable);
		if (synchronizable instanceof SynchronizableTree)
			return new TreeXmlGenerator(context, (SynchronizableTree) synchronizable);
		if (synchronizable instanceof SynchronizableTreeNode)
			return new TreeNodeXmlGenerator(context, (SynchronizableTreeNode) synchronizable);
		if (synchronizable instanceof SynchronizableFile)
			return new FileXmlGenerator(context, (SynchronizableFile) synchronizable);
		if (synchronizable instanceof SynchronizableNote)
			return new NoteXmlGenerator(context, (SynchronizableNote) synchronizable);
		if (synchronizable instanceof SynchronizableCourseConfig)
			return new CourseConfigXmlGenerator(context, (SynchronizableCourseConfig) synchronizable);
		if (synchronizable instanceof SynchronizableCalendarDay)
			return new CalendarDayXmlGenerator(context, (SynchronizableCalendarDay) synchronizable);
		if (synchronizable instanceof SynchronizablePageConfiguration)
			return new PageConfigurationXmlGenerator(context, (SynchronizablePageConfiguration) synchronizable);
		if (synchronizable instanceof SynchronizableRepetitionHistory)
			return new RepetitionHistoryXmlGenerator(context, (SynchronizableRepetitionHistory) synchronizable);
		if (synchronizable instanceof SynchronizableUserNotification)
			return new UserNotificationXmlGenerator(context, (SynchronizableUserNotification) synchronizable);
		if (synchronizable instanceof SynchronizableCourseSpeechSettings)
			return new CourseSpeechSettingsXmlGenerator(context, (SynchronizableCourseSpeechSettings) synchronizable);
		// For example, a SynchronizablePageSpeechSettings reaches this last test and becomes a
		// PageSpeechSettingsXmlGenerator, which writes a "page-speech-setting" element with its
		// value as text.
		if (synchronizable instanceof SynchronizablePageSpeechSettings)
			return new PageSpeechSettingsXmlGenerator(context, (SynchronizablePageSpeechSettings) synchronizable);
		// Reached for null and for any type not tested above. A new model type needs its own
		// branch before this line to get a writer.
		return null;
	}
}
