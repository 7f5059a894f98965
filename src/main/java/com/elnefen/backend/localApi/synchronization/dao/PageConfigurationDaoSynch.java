/*
 * Works between LearnedPagesConfigurationDao rows for a user's course and the shared model's page
 * configurations. Unlike the sibling mappers, the outgoing conversion copies the numeric course
 * and user ids as they are instead of turning the course into a GUID. Incoming records take user
 * and course from the context, and the removed flag travels both ways so deletions are
 * synchronized.
 */
package com.elnefen.backend.localApi.synchronization.dao;

import com.elnefen.backend.dao.LearnedPagesConfigurationDao;
import com.elnefen.backend.model.table.configuration.LearnedPagesConfigurationEntity;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.daos.PageConfigurationDao;
import net.elnefen.common.synchronization.model.PageConfiguration;
import net.elnefen.common.synchronization.model.SynchronizablePageConfiguration;

import org.joda.time.DateTime;

/**
 * Maps per-page exercise configuration between the local table and the shared model.
 */
public class PageConfigurationDaoSynch implements PageConfigurationDao {

    /**
     * Copies the ids unchanged and turns the Joda modification time into a Date with the same
     * milliseconds.
     */
    private SynchronizablePageConfiguration androidToSmnetPageConfiguration(LearnedPagesConfigurationEntity obj) {
        PageConfiguration cfg = new PageConfiguration();

        cfg.setCourseId(obj.getCourseId());
        cfg.setUserId(obj.getUserId());
        cfg.setPageNumber(obj.getPageNumber());
        cfg.setConfiguration(obj.getExerciseConfiguration());
        cfg.setRemoved(obj.isRemoved());
        cfg.setModified(new Date(obj.getModified().getMillis()));

        return cfg;
    }

    /**
     * The record's own ids are ignored; the context decides which user and course the row belongs
     * to.
     */
    private LearnedPagesConfigurationEntity smnetPageConfigurationToAndroid(SynchronizablePageConfiguration obj, SynchronizationContext context) {
        LearnedPagesConfigurationEntity cfg = new LearnedPagesConfigurationEntity();
        cfg.setUserId(context.getUserId());
        cfg.setCourseId(context.getCourseId());
        cfg.setPageNumber(obj.getPageNumber());
        cfg.setExerciseConfiguration(obj.getConfiguration());
        cfg.setRemoved(obj.isRemoved());
        cfg.setModified(obj.getModified().getTime());

        return cfg;
    }

    @Override
    public List<SynchronizablePageConfiguration> getSynchronizables(Date date, SynchronizationContext context) {
        // This DAO takes the user id before the course id, as select does; it returns null when
        // nothing changed.
        LinkedList<LearnedPagesConfigurationEntity> cfgs = new LearnedPagesConfigurationDao().getSynchronizables(context.getUserId(), context.getCourseId(), new DateTime(date.getTime()));
        if(!cfgs.isEmpty()){
            LinkedList<SynchronizablePageConfiguration> result = new LinkedList<>();
            for (LearnedPagesConfigurationEntity o : cfgs) {
                result.add(androidToSmnetPageConfiguration(o));
            }
            return result;
        }
        return null;
    }

    @Override
    public void add(SynchronizablePageConfiguration local, SynchronizationContext context) {
        new LearnedPagesConfigurationDao().insert(smnetPageConfigurationToAndroid(local, context));
    }

    @Override
    public SynchronizablePageConfiguration getLocal(SynchronizablePageConfiguration record, SynchronizationContext context) {
        // Looks the row up by user, course and the record's page number.
        LearnedPagesConfigurationEntity cfg = new LearnedPagesConfigurationDao().select(context.getUserId(), context.getCourseId(), record.getPageNumber());

        if(cfg!=null){
            return androidToSmnetPageConfiguration(cfg);
        }
        return null;
    }


    @Override
    public void update(SynchronizablePageConfiguration local, SynchronizationContext context) {
        // Writes back the whole mapped entity, including the removed flag and modification time.
        new LearnedPagesConfigurationDao().update(smnetPageConfigurationToAndroid(local,context));
    }
}
