/*
 * Carries one user's progress record for a course and turns it into a JSON string: last page
 * reached, pages per day, language pair, title and type. Fields are filled through setters, and
 * the language setters accept a Language, a String id or an Integer, converting through
 * Language.fromString or Language.fromInt. toJSONString then reads every value back through the
 * getters. The TAG constants are public, so other code can use the same keys.
 */
package com.elnefen.backend.model.api.learncourses;

import net.elnefen.util.language.Language;
import com.elnefen.backend.model.api.course.enums.CourseType;

import org.json.JSONException;
import org.json.JSONObject;

public class LearntCoursesEntity {

    /**
     * Keys of the JSON built by toJSONString. TAG_PAGES_PER_DAY is pagesPerDay, while the field
     * and its accessors use pagePerDay.
     */
    public static final String TAG_USER_ID          = "userId";
    public static final String TAG_COURSE_ID        = "courseId";
    public static final String TAG_LAST_PAGE_NUMBER = "lastPageNumber";
    public static final String TAG_IS_MOVIE_COURSES = "isMovieCourses";
    public static final String TAG_LANGUAGE_SOURCE  = "languageSource";
    public static final String TAG_LANGUAGE_TAUGHT  = "languageTaught";
    public static final String TAG_PAGES_PER_DAY    = "pagesPerDay";
    public static final String TAG_TITLE            = "title";
    public static final String TAG_TYPE             = "type";

    private int userId;
    private int courseId;
    private int lastPageNumber;
    /**
     * Kept as an int flag rather than a boolean; this class gives no meaning to particular values.
     */
    private int isMovieCourses;
    private Language languageSource;
    private Language languageTaught;
    private int pagePerDay;
    private String title;
    private CourseType type;

    public int getCourseId() {
        return courseId;
    }

    public int getIsMovieCourses() {
        return isMovieCourses;
    }

    public Language getLanguageSource() {
        return languageSource;
    }

    public Language getLanguageTaught() {
        return languageTaught;
    }

    public int getLastPageNumber() {
        return lastPageNumber;
    }

    public int getPagePerDay() {
        return pagePerDay;
    }

    public String getTitle() {
        return title;
    }

    public CourseType getType() {
        return type;
    }

    public int getUserId() {
        return userId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setIsMovieCourses(int isMovieCourses) {
        this.isMovieCourses = isMovieCourses;
    }

    public void setLanguageSource(Language languageSource) {
        this.languageSource = languageSource;
    }

    /**
     * setLanguageSource and setLanguageTaught each have three overloads, so a bare null literal
     * does not compile; pass a typed reference to pick one.
     */
    public void setLanguageSource(String id) {
        languageSource = Language.fromString(id);
    }

    public void setLanguageTaught(Language languageTaught) {
        this.languageTaught = languageTaught;
    }

    public void setLanguageTaught(String id) {
        languageTaught = Language.fromString(id);
    }

    public void setLastPageNumber(int lastPageNumber) {
        this.lastPageNumber = lastPageNumber;
    }

    public void setPagePerDay(int pagePerDay) {
        this.pagePerDay = pagePerDay;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(CourseType type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setLanguageSource(Integer languageSource) {
        this.languageSource = Language.fromInt(languageSource);
    }

    public void setLanguageTaught(Integer languageTaught) {
        this.languageTaught = Language.fromInt(languageTaught);
    }

    /**
     * Only JSONException is caught and printed, so a failure partway still returns a string
     * holding the keys put so far. A null type makes getType().toString() throw
     * NullPointerException, which is not caught here and reaches the caller. Null languages or a
     * null title are dropped from the object rather than written as null.
     */
    public String toJSONString() {
        JSONObject result = new JSONObject();

        try {
            result.put(TAG_USER_ID, getUserId());
            result.put(TAG_COURSE_ID, getCourseId());
            result.put(TAG_LAST_PAGE_NUMBER, getLastPageNumber());
            result.put(TAG_IS_MOVIE_COURSES, getIsMovieCourses());
            result.put(TAG_LANGUAGE_SOURCE, getLanguageSource());
            result.put(TAG_LANGUAGE_TAUGHT, getLanguageTaught());
            result.put(TAG_PAGES_PER_DAY, getPagePerDay());
            result.put(TAG_TITLE, getTitle());
            result.put(TAG_TYPE, getType().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result.toString();
    }
}
