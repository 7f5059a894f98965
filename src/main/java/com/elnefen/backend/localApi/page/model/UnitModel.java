/*
 * Holds one node of a unit tree that is converted to and from JSON with Gson, where only fields
 * marked @Expose take part, so the parent back-reference is never written and cannot loop through
 * the children. fromJson and generateJson share one Gson setup built by generateGsonSerializer,
 * and both return null instead of throwing when conversion fails. generateBackground derives the
 * background image path from courseId and number, so both should be set before it is called.
 */
package com.elnefen.backend.localApi.page.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UnitModel implements Serializable {

	/**
	 * Holds two X placeholders that generateBackground fills in order: the first gets the course
	 * id, the second the zero-padded unit number.
	 */
	private static final String backgroundTemplate = "/media/X/misc/backgrounds/Xb.jpg";

	// not exposed, so it is left out of the JSON
	private UnitModel parent = null;

	@Expose
	@SerializedName("background")
	private String background = "";

	@Expose
	@SerializedName("children")
	private List<UnitModel> children = new ArrayList<>();

	@Expose
	@SerializedName("courseId")
	private int courseId = 0;

	@Expose
	@SerializedName("depth")
	private int depth = 0;

	@Expose
	@SerializedName("introducedNumber")
	private int introducedNumber = 0;

	@Expose
	@SerializedName("level")
	private String level = "";

	@Expose
	@SerializedName("lt")
	private int lt = 0;

	@Expose
	@SerializedName("name")
	private String name = "";

	@Expose
	@SerializedName("number")
	private int number = 0;

	@Expose
	@SerializedName("pagesNumber")
	private int pagesNumber = 0;

	@Expose
	@SerializedName("rt")
	private int rt = 0;

	@Expose
	@SerializedName("access")
	private boolean access = false;

	@Expose
	@SerializedName("disabled")
	private boolean disabled = false;

	@Expose
	@SerializedName("introduced")
	private boolean introduced = false;

	public static UnitModel fromJson(String json) {
		try {
			Gson gson = generateGsonSerializer();
			// Malformed JSON raises an exception that is caught below, so callers see null both
			// for bad input and for Gson's own null result.
			return gson.fromJson(json, UnitModel.class);
		} catch (Exception e) {
			return null;
		}
	}

	public static Gson generateGsonSerializer() {
		// Only @Expose fields are read or written, and serializeNulls keeps null fields in the
		// output, e.g. a name set to null is written as "name":null instead of being dropped.
		GsonBuilder gsonBuilder = new GsonBuilder()
				.excludeFieldsWithoutExposeAnnotation()
				.serializeNulls();
		return gsonBuilder.create();
	}

	public static String generateJson(UnitModel unitModel) {
		try {
			return generateGsonSerializer().toJson(unitModel, UnitModel.class);
		} catch (Exception e) {
			return null;
		}
	}

	public void generateBackground() {
		// Example: courseId 12 and number 7 give "/media/12/misc/backgrounds/00007b.jpg"; %05d
		// pads to five digits, and a longer number is written in full.
		background = backgroundTemplate.replaceFirst("X", Integer.toString(courseId)); // insert courseId
		background = background.replaceFirst("X", String.format("%05d", number)); // insert unitNumber
	}

	public String getBackground() {
		return background;
	}

	public List<UnitModel> getChildren() {
		return children;
	}

	public int getCourseId() {
		return courseId;
	}

	public int getDepth() {
		return depth;
	}

	public int getIntroducedNumber() {
		return introducedNumber;
	}

	public String getLevel() {
		return level;
	}

	public int getLt() {
		return lt;
	}

	public String getName() {
		return name;
	}

	public int getNumber() {
		return number;
	}

	public int getPagesNumber() {
		return pagesNumber;
	}

	public UnitModel getParent() {
		return parent;
	}

	public int getRt() {
		return rt;
	}

	public boolean isAccess() {
		return access;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public boolean isIntroduced() {
		return introduced;
	}

	public void setAccess(boolean access) {
		this.access = access;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public void setChildren(List<UnitModel> children) {
		this.children = children;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public void setIntroduced(boolean introduced) {
		this.introduced = introduced;
	}

	public void setIntroducedNumber(int introducedNumber) {
		this.introducedNumber = introducedNumber;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setLt(int lt) {
		this.lt = lt;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setPagesNumber(int pagesNumber) {
		this.pagesNumber = pagesNumber;
	}

	public void setParent(UnitModel parent) {
		this.parent = parent;
	}

	public void setRt(int rt) {
		this.rt = rt;
	}
}
