/*
 * Serves the local web API for course prefetching: getXml fetches the course's prefetch XML from
 * the remote service and starts a PrefetchManager on a new thread, getProgress reports that
 * manager's progress as JSON, and stop cancels it. One static PrefetchManager is shared by all
 * instances and requests, so each new getXml replaces the manager that progress and stop refer to.
 * responseDelete only answers OK with no body.
 */
package com.elnefen.backend.localApi.prefetch;

import com.elnefen.backend.externalApi.withSession.methods.RestGetPrefetch;
import com.elnefen.localServer.NanoHTTPD;
import com.elnefen.localServer.WebServer;
import com.elnefen.model.course.CourseDao;
import com.elnefen.model.course.CourseEntity;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class PrefetchService {

	/**
	 * Null until the first getXml that gets a 200 reply, and set back to null by stop.
	 */
	private static PrefetchManager prefetchManager;

	private JSONObject generateJSON() {

		JSONObject json = new JSONObject();
		try {
			json.put("total", PrefetchService.prefetchManager.getStatus().getTotal());
			json.put("done", PrefetchService.prefetchManager.getStatus().getDone());
			// An oversized request reports status "oversized" and replaces the progress total with
			// the archive length in bytes.
			if (prefetchManager != null && prefetchManager.isOversized()) {
				json.put("status", "oversized");
				json.put("total", PrefetchService.prefetchManager.getSize());

			} else {
				json.put("status", PrefetchService.prefetchManager.getStatus().getStatus());
			}
			return json;
		} catch (JSONException e) {
			return null;
		}
	}

	public NanoHTTPD.Response getProgress(WebServer.Request request) {

		NanoHTTPD.Response.Status status = NanoHTTPD.Response.Status.OK;

		try {
			// An ERROR status turns the HTTP status into INTERNAL_ERROR while the body still
			// carries the progress JSON; an exception here, such as when no manager exists, leaves
			// the status OK.
			if (prefetchManager.getStatus().getStatus().equalsIgnoreCase(StorageDownloadStatus.ERROR.name())) {
				status = NanoHTTPD.Response.Status.INTERNAL_ERROR;
			}
		} catch (Exception err) {
			// intentionally left blank
		}

		ByteArrayInputStream bis = null;

		try {
			JSONObject progressJson = generateJSON();
			if (progressJson != null) {
				bis = new ByteArrayInputStream(progressJson.toString().getBytes(StandardCharsets.UTF_8));
			} else {
				return WebServer.createResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR, WebServer.MIME_TYPES.get("json"), null);
			}
		} catch (Exception e) {
			// An exception while building the JSON gives INTERNAL_ERROR with a null body.
			status = NanoHTTPD.Response.Status.INTERNAL_ERROR;
		}

		return WebServer.createResponse(status, WebServer.MIME_TYPES.get("json"), bis);
	}

	public NanoHTTPD.Response getXml(WebServer.Request request) {
		// The course id is read from path segment index 4 and must parse as an integer, and the
		// course must exist locally so its guid can be sent.
		int courseId = Integer.parseInt(request.getSegments().get(4));
		CourseDao courseDao = new CourseDao();
		CourseEntity courseEntity = courseDao.select(courseId);

		RestGetPrefetch restGetPrefetch = new RestGetPrefetch(courseEntity.getGuid());
		try {
			Response<ResponseBody> response = restGetPrefetch.executeSync();
			// Only a 200 reply starts a prefetch; any other code is passed through as the response
			// status with no body.
			if (response.code() == 200) {
				String xml;
				try {
					xml = response.body().string();
				} catch (Exception e) {
					return WebServer.createResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR, WebServer.MIME_TYPES.get("json"), null);

				}
				// parse the XML and download the archive in the background
				prefetchManager = new PrefetchManager(xml, courseId);
				// The request returns as soon as the thread starts, so the caller must poll
				// getProgress for the outcome.
				new Thread(prefetchManager).start();
			}
			return WebServer.createResponse(NanoHTTPD.Response.Status.fromInt(response.code()), WebServer.MIME_TYPES.get("json"), null);
		} catch (Exception e) {
			return WebServer.createResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR, WebServer.MIME_TYPES.get("json"), null);
		}
	}

	public NanoHTTPD.Response responseDelete(WebServer.Request request) {
		return WebServer.createResponse(NanoHTTPD.Response.Status.OK, WebServer.MIME_TYPES.get("json"), null);
	}

	public NanoHTTPD.Response stop(WebServer.Request request) {
		if (prefetchManager != null) {
			prefetchManager.setStop();
		}
		// After stop, getProgress answers INTERNAL_ERROR with an empty body until a new getXml
		// creates a manager.
		prefetchManager = null;

		return WebServer.createResponse(NanoHTTPD.Response.Status.OK, WebServer.MIME_TYPES.get("json"), null);
	}
}
