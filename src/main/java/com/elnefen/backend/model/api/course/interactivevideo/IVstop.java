/*
 * Holds the at attribute of one stop element as a raw string and writes it back out under the
 * single JSON key at.
 */
package com.elnefen.backend.model.api.course.interactivevideo;

import org.json.JSONException;
import org.json.JSONObject;

public class IVstop {
    public static final String TAG_AT = "at";

    public IVstop(String value) {
        this.at = value;
    }

    private String at;

    public JSONObject toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("at", this.at);

        return jsonObject;
    }
}
