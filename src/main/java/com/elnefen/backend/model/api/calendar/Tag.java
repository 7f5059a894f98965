/*
 * Pairs a tag string with an interval and a history of earlier intervals, and turns them into a
 * JSON object under the keys tag, interval and intervalsHistory.
 */
package com.elnefen.backend.model.api.calendar;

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
		// the history is added element by element as a flat list of numbers; a missing history
		// gives an empty list
		final JSONArray arr = new JSONArray();
		if (intervalsHistory != null) {
			for (final int value : intervalsHistory) {
				arr.put(value);
			}
		}
		try {
			// org.json drops a key whose value is null, so a null tag leaves no tag key.
			response.put(TAG_TAG, tag);
			response.put(TAG_INTERVAL, interval);
			response.put(TAG_INTERVALS_HISTORY, arr);
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		return response;
	}
}
