/*
 * Holds a cookie header name and a session cookie prefix.
 */
package com.elnefen.backend.localApi.utils;

public class HttpUtils {

	public final static String TAG_COOKIE = "Cookie";
	public final static String TAG_SMSESSIONID = "SMSESSIONID=";
	
}
