/*
 * Reconciles the local course list with the server. getRemoteLearntCourses posts the current
 * user's active learnt courses and records a clock offset from the response Date header. On HTTP
 * 200 with a non-empty body, it passes the JSON array to refreshCourse. refreshCourse parses the
 * array into CourseEntity objects, unsubscribes or deletes local courses missing from that list,
 * inserts new ones and reactivates known unsubscribed ones. It ends by reloading storage and
 * marking status-less learned courses INACTIVE.
 */
package com.elnefen.backend.localApi.boostrap;

import android.text.TextUtils;

import com.elnefen.appComponents.util.ISO8601;
import com.elnefen.backend.backgroundServices.courseFetching.downloaders.syncDownloading.engine.LogoDownloader;
import com.elnefen.backend.dao.LearnedCourseDao;
import com.elnefen.backend.dao.LearnedCoursesConfigurationDao;
import com.elnefen.backend.externalApi.withSession.methods.RestPostRemoteLearntCourses;
import com.elnefen.backend.externalApi.withSession.requestModel.RestRemoteLearntCoursesModel;
import com.elnefen.backend.model.api.course.enums.CourseType;
import com.elnefen.backend.model.api.course.enums.StatusType;
import com.elnefen.backend.model.table.configuration.LearnedCoursesConfigurationEntity;
import com.elnefen.backend.model.table.learn.LearnedCourseEntity;
import com.elnefen.backend.model.table.learn.LearnedCourseHelper;
import com.elnefen.backend.storage.Storage;
import com.elnefen.backend.storage.StorageUtil;
import com.elnefen.core.Core;
import com.elnefen.localServer.NanoHTTPD;
import com.elnefen.model.course.CourseDao;
import com.elnefen.model.course.CourseEntity;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import okhttp3.ResponseBody;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import timber.log.Timber;

public class RemoteLearntCourses {

    private static String TAG_OWNER_ID = "ownerId";
    private static String TAG_AUTHOR = "author";
    private static String TAG_TITLE_SUBTITLE = "titleSubtitle";
    private static String TAG_TITLE = "title";
    private static String TAG_TITLE_PREFIX = "titlePrefix";
    private static String TAG_VERSION = "version";
    private static String TAG_CREATE_DATE = "createDate";
    private static String TAG_TYPE = "type";
    private static String TAG_GUID = "guid";
    private static String TAG_RIGHTS_OWNER = "rightsOwner";
    private static String TAG_LOGO_URL = "logoUrl";
    /**
     * Local clock minus server clock in milliseconds. It is null until getRemoteLearntCourses has
     * received a response, and each later response overwrites it.
     */
    public static Long serverOffset = null;

    /**
     * Any exception from the download is caught and ignored, so the sync continues without that
     * logo.
     */
    private static void downloadAndWriteLogo(CourseEntity course, String url) {
        try {
            LogoDownloader logoDownloader = new LogoDownloader(course.getId());
            logoDownloader.downloadAndSave(course.getLogo(), url);
        } catch (Exception e) {
        }
    }

    /**
     * A course's configuration as a new or reset course gets it: 30 pages per day and 0 repetitions.
     */
    public static void insertDefaultConfiguration(int userId, int courseId) {
        LearnedCoursesConfigurationEntity lccE = new LearnedCoursesConfigurationEntity();
        lccE.setUserId(userId);
        lccE.setCourseId(courseId);
        lccE.setRepetitionsPerDay(0);
        lccE.setPagesPerDay(30);
        lccE.setModified(new DateTime(0));
        new LearnedCoursesConfigurationDao().insert(lccE);
    }

    /**
     * Rewrites only learned-course rows whose status is null or UNDEFINED, setting them to
     * INACTIVE. Rows with any other status are left unchanged.
     */
    private static void deactivateCoursesWithoutStatus() {
        LearnedCourseDao LCDao = new LearnedCourseDao();
        List<LearnedCourseEntity> lcs = LCDao.select();
        for (LearnedCourseEntity lc: lcs) {
            if (lc.getStatus() == null || lc.getStatus() == StatusType.UNDEFINED) {
                lc.setStatus(StatusType.INACTIVE);
                LCDao.update(lc, lc.getCourseId(), lc.getUserId());
            }
        }
    }

