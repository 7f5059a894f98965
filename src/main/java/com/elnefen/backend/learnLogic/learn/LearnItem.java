/*
 * Base for the learn handlers, holding the AnswerData their process methods read.
 */
package com.elnefen.backend.learnLogic.learn;

import com.elnefen.backend.learnLogic.learn.answer.AnswerData;

public class LearnItem {

    protected AnswerData answerData;

    public LearnItem(AnswerData answerData) {
        this.answerData = answerData;
    }
}
