/*
 * Describes one file belonging to a course page: its path, its position as offset and length, its
 * hash and whether it is remote. It can pass between Android components as a Parcelable and also
 * through Java serialization. writeToParcel and the private Parcel constructor form a pair. The
 * constructor must read the values in the same order and with the same types that writeToParcel
 * writes them, or every later field is misread.
 */
package com.elnefen.backend.model.table.course;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CoursesFilesEntity implements Parcelable, Serializable {

    private Integer courseId;
    private String path;
    private Integer pageNumber;
    /**
     * A boxed Long, so it stays null until set, but the parcel path needs it non-null.
     */
    private Long offset;
    private int length;
    private String hash;
    private boolean remote;

    public Integer getCourseId() {
        return courseId;
    }

    public String getHash() {
        return hash;
    }

    public int getLength() {
        return length;
    }

    public Long getOffset() {
        return offset;
    }

    public Integer getPageNumber() {
        return pageNumber;
    }

    public String getPath() {
        return path;
    }

    public boolean isRemote() {
        return remote;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setOffset(Long offset) {
        this.offset = offset;
    }

    public void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRemote(boolean remote) {
        this.remote = remote;
    }

    /**
     * Only 1 counts as remote.
     */
    public void setRemote(int remote) {
        this.remote = (1 == remote);
    }

    /**
     * A case-insensitive match on true sets the flag; null gives false.
     */
    public void setRemote(String remote) {
        this.remote = "true".equalsIgnoreCase(remote);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Boxed courseId, pageNumber and offset are unboxed here, so any of them being null throws
     * NullPointerException. remote is written last as an int flag.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.courseId);
        dest.writeString(this.path);
        dest.writeInt(this.pageNumber);
        dest.writeLong(this.offset);
        dest.writeInt(this.length);
        dest.writeString(this.hash);
        dest.writeInt(this.remote ? 1 : 0);
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a parcel; newArray only
     * allocates, leaving every slot null.
     */
    public static final Parcelable.Creator<CoursesFilesEntity> CREATOR = new Parcelable.Creator<CoursesFilesEntity >() {
        public CoursesFilesEntity createFromParcel(Parcel in) {
            return new CoursesFilesEntity(in);
        }

        public CoursesFilesEntity[] newArray(int size) {
            return new CoursesFilesEntity[size];
        }
    };

    /**
     * After a round trip, courseId, pageNumber and offset are never null, because they come back
     * from primitive reads.
     */
    private CoursesFilesEntity(Parcel in) {
        this.courseId       = in.readInt();
        this.path        = in.readString();
        this.pageNumber = in.readInt();
        this.offset        = in.readLong();
        this.length      = in.readInt();
        this.hash      = in.readString();
        this.remote    = (1 == in.readInt());
    }

    public CoursesFilesEntity() {

    }
}
