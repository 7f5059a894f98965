/*
 * Immutable pair of long values describing one slice of the bin. The slice spans offset to offset
 * + length - 1; offset 100 and length 20 cover bytes 100 to 119.
 */
package com.elnefen.backend.backgroundServices.courseFetching.downloaders.syncDownloading.engine.filesDownloader.models;

/**
 * Where a file's bytes were stored in the course bin: their length and the offset of the first
 * byte.
 */
public class FilePosition {
    private final long length;
    private final long offset;

    public FilePosition(long length, long offset) {
        this.length = length;
        this.offset = offset;
    }

    public long getLength() {
        return this.length;
    }

    public long getOffset() {
        return this.offset;
    }
}
