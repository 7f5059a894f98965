/*
 * Holds the text of one page of a course: question, answer, their titles, chapter and lesson
 * titles, and a speech string. The question, answer and question title each also have an EN
 * variant, and the whole is a mutable bean extending SynchronizableData with direct accessors.
 */
package net.elnefen.common.synchronization.model;

public class PageContent extends SynchronizableData implements
		SynchronizablePageContent {
	private String answer;
	/**
	 * Stored independently of answer, so setting one leaves the other untouched.
	 */
	private String answerEN;
	/**
	 * All text fields start as null and may stay null; each getter returns whatever was last set.
	 */
	private String chapterTitle;
	private String courseId;
	private String lessonTitle;
	/**
	 * A primitive int, so it reads 0 when unset, and it is not checked against any page count.
	 */
	private int pageNumber;
	private String question;
	private String questionEN;
	private String questionTitle;
	private String questionTitleEN;
	/**
	 * An opaque string; nothing here parses or checks it.
	 */
	private String speech;

	@Override
	public String getAnswer() {
		return answer;
	}

	@Override
	public String getAnswerEN() {
		return answerEN;
	}

	@Override
	public String getChapterTitle() {
		return chapterTitle;
	}

	@Override
	public String getCourseId() {
		return courseId;
	}

	@Override
	public String getLessonTitle() {
		return lessonTitle;
	}

	@Override
	public int getPageNumber() {
		return pageNumber;
	}

	@Override
	public String getQuestion() {
		return question;
	}

	@Override
	public String getQuestionEN() {
		return questionEN;
	}

	@Override
	public String getQuestionTitle() {
		return questionTitle;
	}

	@Override
	public String getQuestionTitleEN() {
		return questionTitleEN;
	}

	@Override
	public String getSpeech() {
		return speech;
	}

	@Override
	public void setAnswer(String answer) {
		this.answer = answer;
	}

	@Override
	public void setAnswerEN(String answerEN) {
		this.answerEN = answerEN;
	}

	@Override
	public void setChapterTitle(String chapterTitle) {
		this.chapterTitle = chapterTitle;
	}

	@Override
	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	@Override
	public void setLessonTitle(String lessonTitle) {
		this.lessonTitle = lessonTitle;
	}

	@Override
	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	@Override
	public void setQuestion(String question) {
		this.question = question;
	}

	@Override
	public void setQuestionEN(String questionEN) {
		this.questionEN = questionEN;
	}

	@Override
	public void setQuestionTitle(String questionTitle) {
		this.questionTitle = questionTitle;
	}

	@Override
	public void setQuestionTitleEN(String questionTitleEN) {
		this.questionTitleEN = questionTitleEN;
	}

	@Override
	public void setSpeech(String speech) {
		this.speech = speech;
	}
}
