/*
 * Synchronizes per-page interaction content between the local database and the synchronization
 * library. Each record carries only content, page number, course and modified time, so both
 * mappers are short. Like the sibling DAOs, it reports local changes since a date, finds a local
 * record by course and page number, and inserts or updates incoming records. Every call creates a
 * fresh PageInteractionsDao, so nothing is shared between calls.
 */
package com.elnefen.backend.localApi.synchronization.dao;

import com.elnefen.backend.dao.PageInteractionsDao;
import com.elnefen.backend.model.table.course.PageInteractionsEntity;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.daos.PageInteractionDao;
import net.elnefen.common.synchronization.model.PageInteraction;
import net.elnefen.common.synchronization.model.SynchronizablePageInteraction;

import org.joda.time.DateTime;

public class PageInteractionDaoSynch implements PageInteractionDao {

    /**
     * Copies content and page number directly. The local course id becomes a guid through
     * SynchUtil, which is null when the course row is missing, and the Joda modified time becomes
     * a Date of equal milliseconds.
     */
    private SynchronizablePageInteraction androidToSmnetPageInteraction(PageInteractionsEntity pageInteractionsEntity) {
        PageInteraction pageInteractions = new PageInteraction();
        pageInteractions.setContent(pageInteractionsEntity.getContent());
        pageInteractions.setPageNumber(pageInteractionsEntity.getPageNumber());
        pageInteractions.setModified(new Date(pageInteractionsEntity.getModified().getMillis()));
        pageInteractions.setCourseId(SynchUtil.getGuid(pageInteractionsEntity.getCourseId()));
        return pageInteractions;
    }

    @Override
    public List<SynchronizablePageInteraction> getSynchronizables(Date since, SynchronizationContext context) {
        // get page interactions from local repository
        PageInteractionsDao pageInteractionsDao = new PageInteractionsDao();
        // The select overload taking a DateTime returns the interactions of the context's course
        // changed after since.
        LinkedList<PageInteractionsEntity> localPageInteractions = pageInteractionsDao.select(context.getCourseId(), new DateTime(since.getTime()));

        // Returns null when there are no changes, so the engine sees null rather than an empty
        // list.
        if (!(localPageInteractions.isEmpty())) {
            LinkedList<SynchronizablePageInteraction> synchronizableInteractions = new LinkedList<>();
            for (PageInteractionsEntity localPageInteraction : localPageInteractions) {
                SynchronizablePageInteraction synchronizablePageInteraction = androidToSmnetPageInteraction(localPageInteraction);
                synchronizableInteractions.add(synchronizablePageInteraction);
            }
            return synchronizableInteractions;
        }
        return null;
    }

    private PageInteractionsEntity smnetPageInteractionToAndroid(SynchronizablePageInteraction synchronizablePageInteraction, SynchronizationContext context) {
        PageInteractionsEntity pageInteractionsEntity = new PageInteractionsEntity();
        // The course id is set from the context, so the incoming record's guid is never looked up
        // here.
        pageInteractionsEntity.setCourseId(context.getCourseId());
        pageInteractionsEntity.setContent(synchronizablePageInteraction.getContent());
        pageInteractionsEntity.setPageNumber(synchronizablePageInteraction.getPageNumber());
        // Modified is stored as epoch milliseconds taken from the incoming Date.
        pageInteractionsEntity.setModified(synchronizablePageInteraction.getModified().getTime());
        return pageInteractionsEntity;
    }

    @Override
    public void add(SynchronizablePageInteraction synchronizablePageInteraction, SynchronizationContext context) {
        PageInteractionsEntity pageInteractionsEntity = smnetPageInteractionToAndroid(synchronizablePageInteraction, context);
        PageInteractionsDao pageInteractionsDao = new PageInteractionsDao();
        pageInteractionsDao.insert(pageInteractionsEntity);
    }

    @Override
    public SynchronizablePageInteraction getLocal(SynchronizablePageInteraction synchronizablePageInteraction, SynchronizationContext context) {
        PageInteractionsDao pageInteractionsDao = new PageInteractionsDao();
        // The overload taking a page number finds the single interaction for that page in the
        // context's course, or null.
        PageInteractionsEntity localPageInteractions = pageInteractionsDao.select(context.getCourseId(), synchronizablePageInteraction.getPageNumber());
        if (localPageInteractions != null) {
            return androidToSmnetPageInteraction(localPageInteractions);
        }
        return null;
    }

    @Override
    public void update(SynchronizablePageInteraction synchronizablePageInteraction, SynchronizationContext context) {
        PageInteractionsEntity pageInteractionsEntity = smnetPageInteractionToAndroid(synchronizablePageInteraction, context);
        PageInteractionsDao pageInteractionsDao = new PageInteractionsDao();
        // Update relies on the local DAO to find the row for this course and page, and overwrites
        // content and modified time.
        pageInteractionsDao.update(pageInteractionsEntity);
    }
}
