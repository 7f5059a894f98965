/*
 * XML names for the page-content element, a page-number attribute plus child elements for each
 * text part of a page.
 */
package net.elnefen.common.synchronization.utils;

public class SynchronizablePageContentXmlElements {

	public static final String TAG_PAGE_CONTENT = "page-content";
	/**
	 * integer attribute
	 */
	public static final String ATTR_PAGE_NUMBER = "page-number";
	public static final String ATTR_MODIFIED = "modified";

	/**
	 * Child element names under page-content; each "-en" variant pairs with the plain element of
	 * the same name.
	 */
	public static final String TAG_SPEECH = "speech";
	public static final String TAG_ANSWER = "answer";
	public static final String TAG_QUESTION = "question";
	public static final String TAG_ANSWER_EN = "answer-en";
	public static final String TAG_QUESTION_EN = "question-en";
	public static final String TAG_QUESTION_TITLE = "question-title";
	public static final String TAG_QUESTION_TITLE_EN = "question-title-en";
	public static final String TAG_LESSON_TITLE = "lesson-title";
	public static final String TAG_CHAPTER_TITLE = "chapter-title";
	
}
