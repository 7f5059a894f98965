/*
 * Callback that reports synchronization progress as step cur out of max.
 */
package com.elnefen.backend.backgroundServices.courseFetching.synchronization;

public interface SynchronizationProgressListener {
    void onSynchronizationProgressUpdate(int cur, int max);
}
