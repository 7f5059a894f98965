/*
 * Writes each downloaded body for a course that createDownloader treats as new, always appending
 * the bytes and then recording where they landed. writeResponseBody pairs the body with its
 * entity, saveBodyWithPosition appends through saveBytes and attaches the resulting length and
 * offset, and storeFile maps the entity's URL to a local course path and records it. Listener
 * storage and start and stop only feed the inherited downloader; this class supplies the per-file
 * write step.
 */
package com.elnefen.backend.backgroundServices.courseFetching.downloaders.syncDownloading.engine.filesDownloader.implementations;

import android.annotation.SuppressLint;

import com.elnefen.backend.backgroundServices.courseFetching.downloaders.syncDownloading.engine.filesDownloader.builder.Downloader;
import com.elnefen.backend.backgroundServices.courseFetching.downloaders.syncDownloading.engine.filesDownloader.builder.DownloaderBuilder;
import com.elnefen.backend.backgroundServices.courseFetching.downloaders.syncDownloading.engine.filesDownloader.builder.SynchroDownloadProgressListener;
import com.elnefen.backend.backgroundServices.courseFetching.downloaders.syncDownloading.engine.filesDownloader.models.FilePosition;
import com.elnefen.backend.backgroundServices.courseFetching.downloaders.syncDownloading.engine.filesDownloader.models.FileWithPosition;
import com.elnefen.backend.backgroundServices.courseFetching.downloaders.syncDownloading.engine.filesDownloader.models.FileWithResponseBody;
import com.elnefen.backend.model.table.course.SynchronizationFilesEntity;
import com.elnefen.backend.storage.StorageUtil;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.IOException;

import okhttp3.ResponseBody;

public class NewFilesDownloader extends DownloaderBuilder implements Downloader {
    private NewFilesDownloader(int courseId) {
        super(courseId);
    }

    /**
     * The constructor is private, so this factory is how DownloaderBuilder.createDownloader
     * obtains an instance.
     */
    public static NewFilesDownloader createInstance(int courseId) {
        return new NewFilesDownloader(courseId);
    }

    /**
     * The length comes from the response header, or from the body when the header has none; the
     * offset returned is where appendStream placed the bytes.
     */
    private FilePosition saveBytes(ResponseBody responseBody) throws IOException {
        responseBody = withKnownLength(responseBody);
        long fileSize = responseBody.contentLength();
        long offset = appendStream(new BufferedInputStream(responseBody.byteStream()), fileSize);

        return new FilePosition(fileSize, offset);
    }


    /**
     * Runs PositionSaveFunction, and through it storeFileAndReturn, on an io thread without
     * waiting. The emitted value is discarded; only an error is acted on, by passing it to
     * onDownloadError.
     */
    @SuppressLint("CheckResult")
    private void updateDataBase(FileWithPosition filePosition) {
        Observable
                .just(filePosition)
                .map(new PositionSaveFunction(this))
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).toFlowable(BackpressureStrategy.MISSING)
                .subscribe(v -> {
                }, e -> onDownloadError((Throwable) e));
    }

    /**
     * Appends the body before building the pair, so an IOException from saveBytes produces no
     * FileWithPosition and reaches the error callback in writeResponseBody instead.
     */
    private FileWithPosition saveBodyWithPosition(FileWithResponseBody data) throws IOException {
        FilePosition filePosition = saveBytes(data.getBody());
        FileWithPosition fileWithPosition = new FileWithPosition();
        fileWithPosition.setEntity(data.getEntity());
        fileWithPosition.setFilePosition(filePosition);
        return fileWithPosition;
    }

    /**
     * URLs containing "_sticky" go through the note variant of the StorageUtil mapping and all
     * others through the plain course-file one; both are keyed by page number. recordFile then
     * stores the earlier write's length and offset with that page and path.
     */
    private FileWithPosition storeFile(FileWithPosition fileWithPosition) {
        SynchronizationFilesEntity entity = fileWithPosition.getEntity();
        FilePosition filePosition = fileWithPosition.getFilePosition();
        long fileSize = filePosition.getLength();
        long offset = filePosition.getOffset();
        String path = entity.getUrl();
        int pageNumber = entity.getPageNumber();

        if (path.contains("_sticky")) {
            path = StorageUtil.regexPathFromSynchFileToCourseFileNote(path, pageNumber);
        } else {
            path = StorageUtil.regexPathFromSynchFileToCourseFile(path, pageNumber);
        }

        recordFile(fileSize, offset, entity.getPageNumber(), path);
        return fileWithPosition;
    }


    /**
     * Keeps a single listener in the inherited field, so a second call replaces the first.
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
     * Two chained steps: first the body bytes are appended, and only after that succeeds is the
     * file recorded. A failure in either step goes to onDownloadError; this method returns once
     * the file is recorded, so the next file's hash cannot mix with this one.
     */
    @Override
    @SuppressLint("CheckResult")
    protected void writeResponseBody(ResponseBody body,
                                     final SynchronizationFilesEntity filesEntity) {

        // Bundles the body and the entity so both travel through the single-item stream together.
        FileWithResponseBody fileWithResponseBody = new FileWithResponseBody();
        fileWithResponseBody.setBody(body);
        fileWithResponseBody.setEntity(filesEntity);

        // With one item from just, the MISSING backpressure strategy never has anything to drop.
        // An exception thrown in saveBodyWithPosition arrives at the error callback rather than
        // escaping this method.
        Observable
                .just(fileWithResponseBody)
                .map(data -> saveBodyWithPosition(data))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .toFlowable(BackpressureStrategy.MISSING)
                .blockingSubscribe(fileWithPosition -> storeFileAndReturn(fileWithPosition), e -> onDownloadError(e));
    }

    /**
     * Called both here and by PositionSaveFunction. It returns its argument unchanged, which lets
     * it act as a map function.
     */
    public FileWithPosition storeFileAndReturn(FileWithPosition data) {
        storeFile(data);
        return data;
    }
}
