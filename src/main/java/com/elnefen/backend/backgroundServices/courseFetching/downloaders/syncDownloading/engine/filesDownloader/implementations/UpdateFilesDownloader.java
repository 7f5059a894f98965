/*
 * Writes each downloaded body for a course that already has stored files. It first tries to place
 * the bytes at an insert position and falls back to appending. writeResponseBody then records the
 * length, offset, page and mapped path. Listener storage and start and stop delegate to the
 * inherited downloader.
 */
package com.elnefen.backend.backgroundServices.courseFetching.downloaders.syncDownloading.engine.filesDownloader.implementations;

import com.elnefen.backend.backgroundServices.courseFetching.downloaders.syncDownloading.engine.filesDownloader.builder.Downloader;
import com.elnefen.backend.backgroundServices.courseFetching.downloaders.syncDownloading.engine.filesDownloader.builder.DownloaderBuilder;
import com.elnefen.backend.backgroundServices.courseFetching.downloaders.syncDownloading.engine.filesDownloader.builder.SynchroDownloadProgressListener;
import com.elnefen.backend.model.table.course.SynchronizationFilesEntity;
import com.elnefen.backend.storage.StorageUtil;

import java.io.BufferedInputStream;
import java.io.IOException;

import okhttp3.ResponseBody;

public class UpdateFilesDownloader extends DownloaderBuilder implements Downloader {

    private UpdateFilesDownloader(int courseId) {
        super(courseId);
    }

    public static UpdateFilesDownloader createInstance(int courseId) {
        return new UpdateFilesDownloader(courseId);
    }

    /**
     * Keeps one listener only; a later call replaces the earlier one.
     */
    @Override
    public void addListener(SynchroDownloadProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public void startDownloading() {
        super.startDownloading();
    }

    @Override
    public void stopDownloading() {
        super.stopDownloading();
    }

    /**
     * Runs synchronously on the caller's thread, with no Rx chain. Any exception from
     * getInsertPosition or writeStreamAt, not only IOException, hands the same stream to
     * appendStream, and the offset recorded comes from whichever write completed. An IOException
     * from appendStream leaves this method, and nothing is recorded.
     */
    @Override
    protected void writeResponseBody(ResponseBody body, SynchronizationFilesEntity filesEntity) throws IOException {
        body = withKnownLength(body);
        long fileSize = body.contentLength();
        BufferedInputStream inputStream = new BufferedInputStream(body.byteStream());
        long offset;
        try {
            offset = getInsertPosition(fileSize);
            writeStreamAt(inputStream, offset, fileSize);
        } catch (Exception e) {
            offset = appendStream(inputStream, fileSize);

        }

        // Uses the same URL-to-path rule as the new-course downloader: "_sticky" in the URL
        // selects the note mapping.
        String path = filesEntity.getUrl();
        int pageNumber = filesEntity.getPageNumber();
        if (path.contains("_sticky")) {
            path = StorageUtil.regexPathFromSynchFileToCourseFileNote(path, pageNumber);
        } else {
            path = StorageUtil.regexPathFromSynchFileToCourseFile(path, pageNumber);
        }

        recordFile(fileSize, offset, filesEntity.getPageNumber(), path);
    }
}
