package com.elnefen.backend.localApi.api.learn.repetition;

import com.elnefen.backend.model.api.course.enums.LevelType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A repetition of the mixed (all courses) list, which also carries the page name and level.
 */
public class MixedRepetitionModel extends Repetition {

    private static final String TAG_NAME = "name";
    private static final String TAG_LEVEL = "level";

    private String name;
    private LevelType level;

    public void setName(String name) {
        this.name = name;
    }

    public void setLevel(LevelType level) {
        this.level = level;
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject json = super.toJSON();
        json.put(TAG_NAME, name == null ? JSONObject.NULL : name);
        json.put(TAG_LEVEL, level == null ? JSONObject.NULL : level);
        return json;
    }
}
