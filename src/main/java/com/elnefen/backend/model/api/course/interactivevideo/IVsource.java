/*
 * Collects video file names keyed by quality, one entry per source element that IVdata reads for a
 * page. The high and low entries are exposed as separate JSON objects.
 */
package com.elnefen.backend.model.api.course.interactivevideo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class IVsource {
    HashMap<String, String> qualityFiles = new HashMap<>();
    public static final String TAG_HIGH = "high";
    public static final String TAG_LOW = "low";
    public static final String TAG_QUALITY = "quality";

    private int courseId;
    private int pageNumber;

    public IVsource(int courseId, int pageNumber) {
        this.courseId = courseId;
        this.pageNumber = pageNumber;
        qualityFiles = new HashMap<>();
    }

    /**
     * A repeated quality replaces the earlier file; null quality or file values are stored as
     * given in the HashMap.
     */
    public void setQuality(String quality, String file) {
        qualityFiles.put(quality, file);
    }

    private String fileHigh;
    private String fileLow;

    /**
     * Returns a file key holding the high entry. Quality is matched exactly, so a source with
     * quality HIGH is not found here.
     */
    public JSONObject toJSONhigh() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("file", this.qualityFiles.get(TAG_HIGH));

        return jsonObject;
    }

    public JSONObject toJSONlow() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("file", this.qualityFiles.get(TAG_LOW));

        return jsonObject;
    }
}
