/*
 * One downloadable file entry read from JSON: its url and its expected size in bytes.
 */
package com.elnefen.backend.localApi.api.download.model;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlAndSize extends CommonDownload{

	public static final String TAG_URL = "url";

	String url;
	Long size;

    /**
     * The url is read first, so a missing url key leaves both fields null. A missing size leaves
     * only size null.
     */
    public UrlAndSize(JSONObject jsonObject){
        try {
            this.url = jsonObject.getString(TAG_URL);
            this.size = jsonObject.getLong(TAG_SIZE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public Long getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
