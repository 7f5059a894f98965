/*
 * Plain pair of a course id and a long reference value, built either empty and filled through
 * setters, or in one step through the two-argument constructor.
 */
package com.elnefen.backend.model.table.download;

public class DownloadReferenceEntity {
    private int courseId;
    private long reference;

    public DownloadReferenceEntity() {
    }

    public int getCourseId() {
        return courseId;
    }

    public long getReference() {
        return reference;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setReference(long reference) {
        this.reference = reference;
    }

    public DownloadReferenceEntity(int courseId, long reference) {
        this.courseId = courseId;
        this.reference = reference;
    }
}
