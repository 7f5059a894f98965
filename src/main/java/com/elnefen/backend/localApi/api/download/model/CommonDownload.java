/*
 * Shared JSON key names for download entries; subclasses use TAG_SIZE and TAG_STATUS as keys.
 */
package com.elnefen.backend.localApi.api.download.model;

public class CommonDownload {

	public static final String TAG_SIZE = "size";
	public static final String TAG_STATUS = "status";
	public static final String TAG_DONE = "done";
	public static final String TAG_TITLE = "title";
	public static final String TAG_FREE = "free";
}
