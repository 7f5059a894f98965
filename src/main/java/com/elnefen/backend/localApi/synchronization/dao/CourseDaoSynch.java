/*
 * Maps courses between the app's CourseEntity and the synchronization library's Course, and reads
 * and writes them through the app's CourseDao. Joda DateTime fields become java.util.Date through
 * epoch millis, language values become strings, and the type passes through CourseType's string
 * conversion. Outbound, the numeric local id is sent as the library id; in add and update the
 * incoming library id is stored as the guid, not as the local id. getLocal and update select the
 * row by the context's course id, not by the incoming course's id.
 */
package com.elnefen.backend.localApi.synchronization.dao;

import com.elnefen.backend.model.api.course.enums.CourseType;
import com.elnefen.model.course.CourseEntity;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.daos.CourseDao;
import net.elnefen.common.synchronization.model.Course;
import net.elnefen.common.synchronization.model.SynchronizableCourse;

import org.joda.time.DateTime;

public class CourseDaoSynch implements CourseDao {

    /**
     * Converts local to library. The id is sent as a decimal string, for example 42 becomes "42",
     * and the guid is not sent. The language values are sent in their toString form.
     */
    private SynchronizableCourse androidToSmnetCourse(CourseEntity courseEntity) {
        Course course = new Course();
        course.setAuthor(courseEntity.getAuthor());
        course.setCreateDate(new Date(courseEntity.getCreateDate().getMillis()));
        course.setId(Integer.toString(courseEntity.getId()));
        course.setLanguageSource(courseEntity.getLangSource().toString());
        course.setLanguageTaught(courseEntity.getLangTaught().toString());
        Date date = new Date(courseEntity.getModified().getMillis());
        course.setModified(date);
        course.setRightsOwner(courseEntity.getRightsOwner());
        course.setSubtitle(courseEntity.getTitleSubtitle());
        course.setTitle(courseEntity.getTitle());
        course.setTitlePrefix(courseEntity.getTitlePrefix());
        course.setTranslator(courseEntity.getTranslator());
        course.setType(CourseType.toString(courseEntity.getType()));
        course.setPagesConfiguration(courseEntity.getDefaultExerciseConfiguration());
        course.setFlag(courseEntity.getFlag());
        return course;
    }

    /**
     * Parses the library id as an int, so a non-numeric id throws NumberFormatException.
     */
    private CourseEntity smnetToAndroidCourse(SynchronizableCourse synchCourse) {
        CourseEntity courseEntity = new CourseEntity();
        courseEntity.setAuthor(synchCourse.getAuthor());
        courseEntity.setCreateDate(synchCourse.getCreateDate().getTime());
        courseEntity.setId(Integer.parseInt(synchCourse.getId()));
        courseEntity.setLangSource(synchCourse.getLanguageSource());
        courseEntity.setLangTaught(synchCourse.getLanguageTaught());
        courseEntity.setModified(synchCourse.getModified().getTime());
        courseEntity.setRightsOwner(synchCourse.getRightsOwner());
        courseEntity.setTitleSubtitle(synchCourse.getSubtitle());
        courseEntity.setTitle(synchCourse.getTitle());
        courseEntity.setTitlePrefix(synchCourse.getTitlePrefix());
        courseEntity.setTranslator(synchCourse.getTranslator());
        courseEntity.setType(CourseType.fromString(synchCourse.getType()));
        courseEntity.setDefaultExerciseConfiguration(synchCourse.getPagesConfiguration());
        courseEntity.setFlag(synchCourse.getFlag());
        return courseEntity;
    }

    @Override
    public List<SynchronizableCourse> getSynchronizables(Date date, SynchronizationContext syncContext) {
        com.elnefen.model.course.CourseDao courseDao = new com.elnefen.model.course.CourseDao();
        List<CourseEntity> entities = courseDao.getSynchronizables(syncContext.getCourseId(), new DateTime(date.getTime()));
        List<SynchronizableCourse> courses = new LinkedList<>();
        if (!entities.isEmpty()) {
            for (CourseEntity m :
                    entities) {
                SynchronizableCourse course = androidToSmnetCourse(m);
                courses.add(course);
            }
            return courses;
        } else {
            return null;
        }
    }

    /**
     * The server id is stored as the guid, and the local id is left for the database to assign. A
     * missing type defaults to REGULAR here, whereas update passes the type straight to
     * CourseType.fromString.
     */
    @Override
    public void add(SynchronizableCourse course, SynchronizationContext synchronizationContext) {
        CourseEntity courseEntity = new CourseEntity();
        courseEntity.setAuthor(course.getAuthor());
        courseEntity.setCreateDate(course.getCreateDate().getTime());
        courseEntity.setGuid(course.getId());
        courseEntity.setLangSource(course.getLanguageSource());
        courseEntity.setLangTaught(course.getLanguageTaught());
        courseEntity.setModified(course.getModified().getTime());
        courseEntity.setRightsOwner(course.getRightsOwner());
        courseEntity.setTitleSubtitle(course.getSubtitle());
        courseEntity.setTitle(course.getTitle());
        courseEntity.setTitlePrefix(course.getTitlePrefix());
        courseEntity.setTranslator(course.getTranslator());
        courseEntity.setDefaultExerciseConfiguration(course.getPagesConfiguration());
        courseEntity.setFlag(course.getFlag());
        courseEntity.setType(course.getType() == null ? CourseType.REGULAR : CourseType.fromString(course.getType()));
        com.elnefen.model.course.CourseDao courseDaoSql = new com.elnefen.model.course.CourseDao();
        long insertedId = courseDaoSql.insert(courseEntity);
        courseEntity.setId((int) insertedId);
    }

    @Override
    public SynchronizableCourse getLocal(SynchronizableCourse synchCourse, SynchronizationContext synchronizationContext) {
        com.elnefen.model.course.CourseDao courseDao = new com.elnefen.model.course.CourseDao();
        CourseEntity courseEntity = courseDao.select(synchronizationContext.getCourseId());
        if (courseEntity != null) {
            return androidToSmnetCourse(courseEntity);
        }
        return null;
    }

    @Override
    public void update(SynchronizableCourse synchCourse, SynchronizationContext synchronizationContext) {
        com.elnefen.model.course.CourseDao courseDao = new com.elnefen.model.course.CourseDao();
        CourseEntity localCourse = courseDao.select(synchronizationContext.getCourseId());
        if (localCourse != null) {
            localCourse.setAuthor(synchCourse.getAuthor());
            localCourse.setCreateDate(synchCourse.getCreateDate().getTime());
            localCourse.setGuid(synchCourse.getId());
            localCourse.setLangSource(synchCourse.getLanguageSource());
            localCourse.setLangTaught(synchCourse.getLanguageTaught());
            localCourse.setModified(synchCourse.getModified().getTime());
            localCourse.setRightsOwner(synchCourse.getRightsOwner());
            localCourse.setTitleSubtitle(synchCourse.getSubtitle());
            localCourse.setTitle(synchCourse.getTitle());
            localCourse.setTitlePrefix(synchCourse.getTitlePrefix());
            localCourse.setTranslator(synchCourse.getTranslator());
            localCourse.setType(CourseType.fromString(synchCourse.getType()));
            localCourse.setDefaultExerciseConfiguration(synchCourse.getPagesConfiguration());
            localCourse.setFlag(synchCourse.getFlag());
            com.elnefen.model.course.CourseDao courseSqlDao = new com.elnefen.model.course.CourseDao();
            courseSqlDao.update(localCourse);

        }
    }
}
