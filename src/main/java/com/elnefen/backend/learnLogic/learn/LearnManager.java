/*
 * Builds an AnswerData from the request and then dispatches on the page type code: 1 goes to
 * LearnPresentation, 6 to LearnOnce and 7 to LearnExercise. Only exercise pages can return a
 * nonzero value, the scheduled interval; any other type returns 0.
 */
package com.elnefen.backend.learnLogic.learn;

import com.elnefen.backend.learnLogic.learn.answer.AnswerData;
import com.elnefen.backend.localApi.api.pages.LearnMode;

public class LearnManager {
    private AnswerData answerData;

    public int learning(int userId, int courseId, int pageNumber, LearnMode mode, String answer){
        answerData = new AnswerData(userId, courseId, pageNumber, answer, mode);
        switch (answerData.getPage().getType().toInt()) {
            case 1: new LearnPresentation(answerData).process();
                break;
            case 6: new LearnOnce(answerData).process();
                break;
            case 7: return new LearnExercise(answerData).process();
        }
        return 0;
    }
}
