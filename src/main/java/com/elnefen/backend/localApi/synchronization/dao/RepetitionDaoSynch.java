/*
 * Synchronizes spaced-repetition state for one user and one course. Local entities are mapped
 * field by field to Repetition objects and back. Dates are converted on the way, since the last
 * repetition is stored locally in DaysConverter units while the synchronization model uses
 * java.util.Date. The reverse mapping also computes the next repetition, which the synchronization
 * model does not carry. Lookups and change queries are scoped by both course and user from the
 * context.
 */
package com.elnefen.backend.localApi.synchronization.dao;

import com.elnefen.backend.localApi.utils.DaysConverter;
import com.elnefen.backend.model.table.learn.RepetitionEntity;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.daos.RepetitionDao;
import net.elnefen.common.synchronization.model.Repetition;
import net.elnefen.common.synchronization.model.SynchronizableRepetition;

import org.joda.time.DateTime;

public class RepetitionDaoSynch implements RepetitionDao {

    /**
     * Grades are stored locally as getGrades and sent as lastGrade. The interval history becomes
     * previousIntervals, and the course id becomes a guid via SynchUtil.
     */
    private SynchronizableRepetition androidToSmnetRepetition(RepetitionEntity repetitionEntity) {
        Repetition repetition = new Repetition();
        repetition.setAFactor(repetitionEntity.getAFactor());
        repetition.setCourseId(SynchUtil.getGuid(repetitionEntity.getCourseId()));
        repetition.setEstimatedFi(repetitionEntity.getEstimatedFi());
        repetition.setDismissed(repetitionEntity.isDismissed());
        repetition.setExpectedFi(repetitionEntity.getExpectedFi());
        repetition.setFirstGrade(repetitionEntity.getFirstGrade());
        repetition.setInterval(repetitionEntity.getInterval());
        repetition.setLapses(repetitionEntity.getLapses());
        repetition.setLastGrade(repetitionEntity.getGrades());
        // The stored last-repetition value is converted with DaysConverter.fromDays and then to a
        // Date of the same milliseconds.
        DateTime dateTime = DaysConverter.Companion.fromDays(repetitionEntity.getLastRepetition());
        repetition.setLastRepetition(new Date(dateTime.getMillis()));
        repetition.setModified(new Date(repetitionEntity.getModified().getMillis()));
        repetition.setNormalizedGrade(repetitionEntity.getNormalizedGrade());
        repetition.setPageNumber(repetitionEntity.getPageNumber());
        repetition.setPreviousIntervals(repetitionEntity.getIntervalHistory());
        repetition.setRepetitionCategory(repetitionEntity.getRepetitionsCategory());
        repetition.setRepetitions(repetitionEntity.getRepetitions());
        repetition.setUFactor(repetitionEntity.getUFactor());
        return repetition;
    }

    @Override
    public List<SynchronizableRepetition> getSynchronizables(Date since, SynchronizationContext context) {
        com.elnefen.backend.dao.RepetitionDao repetitionDao = new com.elnefen.backend.dao.RepetitionDao();
        // Only repetitions of the context's user in the context's course that changed after since
        // are returned.
        LinkedList<RepetitionEntity> localRepetitions = repetitionDao.getSynchronizables(context.getCourseId(), context.getUserId(), new DateTime(since.getTime()));

        // Returns null when there are no local changes.
        if (!(localRepetitions.isEmpty())) {
            LinkedList<SynchronizableRepetition> repetitions = new LinkedList<>();
            for (RepetitionEntity localRepetition : localRepetitions) {
                SynchronizableRepetition synchronizableRepetition = androidToSmnetRepetition(localRepetition);
                repetitions.add(synchronizableRepetition);
            }
            return repetitions;
        }
        return null;
    }

