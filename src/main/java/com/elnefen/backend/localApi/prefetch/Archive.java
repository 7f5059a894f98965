/*
 * Describes one downloadable course archive, with its URL, guid, hash and byte length, plus the
 * course file entries it contains in the order addFile received them. PrefetchXmlParser fills it,
 * and PrefetchManager compares its length with free device space before any download starts.
 */
package com.elnefen.backend.localApi.prefetch;

import com.elnefen.backend.model.table.course.CoursesFilesEntity;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class Archive implements Serializable {

	private List<CoursesFilesEntity> coursesFilesEntityEntities = new LinkedList<>();
	private String url;
	private String guid;
	private String hash;
	private long length;

	public void addFile(CoursesFilesEntity coursesFilesEntity) {
		coursesFilesEntityEntities.add(coursesFilesEntity);
	}

	public List<CoursesFilesEntity> getCoursesFilesEntityEntities() {
		return coursesFilesEntityEntities;
	}

	public String getGuid() {
		return guid;
	}

	public String getHash() {
		return hash;
	}

	public long getLength() {
		return length;
	}

	public String getUrl() {
		return url;
	}

	public void setGuid(String guid) { this.guid = guid; }

	public void setHash(String hash) {
		this.hash = hash;
	}

	public void setLength(long length) {
		this.length = length;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
