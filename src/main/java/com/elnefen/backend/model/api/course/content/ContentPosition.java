/*
 * Holds a page's place in a tree as lt, rt and depth values and writes them as a JSON object with
 * those three keys. The values come either from init or from the first tree-node row found for a
 * course, page and tree number.
 */
package com.elnefen.backend.model.api.course.content;

import com.elnefen.backend.dao.TreeNodeDao;
import com.elnefen.backend.model.table.course.TreeNodeEntity;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentPosition {	
	private final static String TAG_LT = "lt";
	private final static String TAG_RT = "rt";
	private final static String TAG_DEPTH = "depth";

	private int rt;
	private int lt;
	private int depth;

	public ContentPosition() {
	}

	/**
	 * Arguments are taken in the order rt, lt, depth.
	 */
	public void init(int rt, int lt, int depth) {
		this.rt = rt;
		this.lt = lt;
		this.depth = depth;
	}

	public JSONObject toJSON() throws JSONException {
		JSONObject jsonPosition = new JSONObject();
		jsonPosition.put(TAG_DEPTH, depth);
		jsonPosition.put(TAG_LT, lt); 
		jsonPosition.put(TAG_RT, rt);
		return jsonPosition;
	}

	/**
	 * When the lookup returns no rows, all three fields stay 0.
	 */
	public ContentPosition(int courseId, int pageId, int treeNumber) {
		LinkedList<TreeNodeEntity> result = new TreeNodeDao().select(courseId, pageId, treeNumber);
		if (!result.isEmpty()) {
			this.depth = result.getFirst().getDepth();
			this.lt = result.getFirst().getLt();
			this.rt = result.getFirst().getRt(); 
		}
	}
}
