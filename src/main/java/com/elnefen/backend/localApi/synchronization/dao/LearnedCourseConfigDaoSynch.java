/*
 * Synchronizes the learning configuration kept per user and course: pages and repetitions per day
 * plus a pages configuration. Outgoing conversion copies the counts and maps the entity's
 * exercises configuration to the model's pages configuration. Incoming conversion does the reverse
 * and stamps the course and user ids given by the caller. All reads and writes go through
 * LearnedCoursesConfigurationDao and are keyed by the context's course and user.
 */
package com.elnefen.backend.localApi.synchronization.dao;

import com.elnefen.backend.dao.LearnedCoursesConfigurationDao;
import com.elnefen.backend.model.table.configuration.LearnedCoursesConfigurationEntity;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.daos.LearnedCourseConfigDao;
import net.elnefen.common.synchronization.model.LearnedCourseConfig;
import net.elnefen.common.synchronization.model.SynchronizableCourseConfig;

import org.joda.time.DateTime;

public class LearnedCourseConfigDaoSynch implements LearnedCourseConfigDao {

    /**
     * Course and user are left unset on the model, and the modification time is copied as
     * milliseconds into a java.util.Date.
     */
    private SynchronizableCourseConfig androidToSmnetLearnedCourseConfig(LearnedCoursesConfigurationEntity obj) {
        LearnedCourseConfig config = new LearnedCourseConfig();

        config.setRepetitionsPerDay(obj.getRepetitionsPerDay());
        config.setPagesPerDay(obj.getPagesPerDay());
        config.setModified(new java.util.Date(obj.getModified().getMillis()));
        config.setPagesConfiguration(obj.getExercisesConfiguration());

        return config;
    }

    /**
     * courseId and userId come from the caller rather than the record, so the same mapping serves
     * both add and update.
     */
    private LearnedCoursesConfigurationEntity smnetLearnedCourseConfigToAndroid(SynchronizableCourseConfig obj, int courseId, int userId){
        LearnedCoursesConfigurationEntity config = new LearnedCoursesConfigurationEntity();

        config.setModified(obj.getModified().getTime());
        config.setPagesPerDay(obj.getPagesPerDay());
        config.setRepetitionsPerDay(obj.getRepetitionsPerDay());
        config.setCourseId(courseId);
        config.setUserId(userId);
        config.setExercisesConfiguration(obj.getPagesConfiguration());

        return config;
    }
    @Override
    public List<SynchronizableCourseConfig> getSynchronizables(java.util.Date date, SynchronizationContext context) {
        // Returns changes after date for this course and user, or null rather than an empty list
        // when there are none.
        LinkedList<LearnedCoursesConfigurationEntity> config = new LearnedCoursesConfigurationDao().getSynchronizables(context.getCourseId(), context.getUserId(), new DateTime(date.getTime()));
        if(!config.isEmpty()){
            LinkedList<SynchronizableCourseConfig> result = new LinkedList<>();
            for (LearnedCoursesConfigurationEntity o : config) {
                result.add(androidToSmnetLearnedCourseConfig(o));
            }
            return result;
        }
        return null;
    }

    @Override
    public void add(SynchronizableCourseConfig record, SynchronizationContext context) {
        new LearnedCoursesConfigurationDao().insert(smnetLearnedCourseConfigToAndroid(record,context.getCourseId(), context.getUserId()));
    }

    @Override
    public SynchronizableCourseConfig getLocal(SynchronizableCourseConfig record, SynchronizationContext context) {
        // The record argument is not used; the configuration is found only by the context's course
        // and user.
        LearnedCoursesConfigurationEntity cfg = new LearnedCoursesConfigurationDao().select(context.getCourseId(), context.getUserId());
        if(cfg!=null){
            return androidToSmnetLearnedCourseConfig(cfg);
        }
        return null;
    }

    @Override
    public void update(SynchronizableCourseConfig local, SynchronizationContext context) {
        // The key is passed separately as well as inside the entity, so the DAO can target the
        // existing row.
        new LearnedCoursesConfigurationDao().update(smnetLearnedCourseConfigToAndroid(local,context.getCourseId(), context.getUserId()),
                                                                 context.getCourseId(), context.getUserId());
    }
}
