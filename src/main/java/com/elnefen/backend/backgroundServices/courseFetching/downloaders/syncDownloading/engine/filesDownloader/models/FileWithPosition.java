/*
 * Pairs a synchronization file entity with the length and offset its bytes were written at,
 * carrying both from the write step to the recording step in NewFilesDownloader. The no-argument
 * constructor leaves both fields null until the setters run, which is how saveBodyWithPosition
 * fills them.
 */
package com.elnefen.backend.backgroundServices.courseFetching.downloaders.syncDownloading.engine.filesDownloader.models;

import com.elnefen.backend.model.table.course.SynchronizationFilesEntity;

public class FileWithPosition {
    private FilePosition filePosition;
    private SynchronizationFilesEntity entity;

    public FileWithPosition(FilePosition filePosition, SynchronizationFilesEntity entity) {
        this.filePosition = filePosition;
        this.entity = entity;
    }

    public FileWithPosition() {
    }

    public SynchronizationFilesEntity getEntity() {
        return this.entity;
    }

    public FilePosition getFilePosition() {
        return this.filePosition;
    }

    public void setEntity(SynchronizationFilesEntity synchronizationFilesEntity) {
        this.entity = synchronizationFilesEntity;
    }

    public void setFilePosition(FilePosition filePosition) {
        this.filePosition = filePosition;
    }
}
