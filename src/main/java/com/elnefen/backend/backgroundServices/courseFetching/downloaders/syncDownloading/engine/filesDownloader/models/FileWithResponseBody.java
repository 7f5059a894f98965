/*
 * Carries a response body together with the entity it belongs to, so that NewFilesDownloader's
 * single-item stream passes both through one map step. writeResponseBody uses the empty
 * constructor and fills both fields through the setters.
 */
package com.elnefen.backend.backgroundServices.courseFetching.downloaders.syncDownloading.engine.filesDownloader.models;

import com.elnefen.backend.model.table.course.SynchronizationFilesEntity;

import okhttp3.ResponseBody;

public class FileWithResponseBody {
    private ResponseBody body;
    private SynchronizationFilesEntity entity;

    public FileWithResponseBody(ResponseBody body, SynchronizationFilesEntity entity) {
        this.body = body;
        this.entity = entity;
    }

    public ResponseBody getBody() {
        return body;
    }

    public SynchronizationFilesEntity getEntity() {
        return entity;
    }

    public void setBody(ResponseBody body) {
        this.body = body;
    }

    public void setEntity(SynchronizationFilesEntity entity) {
        this.entity = entity;
    }

    public FileWithResponseBody() {
    }
}
