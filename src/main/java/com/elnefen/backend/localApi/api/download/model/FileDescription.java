/*
 * Describes one course movie file in the download list: its position, page level, expected size,
 * download state and bytes done. FilesDescriptionList creates one instance per listed file. toJSON
 * writes these values under the keys num, level, size, status and done.
 */
package com.elnefen.backend.localApi.api.download.model;

import com.elnefen.backend.model.api.course.enums.LevelType;

import org.json.JSONException;
import org.json.JSONObject;

public class FileDescription extends CommonDownload{

	public static final String TAG_NUM = "num";
	public static final String TAG_LEVEL = "level";
	private int num;
	private LevelType level;
	private long size;
	private DownloadStatus status;
	/**
	 * Starts at 0. The constructor passes this same 0 back to setDone, so progress only changes
	 * through later setDone calls.
	 */
	private long done = 0;

	public FileDescription(int num, LevelType level, long size, DownloadStatus status) {
		setNum(num);
		setLevel(level);
		setSize(size);
		setStatus(status);
		setDone(done);
	}

	public long getDone() {
		return done;
	}

	public LevelType getLevel() {
		return level;
	}

	public int getNum() {
		return num;
	}

	public long getSize() {
		return size;
	}

	public DownloadStatus getStatus() {
		return status;
	}

	public void setDone(long done) {
		this.done = done;
	}

	public void setLevel(LevelType level) {
		this.level = level;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setStatus(DownloadStatus status) {
		this.status = status;
	}

	public JSONObject toJSON() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put(TAG_NUM, this.num);
		// level is stored as the enum object. A null level removes the key, so the JSON then has
		// no level entry.
		jsonObject.put(TAG_LEVEL, this.level);
		jsonObject.put(TAG_SIZE, this.size);
		// Status is written by name, e.g. "downloaded". A null status throws NullPointerException
		// here.
		jsonObject.put(TAG_STATUS, this.status.name());
		jsonObject.put(TAG_DONE, this.done);


		return jsonObject;
	}

	/**
	 * Returns null when building the JSON throws.
	 */
	public String toJSONString() {
		String json = null;
		try {
			json = this.toJSON().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

}
