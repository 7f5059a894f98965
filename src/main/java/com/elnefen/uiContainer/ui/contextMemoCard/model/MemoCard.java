/*
 * A plain holder of two strings, question and answer, read and written only through its accessors;
 * both stay null until set, and nothing here checks what they contain.
 */
package com.elnefen.uiContainer.ui.contextMemoCard.model;

/**
 * Gson serialises this as the outer JSON of a new card: each side holds the JSON of a
 * {@link MemoCardContent}.
 */
public class MemoCard {

    private String question;

    private String answer;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setQuestion(final String question) {
        this.question = question;
    }

    public void setAnswer(final String answer) {
        this.answer = answer;
    }
}
