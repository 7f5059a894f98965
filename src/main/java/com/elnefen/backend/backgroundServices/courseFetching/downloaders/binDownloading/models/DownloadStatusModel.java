/*
 * Progress snapshot of a download, holding the bytes written so far and the expected total, which
 * Android components can pass to each other as a Parcelable.
 */
package com.elnefen.backend.backgroundServices.courseFetching.downloaders.binDownloading.models;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadStatusModel implements Parcelable {

    public static final Creator<DownloadStatusModel> CREATOR = new Creator<DownloadStatusModel>() {
        @Override
        public DownloadStatusModel createFromParcel(Parcel in) {
            return new DownloadStatusModel(in);
        }

        @Override
        public DownloadStatusModel[] newArray(int size) {
            return new DownloadStatusModel[size];
        }
    };
    private long currentFileSize = 0;
    /**
     * Starts at 1, so a fresh model reads 0 of 1. The downloader overwrites it with the response
     * content length, which can be -1 when unknown.
     */
    private long totalFileSize = 1;

    public long getCurrentFileSize() {
        return currentFileSize;
    }

    public void setCurrentFileSize(long currentFileSize) {
        this.currentFileSize = currentFileSize;
    }

    public long getTotalFileSize() {
        return totalFileSize;
    }

    public void setTotalFileSize(long totalFileSize) {
        this.totalFileSize = totalFileSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the reading order in the Parcel constructor: current
        // size first, then total.
        dest.writeLong(currentFileSize);
        dest.writeLong(totalFileSize);
    }

    public DownloadStatusModel(){

    }

    private DownloadStatusModel(Parcel parcel) {
        this.currentFileSize = parcel.readLong();
        this.totalFileSize = parcel.readLong();
    }
}
