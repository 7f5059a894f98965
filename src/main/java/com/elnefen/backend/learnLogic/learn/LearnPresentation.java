/*
 * Handles presentation pages. Only in new-material mode does it mark the page learned and advance
 * the course's daily progress, rolling todayDone back to 0 when the stored day is not today. Other
 * modes have no effect, and nothing is returned.
 */
package com.elnefen.backend.learnLogic.learn;

import com.elnefen.backend.dao.LearnedCourseDao;
import com.elnefen.backend.dao.LearnedPageDao;
import com.elnefen.backend.learnLogic.learn.answer.AnswerData;
import com.elnefen.backend.localApi.utils.DaysConverter;
import com.elnefen.backend.model.table.learn.LearnedPagesEntity;

import org.joda.time.DateTime;

public class LearnPresentation extends LearnItem{

    public LearnPresentation(AnswerData answerData) {
        super(answerData);
    }

    public void process() {
        if (answerData.getMode().isNewMaterial()) {
            LearnedPagesEntity learned = new LearnedPagesEntity(answerData.getUserId(), answerData.getCourseId(), answerData.getPage().getNumber());
            learned.setModified(new DateTime());
            new LearnedPageDao().insert(learned);
            if (answerData.getLearnedCourseEntity().getToday() != getTodayInDays()) {
                answerData.getLearnedCourseEntity().setTodayDone(0);
                answerData.getLearnedCourseEntity().setToday(getTodayInDays());
            }
            answerData.getLearnedCourseEntity().setLastPageNum(answerData.getPage().getNumber());
            answerData.getLearnedCourseEntity().setTodayDone(answerData.getLearnedCourseEntity().getTodayDone() + 1);
            // Unlike the other handlers, this one leaves the course's modified time and revision
            // unchanged before writing the row by course id and user id.
            new LearnedCourseDao().update(answerData.getLearnedCourseEntity(), answerData.getLearnedCourseEntity().getCourseId(), answerData.getLearnedCourseEntity().getUserId());
        }
    }

    private int getTodayInDays() {
        return DaysConverter.Companion.todayInDays();
    }
}
