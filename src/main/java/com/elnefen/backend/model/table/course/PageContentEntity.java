/*
 * Holds the stored text of one course page: chapter, lesson and question titles, the question and
 * answer in two variants, speech text, audio flags, template id and modification time. SXdata
 * copies the text fields out of an instance returned by PageContentDao.select. The audio flags and
 * the time also accept string or numeric input beside their natural types.
 */
package com.elnefen.backend.model.table.course;

import org.joda.time.DateTime;

public class PageContentEntity {
    /**
     * A primitive long row id, so it reads 0 until set.
     */
    private long _id;
    private String answer;
    private boolean answerAudio;
    private String answerEn;
    private String chapterTitle;
    /**
     * The Integer ids stay null until set, unlike the primitive _id.
     */
    private Integer courseId;
    private String lessonTitle;
    private DateTime modified;
    private Integer pageNumber;
    private String question;
    private boolean questionAudio;
    private String questionEn;
    private String questionTitle;
    private String questionTitleEn;
    /**
     * Starts as an empty string while every other text field starts null. SXdata therefore copies
     * "" into its speech field and emits a speech key in its JSON even when none was stored,
     * unless setSpeech was given null.
     */
    private String speech = "";
    private Integer templateId;

    public long get_id() {
        return _id;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAnswerEn() {
        return answerEn;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public Integer getCourseId() {
        return courseId;
    }

    public String getLessonTitle() {
        return lessonTitle;
    }

    public DateTime getModified() {
        return modified;
    }

    public Integer getPageNumber() {
        return pageNumber;
    }

    public String getQuestion() {
        return question;
    }

    public String getQuestionEn() {
        return questionEn;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public String getQuestionTitleEn() {
        return questionTitleEn;
    }

    public String getSpeech() {
        return speech;
    }

    public Integer getTemplateId() {
        return templateId;
    }

    public boolean isAnswerAudio() {
        return answerAudio;
    }

    public boolean isQuestionAudio() {
        return questionAudio;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setAnswerAudio(boolean answerAudio) {
        this.answerAudio = answerAudio;
    }

    public void setAnswerEn(String answerEn) {
        this.answerEn = answerEn;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    public void setLessonTitle(String lessonTitle) {
        this.lessonTitle = lessonTitle;
    }

    public void setModified(DateTime modified) {
        this.modified = modified;
    }

    public void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestionAudio(boolean questionAudio) {
        this.questionAudio = questionAudio;
    }

    public void setQuestionEn(String questionEn) {
        this.questionEn = questionEn;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    public void setQuestionTitleEn(String questionTitleEn) {
        this.questionTitleEn = questionTitleEn;
    }

    public void setSpeech(String speech) {
        this.speech = speech;
    }

    public void setTemplateId(Integer templateId) {
        this.templateId = templateId;
    }

    /**
     * A Long argument binds to Joda's DateTime(Object) constructor, which treats null as the
     * current time.
     */
    public void setModified(Long modified) {
        this.modified = new DateTime(modified);
    }

    /**
     * Only a case-insensitive true sets the flag; null or other text clears it.
     * setQuestionAudio(String) below follows the same rule.
     */
    public void setAnswerAudio(String answerAudio) {
        this.answerAudio = "true".equalsIgnoreCase(answerAudio);
    }

    public void setQuestionAudio(String questionAudio) {
        this.questionAudio = "true".equalsIgnoreCase(questionAudio);
    }
}
