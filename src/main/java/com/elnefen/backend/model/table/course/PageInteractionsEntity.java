/*
 * Stores one page's interaction content as a single string, keyed by course id and page number,
 * with a row id and a modification time.
 */
package com.elnefen.backend.model.table.course;

import org.joda.time.DateTime;

public class PageInteractionsEntity {
    private long _id;
    private String  content;
    private Integer courseId;
    private DateTime modified;
    private Integer pageNumber;

    public String getContent() {
        return content;
    }

    public Integer getCourseId() {
        return courseId;
    }

    public DateTime getModified() {
        return modified;
    }

    public Integer getPageNumber() {
        return pageNumber;
    }

    public long get_id() {
        return _id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    public void setModified(DateTime modified) {
        this.modified = modified;
    }

    public void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    /**
     * A Long binds to Joda's DateTime(Object), so null gives the current time rather than an
     * exception.
     */
    public void setModified(Long modified) {
        this.modified = new DateTime(modified);
    }

}
