/*
 * Applies one answer to an exercise page, with the branch chosen by the learn mode in answerData.
 * New material marks the page learned, creates a repetition graded by ElneFenAlgorithm, schedules
 * it, advances the course's daily progress and revision, and queues a drill after a wrong answer.
 * Drill mode updates the first stored drill for the page. Repetition mode reruns the algorithm on
 * the stored repetition, keeps the old interval in its history, reschedules it and may queue a
 * drill.
 */
package com.elnefen.backend.learnLogic.learn;

import android.database.sqlite.SQLiteConstraintException;

import com.crashlytics.android.Crashlytics;
import com.elnefen.backend.dao.DrillDao;
import com.elnefen.backend.dao.LearnedCourseDao;
import com.elnefen.backend.dao.LearnedPageDao;
import com.elnefen.backend.dao.RepetitionDao;
import com.elnefen.backend.learnLogic.learn.answer.AnswerData;
import com.elnefen.backend.localApi.utils.DaysConverter;
import com.elnefen.backend.model.table.learn.DrillEntity;
import com.elnefen.backend.model.table.learn.LearnedPagesEntity;
import com.elnefen.backend.model.table.learn.RepetitionEntity;

import java.util.LinkedList;
import java.util.List;

import org.joda.time.DateTime;

import timber.log.Timber;

public class LearnExercise extends LearnItem{

    public LearnExercise(AnswerData answerData) {
        super(answerData);
    }

