/*
 * Synchronizes a user's progress in a course: last page, tree and unit numbers, revision and a
 * serialized optimization record. That record is re-encoded between the Android storage format and
 * the synchronization format each time it crosses. When an incoming record carries a clear date,
 * getLocal first wipes repetitions, drills and learned pages for that date and zeroes the local
 * course row; update then skips writing. The savedStatus field carries the local status from
 * getLocal to the next update on the same instance, because every incoming mapping sets the status
 * to INACTIVE. getLocal must therefore run before update for an ACTIVE status to survive.
 */
package com.elnefen.backend.localApi.synchronization.dao;

import com.elnefen.backend.dao.DrillDao;
import com.elnefen.backend.dao.LearnedPageDao;
import com.elnefen.backend.dao.RepetitionDao;
import com.elnefen.backend.learnLogic.learn.AndroidRecordDataFactory;
import com.elnefen.backend.learnLogic.learn.SynchronizationRecordDataFactory;
import com.elnefen.backend.model.api.course.enums.StatusType;
import com.elnefen.backend.model.table.learn.LearnedCourseEntity;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import net.elnefen.common.algorithm.model.OptimizationRecord;
import net.elnefen.common.algorithm.record.RecordDeserializer;
import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.daos.LearnedCourseDao;
import net.elnefen.common.synchronization.model.LearnedCourse;
import net.elnefen.common.synchronization.model.SynchronizableLearnedCourse;

import org.joda.time.DateTime;

public class LearnedCourseDaoSynch implements LearnedCourseDao {

    /**
     * Instance state shared between calls: getLocal sets it, and update reads it and clears it
     * once used.
     */
    private StatusType savedStatus;
    private SynchronizableLearnedCourse androidToSmnetLearnedCourse(LearnedCourseEntity obj) {

        LearnedCourse course = new LearnedCourse();

        course.setCourseId(SynchUtil.getGuid(obj.getCourseId()));
        course.setModified(new java.util.Date(obj.getModified().getMillis()));
        course.setLastPageNumber(obj.getLastPageNum());
        course.setTreeNumber(obj.getTreeNumber());
        // The stored record bytes are decoded with the Android deserializer, re-serialized in the
        // synchronization format, then made into a String using the platform default charset. A
        // null record stays null.
        if(obj.getOptRec()!=null) {
            OptimizationRecord optRec = new AndroidRecordDataFactory().createDeserializer().deserialize(obj.getOptRec());

            byte[] serialized = new SynchronizationRecordDataFactory().createSerializer().serialize(optRec);

            course.setOptRec(new String(serialized));
        }else{
            course.setOptRec(null);
        }
        course.setRevision(obj.getRevision());
        course.setSelectedUnitNumber(obj.getSelectedUnitNumber());

        return course;
    }

    /**
     * Deletes repetitions, drills and learned pages of the course for the given date through their
     * DAOs. If a course row exists for the user, it then zeroes the revision, counters, page and
     * unit numbers and both timestamps, and clears the record.
     */
    private void reset(java.util.Date date, int courseId, int userId){
        RepetitionDao r = new RepetitionDao();
        r.delete(date, courseId);

        DrillDao d = new DrillDao();
        d.delete(date, courseId);

        LearnedPageDao lpd = new LearnedPageDao();
        lpd.delete(date, courseId);

        com.elnefen.backend.dao.LearnedCourseDao lcd = new com.elnefen.backend.dao.LearnedCourseDao();
        LearnedCourseEntity lc = lcd.select(courseId, userId);

        if(lc!=null) {
            lc.setRevision(0);
            lc.setOptRec(null);
            lc.setTodayDone(0);
            lc.setLastPageNum(0);
            lc.setSelectedUnitNumber(0);
            lc.setToday(0);
            lc.setModified(0L);
            lc.setLastSynchronized(0l);

            lcd.update(lc, courseId, userId);
        }
    }

