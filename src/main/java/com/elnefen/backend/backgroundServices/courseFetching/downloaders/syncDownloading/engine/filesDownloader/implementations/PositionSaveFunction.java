/*
 * Wraps NewFilesDownloader.storeFileAndReturn as an RxJava Function, so updateDataBase can place
 * the store step inside a map.
 */
package com.elnefen.backend.backgroundServices.courseFetching.downloaders.syncDownloading.engine.filesDownloader.implementations;

import com.elnefen.backend.backgroundServices.courseFetching.downloaders.syncDownloading.engine.filesDownloader.models.FileWithPosition;

import io.reactivex.functions.Function;

public final class PositionSaveFunction implements Function {
    public final NewFilesDownloader downloader;

    public PositionSaveFunction(NewFilesDownloader newFilesDownloader) {
        this.downloader = newFilesDownloader;
    }

    /**
     * Uses the raw Function type, so the input is cast to FileWithPosition and any other value
     * throws ClassCastException.
     */
    @Override
    public final Object apply(Object obj) {
        return this.downloader.storeFileAndReturn((FileWithPosition) obj);
    }
}