    /**
     * Builds a new entity owned by the context's user and course, ignoring any user or course
     * carried by the record.
     */
    private RepetitionEntity smnetRepeitionToAndroid(SynchronizableRepetition synchronizableRepetition, SynchronizationContext context) {
        RepetitionEntity repetitionEntity = new RepetitionEntity();
        repetitionEntity.setUserId(context.getUserId());
        repetitionEntity.setAFactor(synchronizableRepetition.getAFactor());
        repetitionEntity.setCourseId(context.getCourseId());
        repetitionEntity.setEstimatedFi(synchronizableRepetition.getEstimatedFi());
        repetitionEntity.setExpectedFi(synchronizableRepetition.getExpectedFi());
        // The int grade, lapses, category and repetitions counts are cast to short; a value above
        // 32767 wraps to a negative number.
        repetitionEntity.setFirstGrade((short) synchronizableRepetition.getFirstGrade());
        repetitionEntity.setInterval(synchronizableRepetition.getInterval());
        repetitionEntity.setLapses((short) synchronizableRepetition.getLapses());
        repetitionEntity.setGrades(synchronizableRepetition.getLastGrade());
        repetitionEntity.setDismissed(synchronizableRepetition.isDismissed());
        DateTime dateTime = new DateTime(synchronizableRepetition.getLastRepetition().getTime());
        // The Date is turned into a Joda DateTime and then into days with DaysConverter.toDays,
        // the reverse of the conversion used when reading.
        repetitionEntity.setLastRepetition(DaysConverter.Companion.toDays(dateTime));
        repetitionEntity.setModified(synchronizableRepetition.getModified().getTime());
        repetitionEntity.setNormalizedGrade(synchronizableRepetition.getNormalizedGrade());
        repetitionEntity.setPageNumber(synchronizableRepetition.getPageNumber());
        repetitionEntity.setIntervalHistory(synchronizableRepetition.getPreviousIntervals());
        repetitionEntity.setRepetitionsCategory((short) synchronizableRepetition.getRepetitionCategory());

        repetitionEntity.setRepetitions((short) synchronizableRepetition.getRepetitions());
        repetitionEntity.setUFactor(synchronizableRepetition.getUFactor());
        // Next repetition is derived as last repetition plus interval, in the units toDays
        // returns; for example, a last repetition of 18000 and an interval of 7 give 18007. This
        // line must come after both fields are set, because it reads them back from the entity.
        repetitionEntity.setNextRepetition(repetitionEntity.getLastRepetition() + repetitionEntity.getInterval());
        return repetitionEntity;
    }

    @Override
    public void add(SynchronizableRepetition synchronizableRepetition, SynchronizationContext context) {
        RepetitionEntity repetitionEntity = smnetRepeitionToAndroid(synchronizableRepetition, context);
        com.elnefen.backend.dao.RepetitionDao repetitionDao = new com.elnefen.backend.dao.RepetitionDao();
        repetitionDao.insert(repetitionEntity);
    }

    @Override
    public SynchronizableRepetition getLocal(SynchronizableRepetition synchronizableRepetition, SynchronizationContext context) {
        com.elnefen.backend.dao.RepetitionDao repetitionDao = new com.elnefen.backend.dao.RepetitionDao();
        // A repetition is identified by course, user and page number.
        RepetitionEntity localRepetition = repetitionDao.select(context.getCourseId(), context.getUserId(), synchronizableRepetition.getPageNumber());
        if (localRepetition != null) {
            return androidToSmnetRepetition(localRepetition);
        }
        return null;
    }

    @Override
    public void update(SynchronizableRepetition synchronizableRepetition, SynchronizationContext context) {
        RepetitionEntity repetitionEntity = smnetRepeitionToAndroid(synchronizableRepetition, context);
        com.elnefen.backend.dao.RepetitionDao repetitionDao = new com.elnefen.backend.dao.RepetitionDao();
        // The full entity, including the recomputed next repetition, replaces the local row.
        repetitionDao.update(repetitionEntity);
    }
}
