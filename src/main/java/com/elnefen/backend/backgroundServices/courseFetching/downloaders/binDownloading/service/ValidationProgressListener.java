/*
 * Single-method callback that receives a current size as work progresses.
 */
package com.elnefen.backend.backgroundServices.courseFetching.downloaders.binDownloading.service;

public interface ValidationProgressListener {
    void updateProgress(long currentSize);
}
