/*
 * Bridges per-course speech settings between the app's CourseSpeechSettingsDao and the sync
 * library. Each direction exchanges a single record per user and course: getSynchronizables
 * returns a one-element list or null, and getLocal returns one row or null. Course ids cross
 * through SynchUtil, as a guid outward and as an int inward, and modified travels as epoch millis.
 * add and update both write through insertOrUpdate, so the write does not depend on whether a
 * local row already exists.
 */
package com.elnefen.backend.localApi.synchronization.dao;

import com.elnefen.backend.dao.SettingType;
import com.elnefen.backend.model.table.courseSpeechSettings.CourseSpeechSettingsEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.daos.CourseSpeechSettingsDao;
import net.elnefen.common.synchronization.model.CourseSpeechSettings;
import net.elnefen.common.synchronization.model.SynchronizableCourseSpeechSettings;

public class CourseSpeechSettingsDaoSync implements CourseSpeechSettingsDao {
    /**
     * The course id is built by string concatenation, so a null guid from SynchUtil becomes the
     * text "null". The type is sent in its toString form.
     */
    private SynchronizableCourseSpeechSettings entityToSync(CourseSpeechSettingsEntity entity) {
        CourseSpeechSettings courseSpeechSettings = new CourseSpeechSettings();
        courseSpeechSettings.setCourseId("" + SynchUtil.getGuid(entity.getCourseId()));
        courseSpeechSettings.setRemoved(entity.getRemoved());
        courseSpeechSettings.setType(entity.getType().toString());
        courseSpeechSettings.setValue(entity.getValue());
        Date modified = new Date(entity.getModified());
        courseSpeechSettings.setModified(modified);
        return courseSpeechSettings;
    }

    /**
     * The type is always set to SPEECH, whatever the incoming record says; the user id is taken
     * from the record, not from the context.
     */
    private CourseSpeechSettingsEntity syncToEntity(SynchronizableCourseSpeechSettings synch) {
        SettingType type = SettingType.SPEECH;
        return new CourseSpeechSettingsEntity(
                synch.getUserId(),
                SynchUtil.getId(synch.getCourseId()),
                type,
                synch.getValue(),
                synch.getModified().getTime(),
                synch.getRemoved()
        );
    }

    @Override
    public List<SynchronizableCourseSpeechSettings> getSynchronizables(Date date, SynchronizationContext syncContext) {
        List<SynchronizableCourseSpeechSettings> synchronizables = new ArrayList<>();
        com.elnefen.backend.dao.CourseSpeechSettingsDao settingsDao = new com.elnefen.backend.dao.CourseSpeechSettingsDao();
        long timeStamp = date.getTime();
        // Only a setting modified after the cutoff, given in epoch millis, is returned; otherwise
        // the method returns null.
        CourseSpeechSettingsEntity courseSpeechSettingsEntity = settingsDao.selectNewer(syncContext.getUserId(), syncContext.getCourseId(), timeStamp);
        if (courseSpeechSettingsEntity != null)
        {
            SynchronizableCourseSpeechSettings syncSettings = entityToSync(courseSpeechSettingsEntity);
            synchronizables.add(syncSettings);
            entityToSync(courseSpeechSettingsEntity).setCourseId("" + syncContext.getCourseId());
            return synchronizables;
        }
        return null;
    }

    @Override
    public void add(SynchronizableCourseSpeechSettings synchronizableCourseSpeechSettings, SynchronizationContext synchronizationContext) {
        com.elnefen.backend.dao.CourseSpeechSettingsDao speechSettingsDao = new com.elnefen.backend.dao.CourseSpeechSettingsDao();
        CourseSpeechSettingsEntity courseSpeechSettingsEntity = syncToEntity(synchronizableCourseSpeechSettings);
        speechSettingsDao.insertOrUpdate(courseSpeechSettingsEntity);
    }

    @Override
    public SynchronizableCourseSpeechSettings getLocal(SynchronizableCourseSpeechSettings synchronizableCourseSpeechSettings, SynchronizationContext synchronizationContext) {
        com.elnefen.backend.dao.CourseSpeechSettingsDao speechSettingsDao = new com.elnefen.backend.dao.CourseSpeechSettingsDao();

        CourseSpeechSettingsEntity courseSpeechSettingsEntity = speechSettingsDao.select(synchronizationContext.getUserId(), synchronizationContext.getCourseId());
        if (courseSpeechSettingsEntity != null)
        {
            return entityToSync(courseSpeechSettingsEntity);
        }
        return null;
    }

    @Override
    public void update(SynchronizableCourseSpeechSettings synchronizableCourseSpeechSettings, SynchronizationContext synchronizationContext) {
        com.elnefen.backend.dao.CourseSpeechSettingsDao speechSettingsDao = new com.elnefen.backend.dao.CourseSpeechSettingsDao();
        CourseSpeechSettingsEntity courseSpeechSettingsEntity = syncToEntity(synchronizableCourseSpeechSettings);
        speechSettingsDao.insertOrUpdate(courseSpeechSettingsEntity);
    }
}
