package com.elnefen.backend.learnLogic.learn;

import com.elnefen.backend.learnLogic.learn.answer.AlgorithmCollection;
import com.elnefen.backend.learnLogic.learn.answer.AlgorithmItem;
import com.elnefen.backend.learnLogic.learn.answer.AnswerData;
import com.elnefen.backend.localApi.utils.DaysConverter;
import com.elnefen.backend.model.table.learn.RepetitionEntity;

import net.elnefen.common.algorithm.ElneFen8;

public class ElneFenAlgorithm {

    private AnswerData answerData;
    private RepetitionEntity exercise;

    public ElneFenAlgorithm(RepetitionEntity repetitionEntity, AnswerData answerData) {
        this.exercise = repetitionEntity;
        this.answerData = answerData;
    }

    /**
     * Runs one ElneFen8 step on the repetition entity for today's day number, using course-wide
     * state from the learned course. The grade is then stored on the entity.
     */
    public void execute() {
        int today = getTodayInDays();

        AlgorithmCollection collection = new AlgorithmCollection(answerData.getLearnedCourseEntity());
        AlgorithmItem item = new AlgorithmItem(exercise);

        // The answer value is passed to the algorithm as the grade, and today is a day count, not
        // a timestamp.
        ElneFen8 elnefen = new ElneFen8(collection, item, answerData.getAnswer().getValue(), today);

        elnefen.execute();
        exercise.setGrades(answerData.getAnswer().getValue());
    }

    private int getTodayInDays() {
        return DaysConverter.Companion.todayInDays();
    }

}