    private LearnedCourseEntity smnetLearnedCourseToAndroid(SynchronizableLearnedCourse obj, int courseId, int userId) {
        LearnedCourseEntity course = new LearnedCourseEntity();

        course.setModified(obj.getModified().getTime());
        course.setRevision(obj.getRevision());
        course.setUserId(userId);
        course.setCourseId(courseId);
        course.setLastPageNum(obj.getLastPageNumber());
        course.setSelectedUnitNumber(obj.getSelectedUnitNumber());
        course.setTreeNumber(obj.getTreeNumber());
        // Every incoming row starts INACTIVE; update restores ACTIVE from savedStatus when
        // getLocal saw it.
        course.setStatus(StatusType.INACTIVE);
        // Reverses the outgoing conversion: the text is read back with getBytes, decoded in the
        // synchronization format and re-encoded for Android storage.
        RecordDeserializer desr =   new SynchronizationRecordDataFactory().createDeserializer();
        if(obj.getOptRec()!=null) {
            OptimizationRecord optRec = desr.deserialize(obj.getOptRec().getBytes());
            byte[] serialized = new AndroidRecordDataFactory().createSerializer().serialize(optRec);
            course.setOptRec(serialized);
        }else{
            course.setOptRec(null);
        }
        return course;
    }
    @Override
    public List<SynchronizableLearnedCourse> getSynchronizables(java.util.Date date, SynchronizationContext context) {
        // Returns null rather than an empty list when nothing changed after date.
        LinkedList<LearnedCourseEntity> courses = new com.elnefen.backend.dao.LearnedCourseDao().getSynchronizables(context.getCourseId(), context.getUserId(), new DateTime(date.getTime()));
        if(!courses.isEmpty()){
            LinkedList<SynchronizableLearnedCourse> result = new LinkedList<>();
            for (LearnedCourseEntity o : courses) {
                result.add(androidToSmnetLearnedCourse(o));
            }
            return result;
        }
        return null;
    }

    @Override
    public void add(SynchronizableLearnedCourse record, SynchronizationContext context) {
        LearnedCourseEntity course = smnetLearnedCourseToAndroid(record, context.getCourseId(), context.getUserId());
        // LastSynchronized is NOT NULL; a new row starts as never synchronized, as
        // LearnedCourseHelper.init does, and the caller stamps the sync date afterwards.
        course.setLastSynchronized(0L);
        new com.elnefen.backend.dao.LearnedCourseDao().insert(course);
    }

    @Override
    public SynchronizableLearnedCourse getLocal(SynchronizableLearnedCourse record, SynchronizationContext context) {
        // A non-null clear date triggers reset before the read, so the course returned reflects
        // the cleared row (revision 0, modified 0).
        if(record.getClearDate() != null){
            reset(record.getClearDate(), context.getCourseId(), context.getUserId());
        }
        LearnedCourseEntity lc = new com.elnefen.backend.dao.LearnedCourseDao().select(context.getCourseId(), context.getUserId());
        if(lc!=null){
            // Remembered for update, because the incoming mapping discards the status.
            this.savedStatus = lc.getStatus();
            return androidToSmnetLearnedCourse(lc);
        }
        return null;
    }


    @Override
    public void update(SynchronizableLearnedCourse local, SynchronizationContext context) {
        // Records with a clear date are not written back, since reset in getLocal has already
        // rewritten the row.
        if(local.getClearDate() == null) {
            LearnedCourseEntity lc = smnetLearnedCourseToAndroid(local, context.getCourseId(), context.getUserId());

            // Only ACTIVE is carried over and then forgotten. Any other saved status leaves the
            // mapped INACTIVE in place and stays in the field.
            if(savedStatus == StatusType.ACTIVE) {
                lc.setStatus(savedStatus);
                savedStatus = null;
            }

            new com.elnefen.backend.dao.LearnedCourseDao().update(lc, context.getCourseId(), context.getUserId());
        }
    }
}
