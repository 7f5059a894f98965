/*
 * Holds one page's learning state and turns it into a JSONObject with fixed keys. The
 * nine-argument constructor turns integer flags into booleans and then stores the mode that
 * getMode derives from introduced, repetition and drill. An instance built with the no-argument
 * constructor and setters has a mode only after setMode is called. getMode always recomputes the
 * mode from the flags, whatever was stored.
 */
package com.elnefen.backend.localApi.api.pages;

import com.elnefen.backend.localApi.utils.DaysConverter;

import org.json.JSONException;
import org.json.JSONObject;

public class Page {
    private static final String TAG_INTRODUCED_TODAY = "introducedToday";
    private static final String TAG_INTRODUCED = "introduced";
    private static final String TAG_DRILL = "drill";
    private static final String TAG_RT = "rt";
    private static final String TAG_NUMBER = "number";
    private static final String TAG_LT = "lt";
    private static final String TAG_COURSE_ID = "courseId";
    private static final String TAG_DEPTH = "depth";
    private static final String TAG_REPETITION = "repetition";
    private static final String TAG_DISMISSED = "dismissed";
    private static final String TAG_MODE = "mode";

    private int number;
    private int lt;
    private int rt;
    private boolean drill;
    private Boolean repetition;
    private int courseId;
    private int depth;
    private boolean introduced;
    private boolean introducedToday;
    private boolean dismissed;
    private LearnMode mode;

    public Page(){

    }

    public int getLt() {
        return lt;
    }
    public LearnMode getMode() {
        // A page that was never introduced is NEW_MATERIAL. An introduced page is REPETITONS if
        // repetition is true, otherwise DRILLS if drill is true, otherwise NONE. repetition is a
        // Boolean that is unboxed here, so it must be non-null whenever introduced is true, or
        // this throws NullPointerException.
        return this.introduced ? this.repetition?LearnMode.REPETITONS:this.drill?LearnMode.DRILLS:LearnMode.NONE:LearnMode.NEW_MATERIAL;
    }
    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }
    public void setDepth(int depth) {
        this.depth = depth;
    }
    /**
     * Only the value 1 counts as dismissed. Any other integer, for example 0 or 2, gives false.
     */
    public void setDismissed(int dismissed) {
        this.dismissed = 1 == dismissed;
    }
    public void setDrill(boolean drill) {
        this.drill = drill;
    }
    public void setIntroduced(boolean introduced) {
        this.introduced = introduced;
    }
    public void setIntroducedToday(boolean introducedToday) {
        this.introducedToday = introducedToday;
    }
    public void setLt(int lt) {
        this.lt = lt;
    }
    public void setMode(LearnMode mode) {
        this.mode = mode;
    }
    public void setNumber(int number) {
        this.number = number;
    }
    public void setRepetition(Boolean repetition) {
        this.repetition = repetition;
    }
    public void setRt(int rt) {
        this.rt = rt;
    }

    @SuppressWarnings("unused")
    public JSONObject toJSON() throws JSONException{
        JSONObject object = new JSONObject();

        object.put(TAG_INTRODUCED_TODAY, introducedToday);
        object.put(TAG_INTRODUCED, introduced);
        object.put(TAG_DRILL, drill);
        object.put(TAG_RT, rt);
        object.put(TAG_NUMBER, number);
        object.put(TAG_LT, lt);
        object.put(TAG_COURSE_ID, courseId);
        object.put(TAG_DEPTH, depth);
        // repetition is a Boolean and may be null. Putting a null value with org.json's put
        // removes the key, so "repetition" is then absent from the output.
        object.put(TAG_REPETITION, repetition);
        object.put(TAG_DISMISSED, dismissed);
        object.put(TAG_MODE, mode);

        return object;
    }

    /**
     * The skipped argument feeds repetition. introduced is a day number where 0 means never
     * introduced, and a value equal to today's day count sets introducedToday. For example,
     * introduced 0 with drill 1 gives introduced false and mode NEW_MATERIAL. The drill flag is
     * ignored in that case.
     */
    public Page(int courseId, int number, int lt, int rt, int depth, int drill, int skipped, Integer introduced, int dismissed){
        this.number = number;
        this.lt = lt;
        this.rt = rt;
        this.drill = 1 == drill;
        this.repetition = 1 == skipped;
        this.courseId = courseId;
        this.depth = depth;
        this.introduced = 0!=introduced;
        this.introducedToday = introduced==getTodayInDays();
        setDismissed(dismissed);
        // This must run after drill, repetition and introduced are assigned, because getMode reads
        // all three.
        this.mode = getMode();
    }

    /**
     * Today's day count from DaysConverter is the value that the introduced day number is compared
     * with.
     */
    private int getTodayInDays() {
        DaysConverter.Companion daysConverter = DaysConverter.Companion;
        return daysConverter.todayInDays();
    }
}
