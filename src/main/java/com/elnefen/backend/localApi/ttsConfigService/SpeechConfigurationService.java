/*
 * Stores speech settings sent from the web view for a course, either course-wide or for one
 * exercise page. putConfiguration finds the course by the guid in path segment 4 and takes the
 * uploaded content, pulling out its speech entry when it is a JSON object. It also reads the
 * pageNumber, nonSetExercises and allExercises parameters. With allExercises, every page setting
 * is marked removed and the course setting is written; with nonSetExercises, only the course
 * setting is written; otherwise a page number writes a page setting. Each writer takes the user id
 * from GlobalDataManager and counts an insertOrUpdate result above zero as success.
 */
package com.elnefen.backend.localApi.ttsConfigService;

import android.text.TextUtils;

import com.elnefen.backend.dao.CourseSpeechSettingsDao;
import com.elnefen.backend.dao.PageSpeechSettingsDao;
import com.elnefen.backend.dao.SettingType;
import com.elnefen.backend.model.table.courseSpeechSettings.CourseSpeechSettingsEntity;
import com.elnefen.backend.model.table.pagespeechsettings.PageSpeechSettingsEntity;
import com.elnefen.core.GlobalDataManager;
import com.elnefen.localServer.NanoHTTPD;
import com.elnefen.localServer.WebServer;
import com.elnefen.model.course.CourseDao;
import com.elnefen.uiContainer.ui.webAppContainer.WebViewActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechConfigurationService {
    /**
     * Request parameter names for the two course-wide modes.
     */
    private static final String TAG_NON_SET_EXE = "nonSetExercises";
    private static final String TAG_ALL_EXE = "allExercises";

    private final WebViewActivity baseActivity;

    public SpeechConfigurationService(WebViewActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    /**
     * Falls back to the raw text when it is not a JSON object or lacks the key named by
     * SettingType.SPEECH, so plain speech JSON passes through unchanged.
     */
    private String getSpeechConfigFromJson(String jsonString) {
        String result = jsonString;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            result = jsonObject.getString(SettingType.SPEECH.toString());
        } catch (JSONException e) {
            //ignore
        }

        return result;
    }

    private boolean updateAllExercises(String jsonString, int courseId) {
        int userId = (new GlobalDataManager(baseActivity)).getUserId();
        //Remove all page settings
        PageSpeechSettingsDao pageSpeechSettingsDao = new PageSpeechSettingsDao(baseActivity);
        // Marks the user's page settings for this course as removed before writing the course
        // setting; updateNotSetExercises skips this step and leaves page settings in place.
        pageSpeechSettingsDao.setPagesAsRemoved(userId, courseId);

        CourseSpeechSettingsEntity courseSettings = new CourseSpeechSettingsEntity(userId, courseId, SettingType.SPEECH, jsonString, System.currentTimeMillis(), false);
        CourseSpeechSettingsDao courseSpeechSettingsDao = new CourseSpeechSettingsDao(baseActivity);
        long result = courseSpeechSettingsDao.insertOrUpdate(courseSettings);
        return result > 0 ? true: false;
    }

    private boolean updateNotSetExercises(String jsonString, int courseId) {
        int userId = (new GlobalDataManager(baseActivity)).getUserId();

        CourseSpeechSettingsEntity courseSettings = new CourseSpeechSettingsEntity(userId, courseId, SettingType.SPEECH, jsonString, System.currentTimeMillis(), false);
        CourseSpeechSettingsDao courseSpeechSettingsDao = new CourseSpeechSettingsDao(baseActivity);
        long result = courseSpeechSettingsDao.insertOrUpdate(courseSettings);
        return result > 0 ? true: false;

    }

    private boolean updateSingleExercise(String jsonString, int pageNumber, int courseId) {
        int userId = (new GlobalDataManager(baseActivity)).getUserId();
        PageSpeechSettingsEntity pageSettings = new PageSpeechSettingsEntity(userId, courseId, pageNumber, jsonString, System.currentTimeMillis(), false);
        PageSpeechSettingsDao pageSpeechSettingsDao = new PageSpeechSettingsDao(baseActivity);
        long result = pageSpeechSettingsDao.insertOrUpdate(pageSettings);

        return result > 0 ? true: false;
    }

    public NanoHTTPD.Response putConfiguration(WebServer.Request request) {
        List<String> segments = request.getSegments();

        // Get course guid
        String courseGuid = segments.get(4);
        //Read the content
        String parsedRequestJsonString = request.getFiles().get("content");
        // The extracted speech text, not the whole upload, is what every writer stores.
        String jsonString = getSpeechConfigFromJson(parsedRequestJsonString);
        Integer pageNumber = null;

        //Read pageNumber
        try {
            // A missing or non-numeric pageNumber leaves it null, since parseInt throws for either
            // and the exception is dropped.
            pageNumber = Integer.parseInt(request.getParameters().get("pageNumber"));
        }
        catch (Exception e) {
            //ignore
        }

        boolean success = false;


        // Read Course Id
        int courseId = new CourseDao().select(courseGuid).getId();

        // Check the excercises
        boolean nonSetExercises = false;
        // An absent flag stays false; any value other than true, ignoring case, also gives false.
        if (request.getParameters().get(TAG_NON_SET_EXE) != null) {
            String representation = request.getParameters().get(TAG_NON_SET_EXE);
            nonSetExercises = Boolean.parseBoolean(representation);
        }

        boolean allExercises = false;
        if (request.getParameters().get(TAG_ALL_EXE) != null) {
            String representation = request.getParameters().get(TAG_ALL_EXE);
            allExercises = Boolean.parseBoolean(representation);
        }

        // Is JSON present?
        if (!TextUtils.isEmpty(jsonString)) {
            // Empty or missing config skips every write; when both flags are true allExercises
            // wins and the page number is ignored.
            if (nonSetExercises || allExercises) {
                //All or nonSet exercises selected
                if (allExercises) {
                    success = updateAllExercises(jsonString, courseId);
                }
                else {
                    success = updateNotSetExercises(jsonString, courseId);
                }


            }
            else {
                // Without either flag a page number is required; with none, nothing is written and
                // success stays false.
                if (pageNumber != null) {
                    success = updateSingleExercise(jsonString, pageNumber, courseId);
                }
            }

        }

        NanoHTTPD.Response.Status status = NanoHTTPD.Response.Status.OK;

        NanoHTTPD.Response response;

        if (success) {
            response = WebServer.createResponse(status, WebServer.MIME_TYPES.get("json"));
        }
        else {
            // A null response reports the failure to the caller
            response = null;
        }

        return response;
    }

}
