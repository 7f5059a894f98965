/*
 * Answers two local web-server requests from the web app container: a status JSON with the
 * connection state and a fixed notification mode, and a ready signal that makes the web view
 * visible. The online flag is read once in the constructor, so every later isInternet response
 * reports the connection state from when this service was created.
 */
package com.elnefen.backend.localApi.platformstatus;

import com.elnefen.core.Core;
import com.elnefen.localServer.NanoHTTPD;
import com.elnefen.localServer.WebServer;
import com.elnefen.uiContainer.ui.webAppContainer.WebViewActivity;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformStatusService {

	private static final String TAG_ONLINE = "online";
	private static final String TAG_NOTIFICATIONS = "notifications";

	private WebViewActivity baseActivity;
	private boolean online;

	public PlatformStatusService(WebViewActivity baseActivity){
		this.baseActivity = baseActivity;
		online = Core.getConnection().isServiceAvailable();
	}

	private JSONObject getJson() throws JSONException {
		JSONObject responseJson = new JSONObject();
		responseJson.put(TAG_ONLINE, online);
		responseJson.put(TAG_NOTIFICATIONS, "push");

		return responseJson;
	}

	public NanoHTTPD.Response isInternet(WebServer.Request request){
		NanoHTTPD.Response.Status status;
		ByteArrayInputStream bis = null;

		try {
			JSONObject responseJson = getJson();

			// JS commands on the activity are enabled only when the JSON body was built; otherwise
			// the response is INTERNAL_ERROR with a null body.
			if (responseJson != null) {
				bis = new ByteArrayInputStream(responseJson.toString().getBytes(StandardCharsets.UTF_8));
				status = NanoHTTPD.Response.Status.OK;
				baseActivity.enableJSCommands();
			} else {
				status = NanoHTTPD.Response.Status.INTERNAL_ERROR;
			}
		} catch (Exception e) {
			status = NanoHTTPD.Response.Status.INTERNAL_ERROR;
		}

		return WebServer.createResponse(status, WebServer.MIME_TYPES.get("json"), bis);
	}
	public NanoHTTPD.Response postReady(WebServer.Request request){
		NanoHTTPD.Response.Status status;

		// Without an activity there is no web view to show, so the request reports INTERNAL_ERROR.
		if (baseActivity != null) {
			status = NanoHTTPD.Response.Status.OK;
			baseActivity.setVisibleWebView();

		} else {
			status = NanoHTTPD.Response.Status.INTERNAL_ERROR;
		}

		return WebServer.createResponse(status);
	}

}
