/*
 * Serves a local web API request that sets which tree a user works in for a course. It takes the
 * user id, course guid and tree number from the path and resolves the course id by guid. It then
 * loads the user's learned-course row and stores the new tree number with a fresh modification
 * time. It answers OK if the update succeeded, otherwise NOT_FOUND, with the JSON mime type.
 */
package com.elnefen.backend.localApi.tree;

import com.elnefen.backend.dao.LearnedCourseDao;
import com.elnefen.backend.model.table.learn.LearnedCourseEntity;
import com.elnefen.localServer.NanoHTTPD;
import com.elnefen.localServer.WebServer;
import com.elnefen.model.course.CourseDao;

import java.util.List;

import org.joda.time.DateTime;

public class TreeService {


    public NanoHTTPD.Response putTree(WebServer.Request webRequest) {
        List<String> segments = webRequest.getSegments();
        // Path segments 2, 4 and 6 hold user id, course guid and tree number; a non-numeric
        // segment throws NumberFormatException.
        int userId = Integer.parseInt(segments.get(2));
        String courseGuid = segments.get(4);
        int treeNumber = Integer.parseInt(segments.get(6));

        NanoHTTPD.Response.Status status = NanoHTTPD.Response.Status.NOT_FOUND;

        // Read Course Id
        int courseId = new CourseDao().select(courseGuid).getId();

        LearnedCourseEntity learnedCourseEntity = new LearnedCourseDao().select(courseId, userId);
        learnedCourseEntity.setTreeNumber(treeNumber);
        learnedCourseEntity.setModified(DateTime.now());

        boolean updated = new LearnedCourseDao().update(learnedCourseEntity, courseId, userId);
        if (updated) {
            status = NanoHTTPD.Response.Status.OK;
        }



        String mimeType = WebServer.MIME_TYPES.get("json");
        return WebServer.createResponse(status, mimeType);
    }

}
