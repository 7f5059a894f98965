/*
 * Gathers what one answer needs at construction. It parses the answer JSON with Gson and loads the
 * page and learned course through their DAOs, so each instance costs two database reads. The
 * getters return those same objects without reloading, so changes made through the entity stay
 * visible to every holder until it is saved.
 */
package com.elnefen.backend.learnLogic.learn.answer;

import com.google.gson.Gson;
import com.elnefen.backend.dao.LearnedCourseDao;
import com.elnefen.backend.dao.PageDao;
import com.elnefen.backend.localApi.api.pages.LearnMode;
import com.elnefen.backend.model.table.course.PageEntity;
import com.elnefen.backend.model.table.learn.LearnedCourseEntity;

/**
 * One answer to one page: the page, the user's learned course (one instance, which the handlers
 * change and then save) and the graded answer.
 */
public class AnswerData {

    private final int userId;
    private final int courseId;
    private final LearnMode mode;
    private final Answer answer;
    private PageEntity page;
    private LearnedCourseEntity learnedCourseEntity;

    public AnswerData(int userId, int courseId, int pageNumber, String answerJson, LearnMode mode) {
        this.userId = userId;
        this.courseId = courseId;
        this.mode = mode;
        // A null answer string gives a null Answer. Malformed JSON throws Gson's
        // JsonSyntaxException here, before either database read.
        this.answer = new Gson().fromJson(answerJson, Answer.class);
        this.page = new PageDao().select(courseId, pageNumber);
        this.learnedCourseEntity = new LearnedCourseDao().select(courseId, userId);
    }

    public int getUserId() {
        return userId;
    }

    public int getCourseId() {
        return courseId;
    }

    public LearnMode getMode() {
        return mode;
    }

    public PageEntity getPage() {
        return page;
    }

    public LearnedCourseEntity getLearnedCourseEntity() {
        return learnedCourseEntity;
    }

    public Answer getAnswer() {
        return answer;
    }
}
