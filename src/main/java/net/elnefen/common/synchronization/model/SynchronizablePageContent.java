/*
 * Contract for the text of one course page: chapter, lesson and question titles, the question and
 * answer, and a speech string.
 */
package net.elnefen.common.synchronization.model;

public interface SynchronizablePageContent extends Synchronizable {

    String getAnswer();

    /**
     * Question, question title and answer each have a separate EN variant, so a page carries two
     * parallel sets of these three texts that must be set independently.
     */
    String getAnswerEN();

    String getChapterTitle();

    String getCourseId();

    String getLessonTitle();

    int getPageNumber();

    String getQuestion();

    String getQuestionEN();

    String getQuestionTitle();

    String getQuestionTitleEN();

    String getSpeech();

    void setAnswer(String answer);

    void setAnswerEN(String answerEN);

    void setChapterTitle(String chapterTitle);

    void setCourseId(String courseId);

    void setLessonTitle(String lessonTitle);

    void setPageNumber(int pageNumber);

    void setQuestion(String question);

    void setQuestionEN(String questionEN);

    void setQuestionTitle(String questionTitle);

    void setQuestionTitleEN(String questionTitleEN);

    void setSpeech(String speech);
}
