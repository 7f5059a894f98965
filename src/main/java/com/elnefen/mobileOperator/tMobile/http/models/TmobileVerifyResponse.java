/*
 * Holds asUrl and rid and converts between this object and JSON with Gson. The field names serve
 * as the JSON keys.
 */
package com.elnefen.mobileOperator.tMobile.http.models;

import com.google.gson.Gson;

public class TmobileVerifyResponse {

    private String asUrl;
    private String rid;

    public String getAsUrl() {
        return asUrl;
    }

    public String getRid() {
        return rid;
    }

    public void loadFromJson(String json) {
        Gson gson = new Gson();
        // Gson fills a fresh instance, and its fields are copied into this one, so keys missing
        // from the JSON set them to null.
        TmobileVerifyResponse verifyResponse = gson.fromJson(json, TmobileVerifyResponse.class);
        rid = verifyResponse.getRid();
        asUrl = verifyResponse.getAsUrl();
    }

    public void setAsUrl(String asUrl) {
        this.asUrl = asUrl;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
