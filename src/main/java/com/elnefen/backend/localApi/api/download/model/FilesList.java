/*
 * Parses the course media listing JSON: one course object plus sd and hd arrays of url-and-size
 * entries. All three are read before any field is set. So if any key is missing or has the wrong
 * type, the JSONException is caught and course, sd and hd all stay null.
 */
package com.elnefen.backend.localApi.api.download.model;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilesList {

	public static final String TAG_HD = "hd";
	public static final String TAG_SD = "sd";
	public static final String TAG_COURSE = "course";

	private UrlAndSizeAndGuid course;
    private LinkedList<UrlAndSize> sd;
    private LinkedList<UrlAndSize> hd;

	public FilesList(String jsonSting) {
		try {
			JSONObject jo = new JSONObject(jsonSting);
			JSONObject jcourse = jo.getJSONObject(TAG_COURSE);
			JSONArray jsd = jo.getJSONArray(TAG_SD);
			JSONArray jhd = jo.getJSONArray(TAG_HD);

			this.course = new UrlAndSizeAndGuid(jcourse);
			this.sd = loadJSON(jsd);
			this.hd = loadJSON(jhd);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    private LinkedList<UrlAndSize> loadJSON(JSONArray jsonArray){
		LinkedList<UrlAndSize> list = new LinkedList<UrlAndSize>();

		// Keeps the source order. An element that is not an object adds a null entry at its
		// position.
		for (int i = 0; i < jsonArray.length(); i++) {
			UrlAndSize us = null;
			try {
				us = new UrlAndSize(jsonArray.getJSONObject(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			list.add(us);
		}

		return list;
	}

    public UrlAndSizeAndGuid getCourse() {
        return course;
    }

    public LinkedList<UrlAndSize> getHd() {
        return hd;
    }

    public LinkedList<UrlAndSize> getSd() {
        return sd;
    }

    public void setCourse(UrlAndSizeAndGuid course) {
        this.course = course;
    }

    public void setHd(LinkedList<UrlAndSize> hd) {
        this.hd = hd;
    }

    public void setSd(LinkedList<UrlAndSize> sd) {
        this.sd = sd;
    }
}
