/*
 * Synchronizes per-user, per-page speech settings. Reading wraps each local entity in
 * SyncPageSpeechSettingsImpl rather than copying fields. Writing builds a new entity from the
 * incoming record with the user id from the context. Both add and update go through
 * insertOrUpdate, so the engine's choice between them does not change what reaches the database.
 * Records carry a removed flag, so deletions travel as ordinary records.
 */
package com.elnefen.backend.localApi.synchronization.dao;

import com.elnefen.backend.model.table.pagespeechsettings.PageSpeechSettingsEntity;
import com.elnefen.core.Core;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.daos.PageSpeechSettingsDao;
import net.elnefen.common.synchronization.model.SynchronizablePageSpeechSettings;

public class PageSpeechSettingsDaoSync implements PageSpeechSettingsDao {


    private SynchronizablePageSpeechSettings entityToSync(PageSpeechSettingsEntity entity) {
        // The wrapper reads and writes through to the entity, so changes made through the returned
        // object reach this entity instance.
        return new SyncPageSpeechSettingsImpl(entity);
    }

    /**
     * Unlike the page DAOs, the course id comes from the record's guid via SynchUtil.getId, which
     * yields 0 when no course has that guid. The user id always comes from the context.
     */
    private PageSpeechSettingsEntity syncToEntity(SynchronizablePageSpeechSettings sync, SynchronizationContext context) {
        int userId = context.getUserId();
        int courseId = SynchUtil.getId(sync.getCourseId());
        long pageNumber = sync.getPageNumber();
        String value = sync.getValue();
        long modified = sync.getModified().getTime();
        boolean removed = sync.getRemoved();
        return new PageSpeechSettingsEntity(userId, courseId, pageNumber, value, modified, removed);
    }

    @Override
    public List<SynchronizablePageSpeechSettings> getSynchronizables(Date since, SynchronizationContext context) {
        List<PageSpeechSettingsEntity> entities;
        List<SynchronizablePageSpeechSettings> synchronizables;

        int userId = context.getUserId();
        // The course is found from the context's guid entry, not from getCourseId; a guid with no
        // matching course gives id 0.
        int courseId = SynchUtil.getId(context.getString("guid"));

        com.elnefen.backend.dao.PageSpeechSettingsDao dao = new com.elnefen.backend.dao.PageSpeechSettingsDao(Core.context());

        // since is passed as epoch milliseconds, and only this user's settings for this course
        // that are newer are selected.
        entities = dao.selectNewer(userId, courseId, since.getTime());
        synchronizables = new ArrayList<>();
        for (PageSpeechSettingsEntity entity : entities) {
            synchronizables.add(entityToSync(entity));
        }

        // An empty result is reported as null, matching the other DAOs in this package.
        if (synchronizables.isEmpty()) {
            return null;
        } else {
            return synchronizables;
        }
    }

    @Override
    public void add(SynchronizablePageSpeechSettings synchronizable, SynchronizationContext context) {
        PageSpeechSettingsEntity entity;
        com.elnefen.backend.dao.PageSpeechSettingsDao dao;
        entity = syncToEntity(synchronizable, context);
        dao = new com.elnefen.backend.dao.PageSpeechSettingsDao(Core.context());
        // insertOrUpdate lets a repeated add for the same user, course and page replace the row
        // instead of failing.
        dao.insertOrUpdate(entity);
    }

    @Override
    public SynchronizablePageSpeechSettings getLocal(SynchronizablePageSpeechSettings synchronizable, SynchronizationContext context) {
        PageSpeechSettingsEntity entity;
        com.elnefen.backend.dao.PageSpeechSettingsDao dao;
        int userId = context.getUserId();
        int courseId = SynchUtil.getId(synchronizable.getCourseId());
        long pageNumber = synchronizable.getPageNumber();

        dao = new com.elnefen.backend.dao.PageSpeechSettingsDao(Core.context());
        // A setting is keyed by user, course id from the record's guid, and page number.
        entity = dao.select(userId, courseId, pageNumber);

        if (entity == null) {
            return null;
        } else {
            return entityToSync(entity);
        }
    }

    @Override
    public void update(SynchronizablePageSpeechSettings synchronizable, SynchronizationContext context) {
        PageSpeechSettingsEntity entity;
        com.elnefen.backend.dao.PageSpeechSettingsDao dao;
        entity = syncToEntity(synchronizable, context);
        dao = new com.elnefen.backend.dao.PageSpeechSettingsDao(Core.context());
        dao.insertOrUpdate(entity);
    }
}
