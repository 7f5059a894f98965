/*
 * Holds one table-of-contents entry of a course: a guid, name, number, TocType, a default flag and
 * a modification time, plus a long row id.
 */
package com.elnefen.backend.model.table.course;

import com.elnefen.backend.model.api.course.enums.TocType;

import org.joda.time.DateTime;

public class TreeEntity {
    //TODO: change snake names to CamelCase
    private long _id;
    private int      courseId;
    private String   guid;
    private boolean  isDefault;
    private DateTime modified;
    private String   name;
    private int      number;
    private TocType  type;

    /**
     * The int field widens to long on return, while setCourseId still takes an int.
     */
    public long getCourseId() {
        return courseId;
    }

    public String getGuid() {
        return guid;
    }

    public DateTime getModified() {
        return modified;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public TocType getType() {
        return type;
    }

    public long get_id() {
        return _id;
    }

    /**
     * The field and this getter share the name isDefault; the matching setters are setDefault with
     * a boolean or an int.
     */
    public boolean isDefault() {
        return isDefault;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setModified(DateTime modified) {
        this.modified = modified;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setType(TocType type) {
        this.type = type;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    /**
     * Only 1 marks the entry as the default.
     */
    public void setDefault(int isDefault) {
        this.isDefault = (1 == isDefault);
    }

    /**
     * Epoch milliseconds, converted through Joda's DateTime(long).
     */
    public void setModified(long modified) {
        this.modified = new DateTime(modified);
    }

}
