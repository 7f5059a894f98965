/*
 * Builds a page's question-and-answer payload as a JSON object. The three-argument constructor
 * looks the page up through PageContentDao. When a row exists and the course is not a media
 * course, it copies the text fields across. When no row exists, it only derives an HTML5 page path
 * into source. The no-argument constructor and its setters fill a subset of fields by hand, and
 * toJSON emits whatever was set.
 */
package com.elnefen.backend.model.api.course.smxml;

import com.elnefen.backend.dao.PageContentDao;
import com.elnefen.backend.model.table.course.PageContentEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class SXdata {

    private static final String TAG_CHAPTER_TITLE = "chapter-title";
    private static final String TAG_ANSWER = "answer";
    private static final String TAG_ANSWER_EN = "answer-en";
    private static final String TAG_LESSON_TITLE = "lesson-title";
    private static final String TAG_QUESTION = "question";
    private static final String TAG_QUESTION_EN = "question-en";
    private static final String TAG_QUESTION_TITLE = "question-title";
    private static final String TAG_QUESTION_TITLE_EN = "question-title-en";
    private static final String TAG_SOURCE = "source";
    private static final String TAG_SPEECH = "speech";

    private String chapterTitle;
    private String answer;
    private String answerEn;
    private String lessonTitle;
    private String question;
    private String questionEn;
    private String questionTitle;
    private String questionTitleEn;
    private String source;
    private String speech;

    /**
     * Each X is a placeholder that the constructor fills in order: the first with the course id,
     * the second with the zero-padded page number.
     */
    private static final String TAG_SOURCE_TEMPLATE = "/media/X/html5/X/index.html";

    public SXdata() {
    }

    public void setAnswer(String value) {
        answer = value;
    }

    public void setChapterTitle(String value) {
        chapterTitle = value;
    }

    public void setLessonTitle(String value) {
        lessonTitle = value;
    }

    public void setQuestion(String value) {
        question = value;
    }

    public void setQuestionTitle(String value) {
        questionTitle = value;
    }

    /**
     * Every field is put under its tag. org.json drops a key whose value is null, so unset fields
     * are absent from the result rather than written as null.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject result = new JSONObject();

        result.put(TAG_CHAPTER_TITLE, chapterTitle);
        result.put(TAG_ANSWER, answer);
        result.put(TAG_ANSWER_EN, answerEn);
        result.put(TAG_LESSON_TITLE, lessonTitle);
        result.put(TAG_QUESTION, question);
        result.put(TAG_QUESTION_EN, questionEn);
        result.put(TAG_QUESTION_TITLE, questionTitle);
        result.put(TAG_QUESTION_TITLE_EN, questionTitleEn);
        result.put(TAG_SOURCE, source);
        result.put(TAG_SPEECH, speech);

        return result;
    }

    public SXdata(int courseId, int pageNumber, boolean mediaCourse) {
        PageContentDao dao = new PageContentDao();
        PageContentEntity pageContentEntity = dao.select(courseId, pageNumber);

        if( pageContentEntity == null ) {
            source = TAG_SOURCE_TEMPLATE;
            // replaceFirst takes a regex, but X is a plain literal here. With courseId 12 and
            // pageNumber 7 the path becomes /media/12/html5/00007/index.html.
            source = source.replaceFirst("X", Integer.toString(courseId));
            source = source.replaceFirst("X", String.format("%05d", pageNumber));
        } else {
            // For a media course with a stored row nothing is copied, so every field stays null
            // and toJSON yields an empty object.
            if( !mediaCourse ) {
                chapterTitle = pageContentEntity.getChapterTitle();
                questionTitleEn = pageContentEntity.getQuestionTitleEn();
                lessonTitle = pageContentEntity.getLessonTitle();
                answer = pageContentEntity.getAnswer();
                questionTitle = pageContentEntity.getQuestionTitle();
                question = pageContentEntity.getQuestion();
                answerEn = pageContentEntity.getAnswerEn();
                questionEn = pageContentEntity.getQuestionEn();
                speech = pageContentEntity.getSpeech();
            }
        }
    }
}
