/*
 * Per-file download states; FileDescription writes them to JSON by their lowercase name.
 */
package com.elnefen.backend.localApi.api.download.model;

public enum DownloadStatus {downloading, downloaded, missing, queued, parsing}