    public static NanoHTTPD.Response.Status getRemoteLearntCourses(String sessionID) throws IOException, JSONException {
        Timber.d("newRST: select active courses");
        // The DAO's active-course selection forms the request body sent with the current user id
        // and session id.
        List<RestRemoteLearntCoursesModel> rrlcList = new LearnedCourseDao().selectActiveCourses();
        Timber.d("newRST: restpostlearnt courses");

        Response<ResponseBody> response;
        RestPostRemoteLearntCourses getRemoteLearntCoursesMethod = new RestPostRemoteLearntCourses(rrlcList, Core.getCurrentUserId(), sessionID);
        Timber.d("newRST: after restpostlearnt courses");
        Long time_before = System.currentTimeMillis();

        Timber.d("newRST: about to execute sync");
        response = getRemoteLearntCoursesMethod.executeSync();
        Timber.d("newRST: after execute sync");

        Long time_after = System.currentTimeMillis();

        // The server time is assumed to match the midpoint of the request. For example, before
        // 1000 and after 1400 give 1200, and a server Date of 1100 makes serverOffset 100.
        long time_of_response = (time_before + time_after) / 2;
        // The response must carry a Date header. serverOffset is set here, before the status
        // check, so non-200 responses update it too.
        long server_time = response.headers().getDate("Date").getTime();
        serverOffset = time_of_response - server_time;
        // A 200 response returns OK even when the body is null or empty, and local data is then
        // left untouched. Any other code is mapped through NanoHTTPD's fromInt.
        if (response.code() == 200) {
            if (response.body() != null) {
                String jsonArray = response.body().string();
                if (!TextUtils.isEmpty(jsonArray)) {
                    refreshCourse(jsonArray);
                }
            }
            return NanoHTTPD.Response.Status.OK;
        } else {
            return NanoHTTPD.Response.Status.fromInt(response.code());
        }
    }