    /**
     * Returns the new interval in days, or 0 in drill mode, in any other mode, or when no stored
     * repetition exists.
     */
    public int process() {
        if (answerData.getMode().isNewMaterial()) {
            LearnedPagesEntity learned = new LearnedPagesEntity(answerData.getUserId(), answerData.getCourseId(), answerData.getPage().getNumber());
            learned.setModified(new DateTime());
            // A constraint failure on this insert is reported to Crashlytics with the user, course
            // and page keys and then ignored, so the repetition, course and drill updates below
            // still run.
            try {
                new LearnedPageDao().insert(learned);
            }catch (SQLiteConstraintException e){
                Crashlytics.setInt("userId", answerData.getUserId());
                Crashlytics.setInt("courseId", answerData.getCourseId());
                Crashlytics.setInt("pageNumber", answerData.getPage().getNumber());
                Crashlytics.logException(e);
            }

            RepetitionEntity repetitionEntity = new RepetitionEntity(answerData.getUserId(), answerData.getCourseId(), answerData.getPage().getNumber());

            // The algorithm sets the interval, so it must run before nextRepetition is computed;
            // with today at 18000 and an interval of 3, the next repetition becomes day 18003.
            ElneFenAlgorithm elneFen = new ElneFenAlgorithm(repetitionEntity, answerData);
            elneFen.execute();

            repetitionEntity.setNextRepetition(getTodayInDays() + repetitionEntity.getInterval());
            repetitionEntity.setModified(new DateTime());
            new RepetitionDao().insert(repetitionEntity);
            // The stored day differs from today on the first answer of a new day, so todayDone is
            // reset to 0 first and the increment below leaves it at 1.
            if (answerData.getLearnedCourseEntity().getToday() != getTodayInDays()) {
                answerData.getLearnedCourseEntity().setTodayDone(0);
                answerData.getLearnedCourseEntity().setToday(getTodayInDays());
            }

            answerData.getLearnedCourseEntity().setLastPageNum(answerData.getPage().getNumber());
            answerData.getLearnedCourseEntity().setTodayDone(answerData.getLearnedCourseEntity().getTodayDone() + 1);
            answerData.getLearnedCourseEntity().setModified(new DateTime());
            // Revision goes up by one for each change, and the row is written by course id and
            // user id.
            answerData.getLearnedCourseEntity().setRevision(answerData.getLearnedCourseEntity().getRevision() + 1);
            new LearnedCourseDao().update(answerData.getLearnedCourseEntity(), answerData.getLearnedCourseEntity().getCourseId(), answerData.getLearnedCourseEntity().getUserId());

            // The empty drill is only a placeholder; a drill is stored only when the answer was
            // not known.
            DrillEntity drill = new DrillEntity();
            if (!answerData.getAnswer().know()) {
                drill = new DrillEntity(answerData.getUserId(), answerData.getCourseId(), answerData.getPage().getNumber());
                drill.setModified(new DateTime().getMillis());
                new DrillDao().insert(drill);
            }

            return repetitionEntity.getInterval();
        } else if (answerData.getMode().isDrills()) {
            // A wrong answer bumps the counter of the first matching drill and leaves it open;
            // with no drill, nothing is written.
            if (!answerData.getAnswer().know()) {
                LinkedList<DrillEntity> drills = new DrillDao().select(answerData.getCourseId(), answerData.getUserId(), answerData.getPage().getNumber());
                if (!drills.isEmpty()) {
                    drills.getFirst().setCounter(drills.getFirst().getCounter() + 1);
                    drills.getFirst().setModified(new DateTime());
                    new DrillDao().update(drills.getFirst());
                }
            } else {
                // A known answer marks the first drill done and bumps its counter; an exception
                // from the update is printed and swallowed.
                LinkedList<DrillEntity> drills = new DrillDao().select(answerData.getCourseId(), answerData.getUserId(), answerData.getPage().getNumber());
                if (!drills.isEmpty()) {
                    drills.getFirst().setDone(true);
                    drills.getFirst().setCounter(drills.getFirst().getCounter() + 1);
                    drills.getFirst().setModified(new DateTime());
                    try{
                    new DrillDao().update(drills.getFirst());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    //остальные пропускаются так как выполнены
                }
            }
        } else if (answerData.getMode().isRepetitions()) {
            // A null result means the page has no repetition row, and the method then falls
            // through to return 0 without writing anything.
            RepetitionEntity repetitionEntity = new RepetitionDao().select(answerData.getCourseId(), answerData.getUserId(), answerData.getPage().getNumber());
            if (repetitionEntity != null) {
                // Read before execute, because the algorithm overwrites the interval and the
                // history must receive the value from before this answer.
                int oldInterval = repetitionEntity.getInterval();
                ElneFenAlgorithm elneFen = new ElneFenAlgorithm(repetitionEntity, answerData);
                elneFen.execute();
                repetitionEntity.addIntervalToHistory(oldInterval);
            
                repetitionEntity.setNextRepetition(getTodayInDays() + repetitionEntity.getInterval());
                repetitionEntity.setModified(new DateTime());
                new RepetitionDao().update(repetitionEntity);

                // Only modified and revision change here; today, todayDone and lastPageNum are
                // left as they are in repetition mode.
                answerData.getLearnedCourseEntity().setModified(new DateTime());
                answerData.getLearnedCourseEntity().setRevision(answerData.getLearnedCourseEntity().getRevision() + 1);
                new LearnedCourseDao().update(answerData.getLearnedCourseEntity(), answerData.getLearnedCourseEntity().getCourseId(), answerData.getLearnedCourseEntity().getUserId());

                DrillEntity drill = new DrillEntity();
                if (!answerData.getAnswer().know()) {
                    drill = new DrillEntity(answerData.getUserId(), answerData.getCourseId(), answerData.getPage().getNumber());
                    drill.setModified(new DateTime());
                    // An existing drill for the same page is logged through reportError, but the
                    // new drill is inserted regardless.
                    List<DrillEntity> existingDrills = new DrillDao().select(drill.getCourseId(), drill.getUserId(), drill.getPageNumber());
                    if (existingDrills != null && !existingDrills.isEmpty()) {
                        reportError(existingDrills.get(0), drill);
                    }
                    new DrillDao().insert(drill);
                }

                return repetitionEntity.getInterval();
            }
        }
        return 0;
    }

    private int getTodayInDays() {
        return DaysConverter.Companion.todayInDays();
    }

    /**
     * Builds a header line followed by both entities' toString on separate lines and logs it as a
     * Timber warning.
     */
    private void reportError(DrillEntity first, DrillEntity second) {
        String error = "";
        error += "Entity already present in Drills" + "\n";
        error += first.toString() + "\n";
        error += second.toString() + "\n";
        Timber.w("ButtonsProblem: %s", error);
    }
}
