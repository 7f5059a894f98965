/*
 * Reads and writes exercise configuration for a user in two tables, one row per course and one per
 * page. getConfiguration serializes the first course-level row to JSON, or answers 204 when there
 * is none. putConfiguration picks one of three writes from query flags. allExercises writes the
 * course row and marks every page row removed. nonSetExercises marks one page row removed and
 * writes the course row. With neither flag set, it upserts a single page row. Two more handlers
 * change pages per day and repetitions per day. Every DAO call uses a newly created DAO.
 */
package com.elnefen.backend.localApi.configuration;

import com.google.gson.Gson;
import com.elnefen.backend.dao.LearnedCoursesConfigurationDao;
import com.elnefen.backend.dao.LearnedPagesConfigurationDao;
import com.elnefen.backend.model.table.configuration.LearnedCoursesConfigurationEntity;
import com.elnefen.backend.model.table.configuration.LearnedPagesConfigurationEntity;
import com.elnefen.localServer.NanoHTTPD;
import com.elnefen.localServer.WebServer;
import com.elnefen.model.course.CourseDao;
import com.elnefen.model.course.CourseEntity;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class ConfigurationService {

    private static final String TAG_QUERY_STRING = "NanoHttpd.QUERY_STRING";
    private static final String TAG_USER_ID = "userId";
    private static final String TAG_COURSE_ID = "courseId";
    private static final String TAG_PAGES_PER_DAY = "pagesPerDay";
    private static final String TAG_REPETITIONS_PER_DAY = "repetitionsPerDay";
    private static final String TAG_PAGE_NUMBER = "pageNumber";
    private static final String TAG_NON_SET_EXE = "nonSetExercises";
    private static final String TAG_ALL_EXE = "allExercises";

    /**
     * Returns null when the DAO throws, which getConfiguration turns into 204; otherwise only
     * element 0 of the list is serialized with Gson.
     */
    private String generateConfigurationJson(int userId) {
        List<LearnedCoursesConfigurationEntity> configurationStart = new LinkedList<>();
        try {
            LearnedCoursesConfigurationDao learnedCoursesConfigurationDao = new LearnedCoursesConfigurationDao();
            configurationStart = learnedCoursesConfigurationDao.selectConfigurationStart(userId);
        } catch (Exception e) {
            e.printStackTrace();
            configurationStart = null;
        }
        String configurationStartJson = null;
        if (configurationStart != null) {
            configurationStartJson = new Gson().toJson(configurationStart.get(0));
        }
        return configurationStartJson;
    }


    public NanoHTTPD.Response getConfiguration(WebServer.Request request) {
        List<String> segments = request.getSegments();
        // Segments [a, b, 7] give user 7; a non-numeric segment throws to the caller.
        int userId = Integer.parseInt(segments.get(2));
        Timber.d("cfgfix: getConfiguration() with %s", segments);
        String configurationStartJson = generateConfigurationJson(userId);
        Timber.d("cfgfix: getConfiguration() response %s", configurationStartJson);
        // Starts as 204 with no body and switches to 200 only when JSON was produced. No MIME type
        // is passed either way.
        NanoHTTPD.Response.Status status = NanoHTTPD.Response.Status.NO_CONTENT;
        ByteArrayInputStream body = null;
        if (configurationStartJson != null) {
            body = new ByteArrayInputStream(configurationStartJson.getBytes(StandardCharsets.UTF_8));
            status = NanoHTTPD.Response.Status.OK;
        }
        return WebServer.createResponse(status, body);
    }

    /**
     * Path shape: the user id is segment 2 and the course guid is segment 4. The body must carry a
     * "content" file with a "configuration" string, otherwise JSONException reaches the caller. An
     * unknown course still answers the default response without writing anything.
     */
    public NanoHTTPD.Response putConfiguration(WebServer.Request request) throws JSONException {
        List<String> segments = request.getSegments();
        int userId = Integer.parseInt(segments.get(2));
        String courseGuid = segments.get(4);
        String postContent = request.getFiles().get("content");
        JSONObject contentJsonObject = new JSONObject(postContent);
        String configuration = contentJsonObject.getString("configuration");
        // The course is looked up by guid, and its numeric id keys both configuration tables.
        CourseEntity course = new CourseDao().select(courseGuid);
        int courseId;
        if (course != null) {
            courseId = course.getId();
            // Read up front but used only by the two branches that work on a single page.
            String pageNumberStr = request.getParameters().get(TAG_PAGE_NUMBER);

            boolean nonSetExercises = false;
            boolean allExercises = false;
            // A missing flag stays false. Boolean.parseBoolean is true only for "true" in any
            // case, so values like "1" or "yes" also count as false.
            if (request.getParameters().get(TAG_NON_SET_EXE) != null) {
                nonSetExercises = Boolean.parseBoolean(request.getParameters().get(TAG_NON_SET_EXE));
            }
            if (request.getParameters().get(TAG_ALL_EXE) != null) {
                allExercises = Boolean.parseBoolean(request.getParameters().get(TAG_ALL_EXE));
            }
            // When both flags are true, allExercises wins because it is checked first.
            if (allExercises || nonSetExercises) {
                if (allExercises) {
                    LearnedCoursesConfigurationDao learnedCoursesConfigurationDao = new LearnedCoursesConfigurationDao();
                    LearnedCoursesConfigurationEntity learnedCoursesConfigurationEntity = learnedCoursesConfigurationDao.select(courseId, userId);
                    if (learnedCoursesConfigurationEntity != null) {
                        learnedCoursesConfigurationEntity.setExercisesConfiguration(configuration);
                        // An updated row gets the current time; a newly inserted row below starts
                        // with modified 0L.
                        learnedCoursesConfigurationEntity.setModified(new DateTime());
                        learnedCoursesConfigurationDao = new LearnedCoursesConfigurationDao();
                        learnedCoursesConfigurationDao.update(learnedCoursesConfigurationEntity, courseId, userId);
                    } else {
                        // A new course row defaults to 30 pages per day and 0 repetitions per day.
                        learnedCoursesConfigurationEntity = new LearnedCoursesConfigurationEntity();
                        learnedCoursesConfigurationEntity.setExercisesConfiguration(configuration);
                        learnedCoursesConfigurationEntity.setModified(0L);
                        learnedCoursesConfigurationEntity.setCourseId(courseId);
                        learnedCoursesConfigurationEntity.setRepetitionsPerDay(0);
                        learnedCoursesConfigurationEntity.setPagesPerDay(30);
                        learnedCoursesConfigurationEntity.setUserId(userId);
                        learnedCoursesConfigurationDao = new LearnedCoursesConfigurationDao();
                        learnedCoursesConfigurationDao.insert(learnedCoursesConfigurationEntity);
                    }
                    // course-wide configuration replaces every per-page one
                    LearnedPagesConfigurationDao learnedPagesConfigurationDao = new LearnedPagesConfigurationDao();
                    List<LearnedPagesConfigurationEntity> learnedPagesConfigurationEntityList = learnedPagesConfigurationDao.select(userId, courseId);
                    // Page rows are kept and flagged removed with a fresh timestamp rather than
                    // deleted.
                    for (LearnedPagesConfigurationEntity learnedPagesConfigurationEntity : learnedPagesConfigurationEntityList) {
                        learnedPagesConfigurationEntity.setRemoved(true);
                        learnedPagesConfigurationEntity.setModified(new DateTime());
                        learnedPagesConfigurationDao = new LearnedPagesConfigurationDao();
                        learnedPagesConfigurationDao.update(learnedPagesConfigurationEntity);
                    }
                } else if (nonSetExercises) {
                    // A missing or non-numeric pageNumber returns 500 with the JSON MIME type
                    // before this branch writes anything.
                    Integer pageNumber = -1;
                    try {
                        pageNumber = Integer.parseInt(pageNumberStr);
                    } catch (Exception e) {
                        return WebServer.createResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR, WebServer.MIME_TYPES.get("json"), null);
                    }
                    LearnedPagesConfigurationDao learnedPagesConfigurationDao = new LearnedPagesConfigurationDao();
                    LearnedPagesConfigurationEntity learnedPagesConfigurationEntity = learnedPagesConfigurationDao.select(userId, courseId, pageNumber);
                    if (learnedPagesConfigurationEntity != null) {
                        // Only the removed flag changes here; the page row's modified time is left
                        // as it was.
                        learnedPagesConfigurationEntity.setRemoved(true);
                        learnedPagesConfigurationDao = new LearnedPagesConfigurationDao();
                        learnedPagesConfigurationDao.update(learnedPagesConfigurationEntity);
                    }
                    // Same course-row upsert as the allExercises branch, except that an existing
                    // row's modified time is not updated.
                    LearnedCoursesConfigurationDao learnedCoursesConfigurationDao = new LearnedCoursesConfigurationDao();
                    LearnedCoursesConfigurationEntity learnedCoursesConfigurationEntity = learnedCoursesConfigurationDao.select(courseId, userId);
                    if (learnedCoursesConfigurationEntity != null) {
                        learnedCoursesConfigurationEntity.setExercisesConfiguration(configuration);
                        learnedCoursesConfigurationDao = new LearnedCoursesConfigurationDao();
                        learnedCoursesConfigurationDao.update(learnedCoursesConfigurationEntity, courseId, userId);
                    } else {
                        learnedCoursesConfigurationEntity = new LearnedCoursesConfigurationEntity();
                        learnedCoursesConfigurationEntity.setExercisesConfiguration(configuration);
                        learnedCoursesConfigurationEntity.setModified(0L);
                        learnedCoursesConfigurationEntity.setCourseId(courseId);
                        learnedCoursesConfigurationEntity.setRepetitionsPerDay(0);
                        learnedCoursesConfigurationEntity.setPagesPerDay(30);
                        learnedCoursesConfigurationEntity.setUserId(userId);
                        learnedCoursesConfigurationDao = new LearnedCoursesConfigurationDao();
                        learnedCoursesConfigurationDao.insert(learnedCoursesConfigurationEntity);
                    }
                }
            } else {
                // Neither flag is set: upsert the page row. A bad pageNumber returns 500 without a
                // MIME type and writes nothing.
                Integer pageNumber = -1;
                try {
                    pageNumber = Integer.parseInt(pageNumberStr);
                } catch (Exception e) {
                    return WebServer.createResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR);
                }
                LearnedPagesConfigurationEntity learnedPagesConfigurationEntity = new LearnedPagesConfigurationDao().select(userId, courseId, pageNumber);
                if (learnedPagesConfigurationEntity != null) {
                    // Clears a removed flag set earlier by either flag branch, so the page becomes
                    // active again.
                    learnedPagesConfigurationEntity.setRemoved(false);
                    learnedPagesConfigurationEntity.setExerciseConfiguration(configuration);
                    learnedPagesConfigurationEntity.setModified(new DateTime());
                    LearnedPagesConfigurationDao learnedPagesConfigurationDao = new LearnedPagesConfigurationDao();
                    learnedPagesConfigurationDao.update(learnedPagesConfigurationEntity);
                } else {
                    learnedPagesConfigurationEntity = new LearnedPagesConfigurationEntity();
                    learnedPagesConfigurationEntity.setExerciseConfiguration(configuration);
                    learnedPagesConfigurationEntity.setModified(0L);
                    learnedPagesConfigurationEntity.setUserId(userId);
                    learnedPagesConfigurationEntity.setCourseId(courseId);
                    learnedPagesConfigurationEntity.setRemoved(false);
                    // Parses the same string again and gives the same value as pageNumber, which
                    // already parsed successfully above.
                    learnedPagesConfigurationEntity.setPageNumber(Integer.parseInt(pageNumberStr));
                    LearnedPagesConfigurationDao learnedPagesConfigurationDao = new LearnedPagesConfigurationDao();
                    learnedPagesConfigurationDao.insert(learnedPagesConfigurationEntity);
                }
            }
        }
        // Reached after a successful write and also when the course guid matched nothing.
        return WebServer.createResponse();
    }

    /**
     * Takes courseId and pagesPerDay from the JSON in the "postData" file. A missing body, invalid
     * JSON, a missing key or a DAO failure gives 500; otherwise the answer is 200 with no body.
     */
    public NanoHTTPD.Response putConfigurationPagesPerDay(WebServer.Request request) {
        List<String> segments = request.getSegments();
        int userId = Integer.parseInt(segments.get(2));
        NanoHTTPD.Response.Status status = NanoHTTPD.Response.Status.OK;
        try {
            String postContent = request.getFiles().get("postData");
            JSONObject contentJsonObject = new JSONObject(postContent);
            int courseId = contentJsonObject.getInt("courseId");
            int pagesPerDay = contentJsonObject.getInt("pagesPerDay");
            LearnedCoursesConfigurationDao learnedCoursesConfigurationDao = new LearnedCoursesConfigurationDao();
            learnedCoursesConfigurationDao.updatePagesPerDay(courseId, userId, pagesPerDay);
        } catch (Exception e) {
            status = NanoHTTPD.Response.Status.INTERNAL_ERROR;
        }
        return WebServer.createResponse(status, WebServer.MIME_TYPES.get("json"), null);
    }

    public NanoHTTPD.Response putConfigurationRepetitions(WebServer.Request request) {
        List<String> segments = request.getSegments();
        int userId = Integer.parseInt(segments.get(2));
        NanoHTTPD.Response.Status status = NanoHTTPD.Response.Status.OK;
        // Read from the "content" file, unlike the pages-per-day handler, which reads "postData".
        String postContent = request.getFiles().get("content");
        try {
            JSONObject contentJsonObject = new JSONObject(postContent);
            // optInt gives 0 when the key is missing or not numeric, so a body without
            // repetitionsPerDay stores 0 rather than failing.
            int repetitionsPerDay = contentJsonObject.optInt(TAG_REPETITIONS_PER_DAY);
            LearnedCoursesConfigurationDao learnedCoursesConfigurationDao = new LearnedCoursesConfigurationDao();
            learnedCoursesConfigurationDao.updateRepetitionsPerDay(-1, userId, repetitionsPerDay);
        } catch (JSONException e) {
            status = NanoHTTPD.Response.Status.INTERNAL_ERROR;
        }
        return WebServer.createResponse(status, WebServer.MIME_TYPES.get("json"), null);
    }
}
