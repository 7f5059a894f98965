/*
 * Value holder for one jump entry, set by IVdata from a goto element's at and target attributes
 * and written back out with the same two JSON keys.
 */
package com.elnefen.backend.model.api.course.interactivevideo;

import org.json.JSONException;
import org.json.JSONObject;

public class IVgoto {
    public static final String TAG_AT = "at";
    public static final String TAG_TARGET = "target";

    private String at;

    private String target;

    public String getAt() {
        return at;
    }

    public String getTarget() {
        return target;
    }

    public void setAt(String at) {
        this.at = at;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * Both values are strings copied from the XML without any parsing.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("at", this.at);
        jsonObject.put("target", this.target);
        return jsonObject;
    }
}
