/*
 * Gson fills value and skips time and dontAskAgain, which have no field. A missing value stays 0,
 * so know() is false; 3 gives true, 2 false.
 */
package com.elnefen.backend.learnLogic.learn.answer;

/**
 * The grade part of an answer JSON, e.g. {"value":5,"time":0,"dontAskAgain":false}.
 */
public class Answer {

    /**
     * Grades below this are lapses in ElneFen8, so they count as not known.
     */
    private static final short LOWEST_KNOWN_GRADE = 3;

    private short value;

    public short getValue() {
        return value;
    }

    public boolean know() {
        return value >= LOWEST_KNOWN_GRADE;
    }
}
