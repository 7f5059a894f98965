/*
 * Holds a course, user and day plus a repetition count, but serializes only the count, as
 * {"number": n}. The day is taken from DaysConverter when the object is built and can be
 * overridden by setToday. number stays 0 until setNumber is called.
 */
package com.elnefen.backend.localApi.api.learn.repetition;

import com.elnefen.backend.localApi.utils.DaysConverter;

import org.json.JSONException;
import org.json.JSONObject;

public class NumberOfRepetitionsAndDrills {

    public static final String TAG_COUNT = "Count";

    public NumberOfRepetitionsAndDrills(int courseId, int userId) {
        this.courseId = courseId;
        this.userId = userId;
    }

    /**
     * Field initializers run before the constructor body, so today is fixed when the object is
     * created, not when it is serialized.
     */
    private int today = getTodayInDays();
    private int number;
    private int userId;
    private int courseId;

    private int getTodayInDays() {
        return DaysConverter.Companion.todayInDays();
    }

    public int getCourseId() {
        return courseId;
    }

    public int getToday() {
        return today;
    }

    public int getUserId() {
        return userId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setToday(int today) {
        this.today = today;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Only number is written; the ids and the day never reach the output.
     */
    public String toJSONString() {
        JSONObject json = new JSONObject();
        try {
            json.put("number", number);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }


}
