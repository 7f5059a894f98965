/*
 * Sends repetition history to the synchronization engine. getSynchronizables first marks every
 * history row of the context's course for synchronization, then reads back the marked rows of the
 * context's user in that course, so the since date is not used. The DAO is built on the shared
 * database manager from the core context.
 */
package com.elnefen.backend.localApi.synchronization.dao;

import com.elnefen.appComponents.database.DatabaseManager;
import com.elnefen.backend.learnLogic.stats.RepHistoryDao;
import com.elnefen.core.Core;

import java.util.Date;
import java.util.List;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.daos.RepetitionHistoryDao;
import net.elnefen.common.synchronization.model.SynchronizableRepetitionHistory;

import timber.log.Timber;

public class RepetitionHistoryDaoSync implements RepetitionHistoryDao {

    @Override
    public List<SynchronizableRepetitionHistory> getSynchronizables(Date since, SynchronizationContext context) {
        // Debug log through Timber; the tag text is kept as written.
        Timber.d("sssF: getSynchronizables()");
        int courseId = context.getCourseId();

        List<SynchronizableRepetitionHistory> synchronizables;

        RepHistoryDao dao = new RepHistoryDao(DatabaseManager.getInstance(Core.context()));
        // mark every item of the course for synchronization, then return the user's marked items
        // of the course
        dao.markAllForSync(courseId);
        // Unlike the other DAOs here, the list is returned as given even when it is empty, and the
        // count logged below is that list's size.
        synchronizables = dao.selectAllForSync(courseId, context.getUserId());
        Timber.d("sssF: items for sync %s", synchronizables.size());
        return synchronizables;
    }

    @Override
    public void add(SynchronizableRepetitionHistory synchronizable, SynchronizationContext context) {

    }

    @Override
    public SynchronizableRepetitionHistory getLocal(SynchronizableRepetitionHistory synchronizable, SynchronizationContext context) {
        return null;
    }

    @Override
    public void update(SynchronizableRepetitionHistory synchronizable, SynchronizationContext context) {
    }
}
