/*
 * Keeps a few integers in the private "APP_GLOBAL_DATA" preferences: counted course, counted
 * pages, today's day number and user id. init and clear wipe everything synchronously with commit,
 * while setters write asynchronously with apply. Missing counters read as -1, and today and user
 * id read as 0.
 */
package com.elnefen.core;

import android.content.Context;
import android.content.SharedPreferences;

public class GlobalDataManager {

    public static final String COURSE_COUNTED = "COURSE_COUNTED";
    public static final String PAGES_COUNTED = "PAGES_COUNTED";
    private static final String USER_ID = "USER_ID";
    private static final String TODAY = "TODAY";
    private final SharedPreferences sharedPreferences;

    public GlobalDataManager(Context context) {
        this.sharedPreferences = context.getSharedPreferences("APP_GLOBAL_DATA", Context.MODE_PRIVATE);
    }

    public void clear() {
        SharedPreferences preferences = sharedPreferences;
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }

    public int getCountedCourse() {
        return this.sharedPreferences.getInt(COURSE_COUNTED, -1);
    }

    public int getCountedPages() {
        return this.sharedPreferences.getInt(PAGES_COUNTED, -1);
    }

    public int getToday() {
        return this.sharedPreferences.getInt(TODAY, 0);
    }

    public int getUserId() {
        return this.sharedPreferences.getInt(USER_ID, 0);
    }

    /**
     * Starting from unset (-1), the first call stores 0 and the second stores 1.
     */
    public void incCountedPages() {
        int prevCounted = getCountedPages();
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putInt(PAGES_COUNTED, prevCounted + 1);
        editor.apply();
    }

    public void init() {
        SharedPreferences preferences = this.sharedPreferences;
        preferences.edit().clear().commit();
    }

    public void setCountedCourse(int id) {
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putInt(COURSE_COUNTED, id);
        // Switching course drops the page count, so it reads -1 again until incremented.
        editor.remove(PAGES_COUNTED);
        editor.apply();
    }

    public void setToday(int today) {
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putInt(TODAY, today);
        editor.apply();
    }

    public void setUserId(int userId) {
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putInt(USER_ID, userId);
        editor.apply();
    }

}
