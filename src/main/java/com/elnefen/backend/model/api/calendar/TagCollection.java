/*
 * Holds the tags of one user and course for a single calendar day, serialised as a JSON array. The
 * constructor turns the given year, month and day into a DateTime and seeds nextRepetition from
 * that date's day count. The setters then replace any field on their own, and toJSONString walks
 * the tag list in order.
 */
package com.elnefen.backend.model.api.calendar;

import com.elnefen.backend.localApi.utils.DaysConverter;

import java.util.LinkedList;

import org.joda.time.DateTime;
import org.json.JSONArray;

public class TagCollection {

	int userId, courseId;
	/**
	 * Stays null until setIntrarvalHistory is called, because nothing in this class fills it.
	 */
	int [] intervalHistory;
	LinkedList<Tag> tagCollection= new LinkedList<Tag>();
	DateTime date;
	
	
	public TagCollection(          int year,
                                   int monthOfYear,
                                   int dayOfMonth, 
                                   int courseId, 
                                   int userId){
		this.courseId=courseId;
		this.userId=userId;
		// The time is fixed at 01:01 on that day, and date must be assigned before the next line
		// reads it.
		this.date=new DateTime(year,monthOfYear,dayOfMonth,1,1);
		// nextRepetition starts as DaysConverter's day number for date; setNextRepetition
		// overwrites it, while setDate leaves it unchanged.
		this.nextRepetition =DaysConverter.Companion.toDays(date);
	}
	
	public int getCourseId() {
		return courseId;
	}
	public DateTime getDate() {
		return date;
	}
	public int[] getIntrarvalHistory() {
		return intervalHistory;
	}
	public int getNextRepetition() {
		return nextRepetition;
	}
	public LinkedList<Tag> getTagCollection() {
		return tagCollection;
	}
	public int getUserId() {
		return userId;
	}
	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}
	public void setDate(DateTime date) {
		this.date = date;
	}
	public void setIntrarvalHistory(int[] intarvalHistory) {
		this.intervalHistory = intarvalHistory;
	}
	public void setNextRepetition(int nextIntarval) {
		this.nextRepetition = nextIntarval;
	}
	public void setTagCollection(LinkedList<Tag> tagCollection) {
		this.tagCollection = tagCollection;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	
	public String toJSONString(){
		JSONArray jsonTagsArray = new JSONArray();
		 // A tag whose toJSON throws is printed and skipped, so the array can hold fewer entries
		 // than the list; an empty list gives "[]".
		 for (Tag tag : tagCollection)
				try {
					jsonTagsArray.put(tag.toJSON());
				} catch (Exception e) {
					e.printStackTrace();
				}
		 
		return jsonTagsArray.toString();
	}

	int nextRepetition;

}
