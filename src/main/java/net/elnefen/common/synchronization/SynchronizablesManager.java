/*
 * Builds the synchronization XML for one course. It opens a document and a course element named by
 * the context's guid, appends every item each DAO returns for the given date, then closes both and
 * returns the generator's output stream. start and startCourse must come before any addAll, and
 * endCourse and end after the last one. Course-structure DAOs are queried only when the context
 * allows course generation, and on Android only pages and page contents among them. The remaining
 * DAOs are always queried.
 */
package net.elnefen.common.synchronization;

import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.List;

import javax.xml.transform.TransformerConfigurationException;

import net.elnefen.common.synchronization.daos.SynchronizableDao;
import net.elnefen.common.synchronization.generators.SynchronizationXmlGenerator;
import net.elnefen.common.synchronization.model.SynchroStateEnum;
import net.elnefen.common.synchronization.model.Synchronizable;
import net.elnefen.common.synchronization.model.SynchronizationDevice;

import org.xml.sax.SAXException;

public class SynchronizablesManager {

	private SynchronizationContext context;

	public SynchronizablesManager(SynchronizationContext context) {
		this.context = context;
	}

	public void addAll(SynchronizationXmlGenerator xml,
			SynchronizableDao<? extends Synchronizable> dao, Date synchoDate)
			throws SAXException {

		// A null list from the DAO adds nothing; otherwise items are added in list order.
		List<? extends Synchronizable> synchonizables = dao.getSynchronizables(
				synchoDate, context);
		if (synchonizables != null) {
			for (Synchronizable synchronizable : synchonizables) {
				xml.addElement(synchronizable);
			}
		}
	}

	public ByteArrayOutputStream getSynchronizables(Date synchroDate)
			throws TransformerConfigurationException, SAXException {
		String platform = context.getPlatform();

		SynchronizationXmlGenerator xml = new SynchronizationXmlGenerator(
				context);

		xml.start();
		xml.startCourse(context.getString(SynchronizationContext.CONTEXT_GUID));

		if (context.isSynchronizable(SynchroStateEnum.GENERATING_XML_COURSE)) {
			addAll(xml, context.getDaoProvider().getPageDao(), synchroDate);
			addAll(xml, context.getDaoProvider().getPageContentDao(),
					synchroDate);
			// For example, an Android owner gets pages and page contents only. A non-Android
			// client also gets courses, trees, page interactions and tree nodes. An Android
			// non-owner gets none of these, because isSynchronizable returns false.
			if (!SynchronizationDevice.ANDROID.toString().equals(platform)) {
				addAll(xml, context.getDaoProvider().getCourseDao(),
						synchroDate);
				addAll(xml, context.getDaoProvider().getTreeDao(),
						synchroDate);
				addAll(xml, context.getDaoProvider().getPageInteractionDao(),
						synchroDate);
				addAll(xml, context.getDaoProvider().getTreeNodeDao(),
						synchroDate);
			}
		}
		// From here on, every DAO is queried whatever the platform or ownership.
		addAll(xml, context.getDaoProvider().getFileDao(), synchroDate);

		addAll(xml, context.getDaoProvider().getLearnedCourseDao(),
				synchroDate);
		addAll(xml,
				context.getDaoProvider().getLearnedPageDao(), synchroDate);
		addAll(xml, context.getDaoProvider().getRepetitionDao(),
				synchroDate);
		addAll(xml, context.getDaoProvider().getRepetitionHistoryDao(),
				synchroDate);
		addAll(xml, context.getDaoProvider().getDrillDao(), synchroDate);
		addAll(xml, context.getDaoProvider().getNoteDao(), synchroDate);
		addAll(xml, context.getDaoProvider()
				.getLearnedCourseConfigDao(), synchroDate);
		addAll(xml, context.getDaoProvider().getCalendarDayDao(),
				synchroDate);
		addAll(xml, context.getDaoProvider().getPageConfigurationDao(),
				synchroDate);
		addAll(xml, context.getDaoProvider()
				.getUserNotificationDao(), synchroDate);
		addAll(xml, context.getDaoProvider()
				.getPageSpeechSettingsDao(), synchroDate);
		addAll(xml,
				context.getDaoProvider().getCourseSpeechSettingsDao(), synchroDate);

		xml.endCourse();
		xml.end();
		return xml.getOutputStream();
	}
}
