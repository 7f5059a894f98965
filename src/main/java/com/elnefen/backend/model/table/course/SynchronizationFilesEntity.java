/*
 * Describes one media file to synchronize for a course page: its id, size, file type, hash, URL
 * and modification time, plus added and removed flags. Each flag can be set from a boolean, from
 * an int where only 1 means true, or from a string where only a case-insensitive true means true.
 */
package com.elnefen.backend.model.table.course;

import com.elnefen.backend.model.api.course.enums.FileType;

import org.joda.time.DateTime;

public class SynchronizationFilesEntity {

    private String mediaId;
    private int courseId;
    private int pageNumber;
    private long size;
    private FileType type;
    /**
     * The field name is capitalised; getHash and setHash are its accessors.
     */
    private String Hash;
    private String url;
    private DateTime modified;
    private boolean removed;
    private boolean added;

    public int getCourseId() {
        return courseId;
    }

    public String getHash() {
        return Hash;
    }

    public String getMediaId() {
        return mediaId;
    }

    public DateTime getModified() {
        return modified;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public long getSize() {
        return size;
    }

    public FileType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isAdded() {
        return added;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }

    /**
     * 1 is the only int that sets the flag; setRemoved(int) follows the same rule.
     */
    public void setAdded(int added) {
        this.added = (1 == added);
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setHash(String hash) {
        Hash = hash;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setModified(DateTime modified) {
        this.modified = modified;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    public void setRemoved(int removed) {
        this.removed = (1 == removed);
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setType(FileType type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Epoch milliseconds, read by Joda's DateTime(long).
     */
    public void setModified(long modified) {
        this.modified = new DateTime(modified);
    }

    /**
     * null or any text other than true, in any case, gives false; setRemoved(String) matches.
     */
    public void setAdded(String added) {
        this.added = "true".equalsIgnoreCase(added);
    }

    public void setRemoved(String removed) {
        this.removed = "true".equalsIgnoreCase(removed);
    }
}
