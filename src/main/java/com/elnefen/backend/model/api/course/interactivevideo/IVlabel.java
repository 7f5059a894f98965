/*
 * Holds a label's text in two languages, filled by IVinteraction and IVoption from label elements
 * whose lang is en or eu.
 */
package com.elnefen.backend.model.api.course.interactivevideo;

import org.json.JSONException;
import org.json.JSONObject;

public class IVlabel {

    public static final String TAG_LANG = "lang";

    private String en;
    private String pl;

    public String getEn() {
        return en;
    }

    public String getPl() {
        return pl;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public void setPl(String pl) {
        this.pl = pl;
    }

    /**
     * The pl field is written under the key eu, the lang value that the parsers route to setPl.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("en", this.en);
        jsonObject.put("eu", this.pl);
        return jsonObject;
    }

}
