package com.elnefen.backend.model.api.calendar;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tag {
	private static final String TAG_INTERVAL = "interval";
	private static final String TAG_INTERVALS_HISTORY = "intervalsHistory";
	private static final String TAG_TAG = "tag";
	private String tag;
	private int interval;
	private int[] intervalsHistory;

	public Tag(final String tag, final int interval, final int[] intervalsHistory) {
		this.tag = tag;
		this.interval = interval;
		this.intervalsHistory = intervalsHistory;
	}

	public JSONObject toJSON() {
		final JSONObject response = new JSONObject();
		// Arrays.asList on an int[] yields a single-element list, so the
		// history ends up nested inside another array
		final JSONArray arr = new JSONArray(Arrays.asList(intervalsHistory));
		try {
			response.put(TAG_TAG, tag);
			response.put(TAG_INTERVAL, interval);
			response.put(TAG_INTERVALS_HISTORY, arr);
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		return response;
	}
}
