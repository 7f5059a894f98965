/*
 * Applies an answer to a page that is learned once, with no repetition scheduling. In new-material
 * mode it marks the page learned, advances the course's daily progress and revision, and queues a
 * drill after a wrong answer. In drill mode it updates the first stored drill for the page. Any
 * other mode changes nothing.
 */
package com.elnefen.backend.learnLogic.learn;

import com.elnefen.backend.dao.DrillDao;
import com.elnefen.backend.dao.LearnedCourseDao;
import com.elnefen.backend.dao.LearnedPageDao;
import com.elnefen.backend.learnLogic.learn.answer.AnswerData;
import com.elnefen.backend.localApi.utils.DaysConverter;
import com.elnefen.backend.model.table.learn.DrillEntity;
import com.elnefen.backend.model.table.learn.LearnedPagesEntity;

import java.util.LinkedList;

import org.joda.time.DateTime;

public class LearnOnce extends LearnItem{

    public LearnOnce(AnswerData answerData) {
        super(answerData);
    }

    public void process() {
        if (answerData.getMode().isNewMaterial()) {
            LearnedPagesEntity learned = new LearnedPagesEntity(answerData.getUserId(), answerData.getCourseId(), answerData.getPage().getNumber());
            learned.setModified(new DateTime());
            // No exception from this insert is caught here, so a failure leaves process before any
            // course counters are touched.
            new LearnedPageDao().insert(learned);
            // On the first answer of a new day the stored day differs from today, so todayDone
            // restarts at 0 and the increment below makes it 1.
            if (answerData.getLearnedCourseEntity().getToday() != DaysConverter.Companion.todayInDays()) {
                answerData.getLearnedCourseEntity().setTodayDone(0);
                answerData.getLearnedCourseEntity().setToday(DaysConverter.Companion.todayInDays());
            }

            answerData.getLearnedCourseEntity().setLastPageNum(answerData.getPage().getNumber());
            answerData.getLearnedCourseEntity().setTodayDone(answerData.getLearnedCourseEntity().getTodayDone() + 1);
            answerData.getLearnedCourseEntity().setModified(new DateTime());
            answerData.getLearnedCourseEntity().setRevision(answerData.getLearnedCourseEntity().getRevision() + 1);
            new LearnedCourseDao().update(answerData.getLearnedCourseEntity(), answerData.getLearnedCourseEntity().getCourseId(), answerData.getLearnedCourseEntity().getUserId());

            DrillEntity drill = new DrillEntity();
            if (!answerData.getAnswer().know()) {
                drill = new DrillEntity(answerData.getUserId(), answerData.getCourseId(), answerData.getPage().getNumber());
                drill.setModified(new DateTime());
                new DrillDao().insert(drill);
            }
        } else if (answerData.getMode().isDrills()) {
            if (!answerData.getAnswer().know()) {
                LinkedList<DrillEntity> drills = new DrillDao().select(answerData.getCourseId(), answerData.getUserId(), answerData.getPage().getNumber());
                // With no drill stored for the page, a wrong answer writes nothing.
                if (!drills.isEmpty()) {
                    drills.getFirst().setCounter(drills.getFirst().getCounter() + 1);
                    drills.getFirst().setModified(new DateTime());
                    new DrillDao().update(drills.getFirst());
                }
            } else {
                LinkedList<DrillEntity> drills = new DrillDao().select(answerData.getCourseId(), answerData.getUserId(), answerData.getPage().getNumber());
                if (!drills.isEmpty()) {
                    // A known answer marks the drill done but, unlike LearnExercise, does not bump
                    // its counter.
                    drills.getFirst().setDone(true);
                    drills.getFirst().setModified(new DateTime());
                    new DrillDao().update(drills.getFirst());
                }
            }
        }
    }
}
