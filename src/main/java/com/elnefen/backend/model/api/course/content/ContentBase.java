/*
 * Holds the metadata of one course page and turns it into a JSON object. The three-argument
 * constructor fills the disabled flag, name, keywords, type and tags from the page row for a
 * course id and page number, then loads a tree position for the same page. The setters let callers
 * fill or override fields instead. toJSON writes optional fields only when they are set, so
 * missing data leaves its key out rather than writing null.
 */
package com.elnefen.backend.model.api.course.content;

import com.elnefen.backend.dao.PageDao;
import com.elnefen.backend.model.api.course.enums.ContentType;
import com.elnefen.backend.model.api.course.enums.PageType;
import com.elnefen.backend.model.api.course.enums.TagType;
import com.elnefen.backend.model.table.course.PageEntity;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentBase {
	
	protected ContentType contentType;
	protected int courseId;
	protected int number;			
	protected JSONObject json; 
	protected boolean disabled;	
	protected LinkedList<String> files;
	protected String keywords;
	protected String name;
	protected String tags;
	protected String type;

	protected ContentPosition position;
	
	/**
	 * If no row matches, the fields keep their defaults (null strings, disabled false), and toJSON
	 * then leaves out name, keywords, type and tags.
	 */
	private void loadPage() {
		PageEntity resultEntity = new PageDao().select(courseId, number);
		if (resultEntity == null) 
			return;
		
		disabled = resultEntity.isDisabled();
		keywords = resultEntity.getKeywords();
		name = resultEntity.getName();
		type = PageType.toString(resultEntity.getType());
		tags = TagType.toString(resultEntity.getTag());
	}
	
	/**
	 * Builds a new json object on every call, replacing any earlier one. courseId, disabled and
	 * number are always written; keywords are written only when non-empty, and files, name,
	 * position, tags and type only when non-null.
	 */
	protected JSONObject toJSON() throws JSONException {
		json = new JSONObject();
		json.put("courseId", courseId);
		json.put("disabled", disabled);
		if (files != null) {
			final JSONArray array = new JSONArray();
			for(String item : files)
				array.put(item);
			json.put("files", array);
		}
		if (keywords != null && !keywords.isEmpty())
			json.put("keywords", keywords);
		if (name != null)
			json.put("name", name);
		json.put("number", number);
		if (position != null)
			json.put("position", position.toJSON());
		if (tags != null)
			json.put("tags", tags);
		if (type != null)
			json.put("type", type);
		return json;
	}	
	
	public void setContentType(ContentType value) {
		contentType = value;
	}

	public void setCourseId(int value) {
		courseId = value;
	}

	public void setDisabled(boolean value) {
		disabled = value;
	}

	/**
	 * Only a case-insensitive "true" sets the flag; null, "yes" or "1" all give false.
	 */
	public void setDisabled(String value) {
		disabled = "true".equalsIgnoreCase(value);
	}

	public void setFiles(LinkedList<String> value) {
		files = value;
	}

	public void setKeywords(String value) {
		keywords = value;
	}

	public void setName(String value) {
		name = value;
	}

	public void setNumber(int value) {
		number = value;
	}
	
	public void setPosition(ContentPosition value) {
		position = value;
	}

	public void setTags(String value) {
		tags = value;
	}

	public void setType(String value) {
		type = value;
	}

	public ContentBase() {}
	
	/**
	 * courseId and number must be assigned before loadPage, because the page lookup uses them.
	 */
	public ContentBase(int courseId, int number, int treeNumber) {
		this.courseId = courseId;
		this.number = number;
		loadPage();
		position = new ContentPosition(courseId, number, treeNumber);
	}
}
