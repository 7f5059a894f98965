/*
 * Holds one user's learning state for a course and lets it pass between Android components as a
 * Parcelable. Nearly all fields are boxed so they can be absent before being filled. However,
 * writeToParcel unboxes them and calls methods on the DateTime and status fields, so every field
 * except optRec must be non-null before the object is parcelled. writeToParcel and the private
 * Parcel constructor must write and read the same fields in the same order. _id is not carried, so
 * a recreated instance has _id 0.
 */
package com.elnefen.backend.model.table.learn;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnefen.backend.model.api.course.enums.StatusType;

import org.joda.time.DateTime;

public class LearnedCourseEntity implements Parcelable {
    /**
     * Default value for requestedFI, applied by LearnedCourseHelper.init.
     */
    public static final Float DEFAULT_REQUETED_FI = 10.0f;
    private long _id;

    private Integer courseId;
    private Integer userId;
    private Integer treeNumber;
    private Integer today;
    private Integer todayDone;
    private Integer lastPageNum;
    private Integer selectedUnitNumber;
    private Float requestedFI;
    private byte[] optRec;
    private Integer flags;
    private DateTime modified;
    private Integer revision;
    private StatusType status;
    private DateTime lastSynchronized;

    public Integer getCourseId() {
        return courseId;
    }

    public Integer getFlags() {
        return flags;
    }

    public Integer getLastPageNum() {
        return lastPageNum;
    }

    public DateTime getLastSynchronized() {
        return lastSynchronized;
    }

    public DateTime getModified() {
        return modified;
    }

    public byte[] getOptRec() {
        return optRec;
    }

    public Float getRequestedFI() {
        return requestedFI;
    }

    public Integer getRevision() {
        return revision;
    }

    public Integer getSelectedUnitNumber() {
        return selectedUnitNumber;
    }

    public StatusType getStatus() {
        // A null status reads as UNDEFINED here, but writeToParcel uses the raw field and so still
        // needs it set.
        return status == null ? StatusType.UNDEFINED : status;
    }

    public Integer getToday() {
        return today;
    }

    public Integer getTodayDone() {
        return todayDone;
    }

    public Integer getTreeNumber() {
        return treeNumber;
    }

    public Integer getUserId() {
        return userId;
    }

    public long get_id() {
        return _id;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    public void setFlags(Integer flags) {
        this.flags = flags;
    }

    public void setLastPageNum(Integer lastPageNum) {
        this.lastPageNum = lastPageNum;
    }

    public void setLastSynchronized(DateTime lastSynchronized) {
        this.lastSynchronized = lastSynchronized;
    }

    public void setModified(DateTime modified) {
        this.modified = modified;
    }

    public void setOptRec(byte[] optRec) {
        this.optRec = optRec;
    }

    public void setRequestedFI(Float requestedFI) {
        this.requestedFI = requestedFI;
    }

    public void setRevision(Integer revision) {
        this.revision = revision;
    }

    public void setSelectedUnitNumber(Integer selectedUnitNumber) {
        this.selectedUnitNumber = selectedUnitNumber;
    }

    public void setStatus(StatusType status) {
        this.status = status;
    }

    public void setToday(Integer today) {
        this.today = today;
    }

    public void setTodayDone(Integer todayDone) {
        this.todayDone = todayDone;
    }

    public void setTreeNumber(Integer treeNumber) {
        this.treeNumber = treeNumber;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    //Parcelable methods
    @Override
    public int describeContents() {
        // Zero signals that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(courseId);
        dest.writeInt(userId);
        dest.writeInt(treeNumber);
        dest.writeInt(today);
        dest.writeInt(todayDone);
        dest.writeInt(lastPageNum);
        dest.writeInt(selectedUnitNumber);
        dest.writeFloat(requestedFI);

        // A length prefix precedes the bytes so the reader can size its array. Null and an empty
        // array are both written as length 0, and both come back as null.
        if (optRec == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(optRec.length);
            dest.writeByteArray(optRec);
        }

        // this.flags is required here because the method's flags parameter shadows the field.
        dest.writeInt(this.flags);
        dest.writeLong(modified.getMillis());
        dest.writeInt(revision);
        // Status travels as the int from toInt and is decoded with StatusType.fromInt on the way
        // back.
        dest.writeInt(status.toInt());
        dest.writeLong(lastSynchronized.getMillis());
    }

    public static final Creator<LearnedCourseEntity> CREATOR = new Creator<LearnedCourseEntity>() {
        @Override
        public LearnedCourseEntity createFromParcel(Parcel source) {
            return new LearnedCourseEntity(source);
        }

        @Override
        public LearnedCourseEntity[] newArray(int size) {
            return new LearnedCourseEntity[size];
        }
    };

    public LearnedCourseEntity() {
    }

    /**
     * Takes epoch milliseconds as a Long; LearnedCourseHelper passes 0L, which sets the 1970 epoch
     * instant.
     */
    public void setLastSynchronized(Long date) {
        lastSynchronized = new DateTime(date);
    }
    
    public void setModified(long modified) {
        this.modified = new DateTime(modified);
    }

    private LearnedCourseEntity(Parcel in) {
        courseId = in.readInt();
        userId = in.readInt();
        treeNumber = in.readInt();
        today = in.readInt();
        todayDone = in.readInt();
        lastPageNum = in.readInt();
        selectedUnitNumber = in.readInt();
        requestedFI = in.readFloat();

        int optRecLength = in.readInt();
        if (optRecLength == 0) {
            optRec = null;
        } else {
            // The array is allocated at the prefixed length because readByteArray fills an
            // existing array, whose size must match what was written.
            optRec = new byte[optRecLength];
            in.readByteArray(optRec);
        }

        flags = in.readInt();
        modified = new DateTime(in.readLong());
        revision = in.readInt();
        status = StatusType.fromInt(in.readInt());
        lastSynchronized = new DateTime(in.readLong());
    }
}
