/*
 * Mutable record of one tree node in a course. It holds the node's depth, its lt and rt values,
 * page number, tree number, modification time and a surrogate _id. It has no logic of its own;
 * callers fill it through the setters, and modified can be given either as a Joda DateTime or as
 * epoch milliseconds.
 */
package com.elnefen.backend.model.table.course;

import org.joda.time.DateTime;

public class TreeNodeEntity {
    private long _id;

    private int courseId;
    private int depth;
    private int lt;
    private int rt;
    private int pageNumber;
    private int treeNumber;
    private DateTime modified;

    public int getCourseId() {
        return courseId;
    }

    public int getDepth() {
        return depth;
    }

    public int getLt() {
        return lt;
    }

    public DateTime getModified() {
        return modified;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public int getRt() {
        return rt;
    }

    public int getTreeNumber() {
        return treeNumber;
    }

    public long get_id() {
        return _id;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setLt(int lt) {
        this.lt = lt;
    }

    public void setModified(DateTime modified) {
        this.modified = modified;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setRt(int rt) {
        this.rt = rt;
    }

    public void setTreeNumber(int treeNumber) {
        this.treeNumber = treeNumber;
    }

    public void set_id(long _id) {
        this._id = _id;
    }
    
    /**
     * Overload for values read from storage: it wraps epoch milliseconds in a DateTime in the
     * default time zone, so 0 becomes the 1970 epoch instant.
     */
    public void setModified(long modified) {
        this.modified = new DateTime(modified);
    }
}
