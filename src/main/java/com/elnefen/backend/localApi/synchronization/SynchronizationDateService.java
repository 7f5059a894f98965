/*
 * Answers a local web server request with a course's last synchronization time as a small JSON
 * object.
 */
package com.elnefen.backend.localApi.synchronization;

import com.elnefen.backend.dao.LearnedCourseDao;
import com.elnefen.backend.model.table.learn.LearnedCourseEntity;
import com.elnefen.localServer.NanoHTTPD;
import com.elnefen.localServer.WebServer;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SynchronizationDateService {

    public NanoHTTPD.Response getDate(WebServer.Request request) throws JSONException {

        //params
        List<String> segments = request.getSegments();
        // The course id is the fifth path segment; a non-numeric value makes parseInt throw
        // NumberFormatException.
        int courseId = Integer.parseInt(segments.get(4));

        LearnedCourseDao dao =  new LearnedCourseDao();
        LearnedCourseEntity learnedCourse = dao.select(courseId);

        JSONObject responseObject = new JSONObject();
        // When there is no learned-course row, the response is the empty object {}.
        if (learnedCourse != null)
            responseObject.put("date", learnedCourse.getLastSynchronized().toString());

        ByteArrayInputStream inputStream = new ByteArrayInputStream(responseObject.toString().getBytes(StandardCharsets.UTF_8));

        return WebServer.createResponse(WebServer.MIME_TYPES.get("xml"), inputStream);
    }
}
