/*
 * Builds the JSON sent for an interactive-video page. The constructor passes the ids to
 * ContentBase, creates the IVdata for the course and page, marks the content as INTER_VIDEO and
 * loads the page's stored file paths through CourseFilesDao. toJSON lets the base class fill the
 * inherited json object, then adds the content type, the data object and the file list.
 * toJSONString wraps this and yields null if building the JSON fails.
 */
package com.elnefen.backend.model.api.course;

import com.elnefen.backend.dao.CourseFilesDao;
import com.elnefen.backend.model.api.course.content.ContentBase;
import com.elnefen.backend.model.api.course.enums.ContentType;
import com.elnefen.backend.model.api.course.interactivevideo.IVdata;
import com.elnefen.backend.model.table.course.CoursesFilesEntity;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InteractiveVideo extends ContentBase {

	private static final String TAG_FILES = "files";
	private static final String TAG_MEDIA = "/media/";
	private IVdata data;
	protected LinkedList<String> filePaths;

	public InteractiveVideo(int courseId, int pageNumber, int treeNumber) {
		super(courseId,pageNumber, treeNumber);
		data = new IVdata(courseId, pageNumber);
		contentType = ContentType.INTER_VIDEO;
		// setFiles queries by the inherited number field rather than by the pageNumber argument.
		setFiles(courseId);
	}

	@Override
	protected JSONObject toJSON() throws JSONException {
		// Only the effect on the inherited json object is used; the returned value is ignored.
		super.toJSON();
		json.put("content-type", ContentType.toString(contentType));
		json.put("data", data.toJSON());
		 // The "files" key is written only when filePaths is non-null; an empty list still gives an
		 // empty array.
		 if (filePaths!=null){
			 JSONArray arrayFiles = new JSONArray();
			 for (String fileName:filePaths){
				 arrayFiles.put(fileName);
			 }
			 json.put(TAG_FILES, arrayFiles);
		 }
		return json;
	}

	public void setFiles(int courseId){
		// Each call replaces the list, so paths never pile up across calls, and each path is kept
		// exactly as the entity stores it.
		filePaths = new LinkedList<String>();
		CourseFilesDao dao = new CourseFilesDao();
		LinkedList<CoursesFilesEntity> list = dao.selectFileForPage(courseId, number);
		if (!list.isEmpty()){
			for (CoursesFilesEntity fileEntity:list){
				String path = fileEntity.getPath();
				filePaths.add(path);
			}
		}

	}

	/**
	 * Returns null, after printing the trace, when toJSON throws a JSONException.
	 */
	public String toJSONString(){
		String resultJSONString = null;
		try {
			JSONObject changesJSONobject = toJSON();
			resultJSONString =changesJSONobject.toString();
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		return resultJSONString;
	
	}

}
