/*
 * Extends the url-and-size entry with a course guid read from the same JSON object.
 */
package com.elnefen.backend.localApi.api.download.model;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlAndSizeAndGuid extends UrlAndSize {

	public static final String TAG_GUID = "guid";

	String guid;

	public UrlAndSizeAndGuid(JSONObject jsonObject) {
		super(jsonObject);
		// A missing guid key leaves guid null; the url and size read by the superclass are
		// unaffected.
		try {
			this.guid = jsonObject.getString(TAG_GUID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}
}
