/*
 * Groups a list of Page objects with course, user, tree number, lt and rt values and a day count.
 * Only the pages are serialised, as a JSON array string. The five-argument constructor records
 * today once from DaysConverter. The no-argument constructor creates just the empty list and
 * leaves every int field at zero until the setters are called.
 */
package com.elnefen.backend.localApi.api.pages;

import com.elnefen.backend.localApi.utils.DaysConverter;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;

public class PageCollection {
    int courseId;
    int today;
    int userId;
    int treeNumber;
    LinkedList<Page> pageCollection;
    public final String TAG_IS_DRILL = "IsDrill";
    public final String TAG_IS_REPETITION = "IsRepetition";
    public final String TAG_INTRODUCED_DATE = "IntroducedDate";
    public final String TAG_IS_DISMISSED = "IsDismissed";
    int lt;
    int rt;
    public PageCollection(){
        pageCollection = new LinkedList<Page>();
    }
    public int getCourseId() {return courseId;}
    public int getLt() {return lt;}
    public LinkedList<Page> getPageCollection() {return pageCollection;}
    public int getRt() {return rt;}
    public int getToday() {return today;}
    public int getTreeNumber() {return treeNumber;}
    public int getUserId() {return userId;}

    private int getTodayInDays() {
        DaysConverter.Companion daysConverter = DaysConverter.Companion;
        return daysConverter.todayInDays();
    }

    public void setCourseId(int courseId) {this.courseId = courseId;}
    public void setLt(int lt) {this.lt = lt;}
    /**
     * The collection keeps the given list object itself, so later changes made through either
     * reference show up in toJSONString.
     */
    public void setPageCollection(LinkedList<Page> pageCollection) {this.pageCollection = pageCollection;}
    public void setRt(int rt) {this.rt = rt;}
    public void setToday(int today) {this.today = today;}
    public void setTreeNumber(int treeNumber) {this.treeNumber = treeNumber;}
    public void setUserId(int userId) {this.userId = userId;}

    /**
     * Each page becomes one array element through Page.toJSON, in list order. An empty collection
     * gives "[]", and any JSONException from a page stops the whole conversion.
     */
    public String toJSONString()throws JSONException{
        JSONArray array = new JSONArray();

        for (Page p:pageCollection) {
            array.put(p.toJSON());
        }

        return array.toString();
    }

    public PageCollection(int courseId,int userId, int treeNumber, int lt, int rt){
        this.pageCollection = new LinkedList<Page>();
        this.courseId = courseId;
        // today is read only once, here. A collection kept past midnight still reports the earlier
        // day.
        this.today = getTodayInDays();
        this.userId = userId;
        this.treeNumber = treeNumber;
        this.lt = lt;
        this.rt = rt;
    }
}
