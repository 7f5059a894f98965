/*
 * Base for syncing a course's pending files. The constructor loads the rows still to download,
 * filters them, adds their sizes to the static DownloadStatus total, flags low storage, and builds
 * an Rx flow that does not run until startDownloading subscribes to it. Each file is fetched with
 * retries, stored through the subclass's writeResponseBody, and its sync row is removed in the
 * background. Progress builds up in DownloadStatus and goes to progressListener. On completion the
 * learned course is set ACTIVE and progress is set to full; stopDownloading disposes the
 * subscription.
 */
package com.elnefen.backend.backgroundServices.courseFetching.downloaders.syncDownloading.engine.filesDownloader;

import android.annotation.SuppressLint;

import com.elnefen.backend.backgroundServices.courseFetching.downloaders.syncDownloading.engine.BaseDownloader;
import com.elnefen.backend.backgroundServices.courseFetching.downloaders.syncDownloading.engine.DownloadUtil;
import com.elnefen.backend.backgroundServices.courseFetching.downloaders.syncDownloading.engine.filesDownloader.builder.SynchroDownloadProgressListener;
import com.elnefen.backend.backgroundServices.courseFetching.downloaders.syncDownloading.engine.filesDownloader.implementations.DownloadStatus;
import com.elnefen.backend.dao.LearnedCourseDao;
import com.elnefen.backend.model.api.course.enums.CourseType;
import com.elnefen.backend.model.api.course.enums.FileType;
import com.elnefen.backend.model.api.course.enums.StatusType;
import com.elnefen.backend.model.table.course.SynchronizationFilesEntity;
import com.elnefen.backend.model.table.learn.LearnedCourseEntity;
import com.elnefen.logging.EventLogger;
import com.elnefen.model.course.CourseDao;
import com.elnefen.model.course.CourseEntity;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public abstract class SynchroFilesDownloader extends BaseDownloader {
    /**
     * Set by startDownloading and checked by downloadEntity between attempts, so disposing it ends
     * the retries.
     */
    protected Disposable subscription;
    protected List<SynchronizationFilesEntity> filesToDownload;
    protected Flowable<SynchronizationFilesEntity> downloadFlow;
    /**
     * May be null; every use checks for that first.
     */
    protected SynchroDownloadProgressListener progressListener;

    protected SynchroFilesDownloader(int courseId) {
        super(courseId);
        // The list must exist before the flow is built, because fromIterable takes the list that
        // is current at build time.
        prepareDownloadList();
        buildDownloadFlow();
    }

    private List<SynchronizationFilesEntity> filterFiles(List<SynchronizationFilesEntity> files) {
        CourseEntity course = new CourseDao().select(courseId);
        // For MOVIE courses, MOVIE-type files are not downloaded: each one gets a path-only entry
        // with its URL as the path, and its sync row is removed. Other files pass through. When
        // the course is not MOVIE or is not found, the list is returned unchanged.
        if (course != null && course.getType() == CourseType.MOVIE){
            List<SynchronizationFilesEntity> resultList = new ArrayList<>();

            for (SynchronizationFilesEntity file : files) {
                if (file.getType() != FileType.MOVIE) {
                    resultList.add(file);
                }else {
                    saveFileAsync(file.getPageNumber(), file.getUrl());
                    scheduleRemoval(file);
                }
            }

            return resultList;
        }
        return files;
    }

    private SynchronizationFilesEntity deleteSynchronizationFile(SynchronizationFilesEntity file) {
        synchronizationFilesDao.delete(file.getCourseId(), file.getUrl());
        return file;
    }

    private void onDownloadingCompleted() {
        // Runs from doOnComplete after every file has been mapped, including files whose attempts
        // all failed.
        updateLearnCourseStatus(StatusType.ACTIVE);
        setFinishStatus();
        if (progressListener != null) {
            progressListener.onCompleted();
        }
    }

    private void prepareDownloadList() {
        List<SynchronizationFilesEntity> files = synchronizationFilesDao.selectToDownload(courseId);
        this.filesToDownload = filterFiles(files);
        // Files filtered out above do not count toward the total.
        this.setTotalSizeAndCheckFreeSpace();
    }

    private void updateProgress(SynchronizationFilesEntity filesEntity) {
        // Adds the size only while the sum stays below the total, and setFinishStatus fills the
        // rest. Example: total 1001 and actual 900; a 100-byte file gives 1000, which is added,
        // while a 150-byte file gives 1050, which is skipped and not reported.
        if ((DownloadStatus.actualDownloaded + filesEntity.getSize() < DownloadStatus.totalToDownload))
            addDownloadedBytes(filesEntity.getSize());
    }

    private void setFinishStatus() {
        DownloadStatus.actualDownloaded = DownloadStatus.totalToDownload;
    }

    private void setTotalSizeAndCheckFreeSpace() {
        for (SynchronizationFilesEntity file : filesToDownload) {
            // Adds to the 1 set in the constructor, so sizes 400 and 600 give a total of 1001.
            DownloadStatus.totalToDownload += file.getSize();
        }
        // Only sets the flag; downloading is not stopped here.
        if (DownloadStatus.totalToDownload >= DownloadUtil.getFreeSpaceOnDevice()) {
            DownloadStatus.toLessMemoryToDownloadMedia = true;
        }
    }

    private void updateLearnCourseStatus(StatusType statusType) {
        LearnedCourseDao learnedCourseDao = new LearnedCourseDao();
        // Reads the course's learned row, sets the status and writes the row back.
        LearnedCourseEntity entity = learnedCourseDao.select(courseId);
        entity.setStatus(statusType);
        learnedCourseDao.update(entity, courseId);
    }

    @SuppressLint("CheckResult")
    protected void scheduleRemoval(SynchronizationFilesEntity file) {
        // Deletes the file's sync row on an io thread without waiting; errors are only printed.
        Observable.just(file)
                .map(this::removeFile)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .toFlowable(BackpressureStrategy.MISSING)
                .subscribe(entity -> {
                }, Throwable::printStackTrace);
    }

    /**
     * Subclass hook that stores the body for the entity; any exception it throws counts as one
     * failed attempt in downloadEntity.
     */
    protected abstract void writeResponseBody(ResponseBody resourceResponse, SynchronizationFilesEntity entity) throws IOException;

    protected SynchronizationFilesEntity downloadEntity(SynchronizationFilesEntity filesEntity) {
        // Up to 5 attempts, stopping early when the subscription is disposed; the first file can
        // arrive before subscribe() has returned and set it.
        for (int i = 0; i < 5 && (subscription == null || !subscription.isDisposed()); ++i) {
            Response<ResponseBody> response;
            try {
                response = restDownloader.downloadFile(filesEntity.getUrl());

                // Anything but a successful response with exactly code 200 (for example 204 or
                // 206) counts as a failed attempt and is retried at once.
                if (!response.isSuccessful() || (response.code() != 200))
                    continue;
                ResponseBody resource = response.body();
                if (resource != null) {
                    writeResponseBody(resource, filesEntity);
                    scheduleRemoval(filesEntity);
                    return filesEntity;
                }
            } catch (Exception ignored) {
            }
        }
        // Reached after five failed attempts or after disposal. The entity is still returned, so
        // the flow goes on and updateProgress counts its size.
        EventLogger.logNotDownloadedError(filesEntity.getUrl(), filesEntity.getPageNumber(), getCourseGuid());
        return filesEntity;
    }


    protected void addDownloadedBytes(long bytes) {
        // Static and shared by every downloader in the process.
        DownloadStatus.actualDownloaded += bytes;
        if (progressListener != null) {
            progressListener.updateStatus(DownloadStatus.actualDownloaded, DownloadStatus.totalToDownload);
        }
    }

    protected void onDownloadError(Throwable e) {
        e.printStackTrace();
        if (progressListener != null) {
            progressListener.onError();
        }
    }

    protected void startDownloading() {
        // Because of observeOn, onNext runs on an io thread, so listener callbacks arrive off the
        // caller's thread.
        subscription = downloadFlow.subscribe(filesEntity -> {
            this.updateProgress(filesEntity);
        }, this::onDownloadError);
    }

    protected void stopDownloading() {
        if (subscription != null && !subscription.isDisposed()) {
            // Disposal stops further files; onDownloadingCompleted does not run for a disposed
            // flow.
            subscription.dispose();
        }
    }

    protected void buildDownloadFlow() {
        // Files are handled one at a time in list order, because map is sequential; each
        // subscription starts again from the start of the list.
        downloadFlow = Observable.fromIterable(filesToDownload)
                .map(this::downloadEntity)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnComplete(this::onDownloadingCompleted)
                .toFlowable(BackpressureStrategy.MISSING);
    }

    /**
     * Public so it can serve as the map function in scheduleRemoval.
     */
    public SynchronizationFilesEntity removeFile(SynchronizationFilesEntity file) {
        deleteSynchronizationFile(file);
        return file;
    }
}