    private static void refreshCourse(String jsonArray) throws JSONException {
        CourseDao courseDao = new CourseDao();
        LinkedList<CourseEntity> local = courseDao.select();
        LinkedList<CourseEntity> remote = new LinkedList<>();
        HashMap<String, String> guidLogoCourseMap = new HashMap<>();

        CourseEntity coursEntity;
        JSONArray jsonArr = new JSONArray(jsonArray);

        for (int i = 0; i < jsonArr.length(); i++) {
            coursEntity = new CourseEntity();
            JSONObject json = jsonArr.getJSONObject(i);

            coursEntity.setTitleSubtitle(json.getString(TAG_TITLE_SUBTITLE));
            coursEntity.setRightsOwner(json.getString(TAG_RIGHTS_OWNER));

            coursEntity.setOwnerId(json.getInt(TAG_OWNER_ID));
            String avatarName = json.getString(TAG_LOGO_URL);
            // The entity stores a local path made of "/media/" plus the regexPathLogo result. The
            // raw value goes into guidLogoCourseMap for the later download.
            coursEntity.setLogo("/media/" + StorageUtil.regexPathLogo(avatarName));

            coursEntity.setTitlePrefix(json.getString(TAG_TITLE_PREFIX));
            coursEntity.setType(CourseType.fromString(json.getString(TAG_TYPE)));

            // A version string equal to "null" is stored as a Java null instead of the text.
            if (json.getString(TAG_VERSION).equals("null"))
                coursEntity.setVersion(null);
            else
                coursEntity.setVersion(json.getString(TAG_VERSION));

            coursEntity.setGuid(json.getString(TAG_GUID));

            coursEntity.setAuthor(json.getString(TAG_AUTHOR));
            coursEntity.setTitle(json.getString(TAG_TITLE));
            // Parsed courses get an epoch modified time. In the update branch this value is copied
            // onto the existing local row.
            coursEntity.setModified(new DateTime(0));
            coursEntity.setCreateDate(ISO8601.convertISO8601WithMilisToDate(json.getString(TAG_CREATE_DATE)));
            coursEntity.setPath(Storage.createDefPath(coursEntity));
            guidLogoCourseMap.put(coursEntity.getGuid(), avatarName);
            // Courses of type BASE_OG, PLACEMENT_TEST or PLACEMENT_TEST_YLE are parsed but kept
            // out of remote. A local course of those types is therefore handled below as missing
            // from the server.
            if (!coursEntity.getType().equals(CourseType.BASE_OG) && !coursEntity.getType().equals(CourseType.PLACEMENT_TEST) && !coursEntity.getType().equals(CourseType.PLACEMENT_TEST_YLE)) {
                remote.add(coursEntity);
            }
        }

        //local courses missing from the server list get unsubscribed or removed
        LearnedCourseEntity learnedCourseEntity;

        for (CourseEntity localEntity: local) {
            // contains relies on CourseEntity.equals, so that method decides whether a local and a
            // remote course match.
            if (!remote.contains(localEntity)) {
                learnedCourseEntity = new LearnedCourseDao().select(localEntity.getId(), Core.getCurrentUserId());
                // An ACTIVE learned row is kept but marked UNSUBSCRIBED. Otherwise the course and
                // its learned row are deleted only when a row exists with a non-null status other
                // than UNSUBSCRIBED, such as INACTIVE. A missing row, a null status or an already
                // UNSUBSCRIBED row leaves everything as it is.
                if (learnedCourseEntity == null || learnedCourseEntity.getStatus() == null || learnedCourseEntity.getStatus() != StatusType.ACTIVE) {
                    if(learnedCourseEntity!=null&&learnedCourseEntity.getStatus() != null&&learnedCourseEntity.getStatus() != StatusType.UNSUBSCRIBED) {
                        new CourseDao().delete(learnedCourseEntity.getCourseId());
                        new LearnedCourseDao().delete(learnedCourseEntity.getCourseId(), learnedCourseEntity.getUserId());
                    }
                } else {
                    learnedCourseEntity.setStatus(StatusType.UNSUBSCRIBED);
                    new LearnedCourseDao().update(learnedCourseEntity, localEntity.getId(), Core.getCurrentUserId());
                }
            }
        }

        for (CourseEntity remoteEntity: remote) {
            if (!local.contains(remoteEntity)) {
                try {
                    // The key returned by the insert is cast to int and becomes the course id. The
                    // storage, logo and learned-course steps that follow all use that id.
                    remoteEntity.setId(((int)new CourseDao().insert(remoteEntity)));
                    Core.getStorage().add(remoteEntity);

                    downloadAndWriteLogo(remoteEntity, guidLogoCourseMap.get(remoteEntity.getGuid()));
                    LearnedCourseEntity learnedEntity = LearnedCourseHelper.init(remoteEntity);
                    try{
                        // The learned row and default configuration are added only when no row
                        // exists yet for this course and user. A failure here is printed and does
                        // not undo the course insert above.
                        if(!new LearnedCourseDao().checkIfExist(remoteEntity.getId(), Core.getCurrentUserId())){
                            new LearnedCourseDao().insert(learnedEntity);
                            insertDefaultConfiguration(learnedEntity.getUserId(), learnedEntity.getCourseId());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    // A failure in the insert, storage or logo steps skips the rest of the work
                    // for this course only. The loop then moves on to the next remote course.
                    e.printStackTrace();
                }
            } else {
                // The local row is re-read by guid and only its modified field changes. Other
                // parsed fields such as title or version are not copied onto it.
                coursEntity = courseDao.select(remoteEntity.getGuid());
                coursEntity.setModified(remoteEntity.getModified());

                courseDao.update(coursEntity);

                // This select passes only the course id, while the other learned-course lookups
                // here also pass the current user.
                learnedCourseEntity = new LearnedCourseDao().select(coursEntity.getId());
                // A course that is back on the server list and was UNSUBSCRIBED becomes ACTIVE
                // again. Other statuses are kept.
                if(learnedCourseEntity!=null&&learnedCourseEntity.getStatus()!=null&&learnedCourseEntity.getStatus() == StatusType.UNSUBSCRIBED) {
                    learnedCourseEntity.setStatus(StatusType.ACTIVE);

                    new LearnedCourseDao().update(learnedCourseEntity, learnedCourseEntity.getCourseId(), learnedCourseEntity.getUserId());
                }
            }
        }

        // Storage is reloaded only after every insert, update and delete above. The status
        // clean-up runs last, so it also sees rows created in this pass.
        Core.getStorage().loadFromDb();
        deactivateCoursesWithoutStatus();
    }
}
