/*
 * Lists the states a storage download can be in, from undefined to error.
 */
package com.elnefen.backend.localApi.prefetch;

public enum StorageDownloadStatus {
    UNDEFINED, DOWNLOADING, VALIDATING, COMPLETED, STOPPED, OVERSIZED, ERROR
}
