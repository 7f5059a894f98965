/*
 * Represents one repetition entry and serializes it to a JSON object under the TAG_ keys. The int
 * overloads of setRepetition, setDrill and setIntroducedToday treat only 1 as true, while the
 * boolean overloads store the value directly. getMode derives a LearnMode from the flags, and
 * setMode copies that result into the field that toJSON writes. setMode therefore has to run after
 * the flags are set and before toJSON, or the mode key is missing.
 */
package com.elnefen.backend.localApi.api.learn.repetition;

import com.elnefen.backend.localApi.api.pages.LearnMode;

import org.json.JSONException;
import org.json.JSONObject;

public class Repetition {

    private static final String TAG_DEPTH = "depth";
    private static final String TAG_COURSE_ID = "courseId";
    private static final String TAG_LT = "lt";
    private static final String TAG_NUMBER = "number";
    private static final String TAG_RT = "rt";
    private static final String TAG_DRILL = "drill";
    private static final String TAG_INTRODUCED_TODAY = "introducedToday";
    private static final String TAG_REPETITION = "repetition";
    private static final String TAG_MODE = "mode";
    private static final String TAG_INTRODUCED = "introduced";

    /**
     * introduced defaults to true, unlike the other Boolean flags, which stay null until set.
     */
    private Boolean introduced = true;
    public void setIntroduced(boolean introduced) {
        this.introduced = introduced;
    }
    public void setRepetition(int repetition) {
        // Only exactly 1 maps to true; 0, 2 or -1 all give false.
        this.repetition = 1 == repetition;
    }
    public void setLt(int lt) {
        this.lt = lt;
    }
    public void setIntroducedToday(int introducedToday) {
        this.introducedToday = 1 == introducedToday;
    }
    public void setDrill(int drill) {
        this.drill = 1 == drill;
    }
    public void setRt(int rt) {
        this.rt = rt;
    }
    public void setDepth(int depth) { this.depth = depth; }
    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }
    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * This is a snapshot: later flag changes do not alter mode until setMode is called again.
     */
    public void setMode() {
        this.mode = getMode();
    }

    public void setRepetition(boolean repetition) { this.repetition = repetition; }

    public void setIntroducedToday(boolean introducedToday) { this.introducedToday = introducedToday; }

    public void setDrill(boolean drill) { this.drill = drill; }

    private int number;
    private int courseId;
    private int depth;
    private int rt;
    private int lt;
    private Boolean introducedToday;

    private Boolean repetition;

    public Boolean getDrill() {
        return drill;
    }

    private Boolean drill;

    public int getCourseId() {
        return courseId;
    }

    public int getDepth() {
        return depth;
    }

    public Boolean getIntroduced() {
        return introduced;
    }
    public Boolean getIntroducedToday() {
        return introducedToday;
    }
    /**
     * repetition takes priority over drill. For example, repetition=false and drill=true gives
     * DRILLS, while true and true gives REPETITONS. Unboxing throws NullPointerException if
     * repetition is unset, or if repetition is false and drill is unset.
     */
    public LearnMode getMode() { return repetition ? LearnMode.REPETITONS : drill ? LearnMode.DRILLS : LearnMode.NONE ; }

    public int getNumber() {
        return number;
    }

    public Boolean getRepetition() {
        return repetition;
    }

    public int getRt() {
        return rt;
    }

    public int getLt() { return lt; }

    /**
     * The Boolean fields and mode go through put(String, Object), so a null value removes the key
     * instead of writing JSON null.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(TAG_INTRODUCED_TODAY, introducedToday);
        json.put(TAG_INTRODUCED, introduced);
        json.put(TAG_DRILL, drill);
        json.put(TAG_RT, rt);
        json.put(TAG_NUMBER, number);
        json.put(TAG_LT,lt);
        json.put(TAG_COURSE_ID,courseId);
        json.put(TAG_DEPTH,depth);
        json.put(TAG_REPETITION,repetition);
        json.put(TAG_MODE,mode);
        return json;
    }

    private LearnMode mode;

}
