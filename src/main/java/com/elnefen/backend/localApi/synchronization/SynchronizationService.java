/*
 * Serves the local web server's synchronization endpoints for the web view: a POST starts syncing
 * one course, and a GET reports progress as JSON. synchronizePost first reconciles with any fetch
 * services already running, then runs sync either inline or on an RxJava io thread when the
 * request asks for async. sync picks a mode and hands a full sync to
 * SynchronizationBackgroundService; otherwise it runs Synchronization in place and stamps the
 * course's last-synchronized date. Failure and progress travel through static fields of
 * SynchronizationBackgroundService: sync sets errorStatus, and getProgressGet consumes it and
 * reads synchronizationModelStatus.
 */
package com.elnefen.backend.localApi.synchronization;

import android.content.Intent;

import com.elnefen.backend.backgroundServices.courseFetching.components.BaseFetchService;
import com.elnefen.backend.backgroundServices.courseFetching.downloaders.syncDownloading.service.SynchronizationDownloaderBackgroundService;
import com.elnefen.backend.backgroundServices.courseFetching.synchronization.SynchronizationBackgroundService;
import com.elnefen.backend.backgroundServices.courseFetching.synchronization.SynchronizationModelStatus;
import com.elnefen.backend.dao.LearnedCourseDao;
import com.elnefen.backend.externalApi.util.UuidChecker;
import com.elnefen.backend.model.table.learn.LearnedCourseEntity;
import com.elnefen.core.Core;
import com.elnefen.core.GlobalDataManager;
import com.elnefen.localServer.NanoHTTPD;
import com.elnefen.localServer.NanoHTTPD.Response.Status;
import com.elnefen.localServer.WebServer;
import com.elnefen.logging.EventLogger;
import com.elnefen.uiContainer.ui.webAppContainer.WebViewActivity;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class SynchronizationService
{
    /**
     * Sync variants chosen by checkMode; full is handed to the background service, while normal
     * and push are passed to Synchronization.synchronize.
     */
    public enum Mode {
        normal,
        full,
        push
    }

    private final static String TAG_ASYNC = "async";
    private final static String TAG_MODE = "mode";
    private final static String TAG_STATUS = "status";
    private final static String TAG_TOTAL = "total";
    private final static String TAG_DONE = "done";
    /**
     * Key under which the raw query string is looked up when a named parameter is absent from the
     * map.
     */
    private final static String TAG_NANO = "NanoHttpd.QUERY_STRING";
    private final static String TAG_MODE_FULL = "full";
    private final static String TAG_MODE_PUSH = "push";

    private WebViewActivity baseActivity;
    /**
     * Static, so each non-full sync replaces it for every SynchronizationService object; it is
     * rebuilt each time with the current user id and uuid.
     */
    private static Synchronization synchronization;

    public SynchronizationService(WebViewActivity baseActivity) {
        this.baseActivity = baseActivity;
    }


    /**
     * Used by the async path so the lambda can hand over the whole request; the response sync
     * builds is dropped here, so failures reach the web view only through errorStatus on the next
     * progress poll.
     */
    private void syncFromRequest(DateTime syncStartDate, WebServer.Request request, int currentCourseId) {
        sync(syncStartDate, request.getParameters(), currentCourseId);
    }

    /**
     * Lookup order: the Core.shouldFullSyncMemoCards flag wins over the request and is cleared
     * when read, so it forces exactly one full sync. After that come the "mode" parameter and then
     * the raw query string. For example, a query of "a=1&mode=full" yields the substring "full"
     * and therefore Mode.full.
     */
    private Mode checkMode(Map<String,String> requestParams) {
        if (Core.shouldFullSyncMemoCards) {
            Core.shouldFullSyncMemoCards = false;
            return Mode.full;
        }
        String modeParam = requestParams.get(TAG_MODE);
        if (modeParam == null) {
            String getVariables = requestParams.get(TAG_NANO);
            if (getVariables == null)
                return Mode.normal;
            else {
                // When "mode" is absent as a parameter, the value is cut from the raw query
                // string. The substring starts after the "=" of "mode=" and it runs to the end
                // of the string. The switch below therefore
                // matches "full" or "push" only on an exact string; anything else means normal.
                int modeKeyIndex = getVariables.indexOf("mode=");
                if (modeKeyIndex < 0)
                    return Mode.normal;
                modeParam = getVariables.substring(modeKeyIndex + "mode=".length());
            }
        }

        switch (modeParam) {
            case TAG_MODE_FULL:
                return Mode.full;
            case TAG_MODE_PUSH:
                return Mode.push;
            default:
                return Mode.normal;
        }
    }

    /**
     * The status is "completed" only when total and done are both non-null, nonzero and equal. For
     * example, 100/100 gives completed, while 100/40 and 0/0 give downloading. The counts are
     * written to the JSON as they are given.
     */
    private JSONObject generateJSON(Integer total, Integer done)
    {
        JSONObject progressStatus = new JSONObject();
        String status;
        if (total == null || done == null || total == 0 || done == 0 || !done.equals(total))
            status = "downloading";
        else
            status = "completed";

        try {
            progressStatus.put(TAG_TOTAL, total);
            progressStatus.put(TAG_DONE, done);
            progressStatus.put(TAG_STATUS, status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return progressStatus;
    }

    /**
     * Uses the same lookup order as checkMode but without the Core flag. The value is compared
     * ignoring case, so "TRUE" turns async on; a missing value or any other value means
     * synchronous.
     */
    private boolean shouldInvokeAsync(Map<String, String> requestParams) {
        String async = requestParams.get(TAG_ASYNC);
        if (async == null) {
            String getVariables = requestParams.get(TAG_NANO);
            if (getVariables == null)
                return false;
            else {
                int asyncKeyIndex = getVariables.indexOf("async=");
                if (asyncKeyIndex < 0)
                    return false;
                async = getVariables.substring(asyncKeyIndex + "async=".length());
            }
        }
        return async.equalsIgnoreCase("true");
    }

    /**
     * Running fetch services are stopped first so the new sync service does not run next to them;
     * the course id and the sync start date go along as intent extras.
     */
    private void startBackgroundService(int courseId, DateTime synchronizationDate) {
        BaseFetchService.stopWorkingServices(baseActivity);
        Intent syncIntent = new Intent(baseActivity, SynchronizationBackgroundService.class);
        syncIntent.putExtra(SynchronizationBackgroundService.EXTRA_CID, courseId);
        syncIntent.putExtra(SynchronizationBackgroundService.EXTRA_LAST_SYNC_DATE, synchronizationDate);

        baseActivity.startService(syncIntent);
    }

    /**
     * Returns INTERNAL_ERROR unless synchronize reports otherwise. A full sync is handed off to
     * the background service and answered right away with OK once it is started. Any failure sets
     * the shared errorStatus flag, which the next progress poll reads.
     */
    private NanoHTTPD.Response sync(DateTime syncStartDate, Map<String, String> requestParams, int currentCourseId) {
        Status status = Status.INTERNAL_ERROR;
        boolean syncFailed = false;
        try {
            // Without a connection no sync is attempted and status stays INTERNAL_ERROR.
            if (!Core.getConnection().isServiceAvailable()) {
                EventLogger.syncError("Error in internet connection");
                syncFailed = true;
            } else {
                Mode mode = checkMode(requestParams);
                // Returns before the last-synchronized stamp and the errorStatus handling; from
                // here on the background service owns the start date and the progress.
                if (mode == Mode.full) {
                    startBackgroundService(currentCourseId, syncStartDate);
                    return WebServer.createResponse(Status.OK, WebServer.MIME_TYPES.get("xml"));
                }
                GlobalDataManager prefs = new GlobalDataManager(baseActivity);
                int userId = prefs.getUserId();
                UuidChecker uuidChecker = new UuidChecker(baseActivity);
                String uuid = uuidChecker.getUuid();
                synchronization = new Synchronization(userId, uuid);
                status = synchronization.synchronize(mode, currentCourseId);
                // Only a non-error result stamps lastSynchronized, and it uses syncStartDate,
                // which is taken in synchronizePost before any sync work. If the user has no
                // learned-course row for this course, nothing is stamped.
                if (status != Status.INTERNAL_ERROR) {
                    LearnedCourseEntity learnedCourseEntity = new LearnedCourseDao().select(currentCourseId, synchronization.getUserId());
                    if (learnedCourseEntity != null) {
                        learnedCourseEntity.setLastSynchronized(syncStartDate);
                        new LearnedCourseDao().update(learnedCourseEntity, currentCourseId, synchronization.getUserId());
                    }
                } else {
                    EventLogger.syncError("Error in synchronization.synchronize");
                    syncFailed = true;
                }
            }
        } catch (Exception e) {
            EventLogger.syncError(e.getLocalizedMessage());
            syncFailed = true;
        }


        if (syncFailed) {
            SynchronizationBackgroundService.errorStatus = true;
        }
        return WebServer.createResponse(status, WebServer.MIME_TYPES.get("xml"));
    }

    /**
     * After a flagged error, done is set to total so the poll reports completed whenever total is
     * nonzero. For example, 50/20 becomes 50/50. Services are then stopped and the flag cleared,
     * so one error is reported once. The request argument is not read.
     */
    public NanoHTTPD.Response getProgressGet(WebServer.Request request) {
        ByteArrayInputStream data = null;
        Status status = Status.OK;

        if (SynchronizationBackgroundService.errorStatus) {
            SynchronizationBackgroundService.synchronizationModelStatus.setDone(SynchronizationBackgroundService.synchronizationModelStatus.getTotal());
            BaseFetchService.stopWorkingServices(baseActivity);
            SynchronizationBackgroundService.errorStatus = false;
        }

        try {
            JSONObject jsonObject;
            jsonObject = generateJSON(SynchronizationBackgroundService.synchronizationModelStatus.getTotal(), SynchronizationBackgroundService.synchronizationModelStatus.getDone());
            data = new ByteArrayInputStream(jsonObject.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            status = Status.INTERNAL_ERROR;
        }

        return WebServer.createResponse(status, WebServer.MIME_TYPES.get("json"), data);
    }

    /**
     * Clearing errorStatus first keeps a failure from an earlier sync out of this sync's progress
     * polls. The course id is the segment at index 4 of the path; a non-numeric segment throws
     * NumberFormatException.
     */
    public NanoHTTPD.Response synchronizePost(WebServer.Request request){
        SynchronizationBackgroundService.errorStatus = false;
        int currentCourseId = Integer.parseInt(request.getSegments().get(4));
        Status status = Status.OK;
        // A sync service already running for the same course is left alone and OK is returned
        // without starting anything; a sync service for another course is stopped.
        if (BaseFetchService.isServiceWorking(SynchronizationBackgroundService.class, baseActivity)) {
            if (SynchronizationBackgroundService.getCourseId() == currentCourseId) {
                return WebServer.createResponse(status, WebServer.MIME_TYPES.get("xml"));
            } else {
                BaseFetchService.stopWorkingServices(baseActivity);
            }
        } else if (BaseFetchService.isServiceWorking(SynchronizationDownloaderBackgroundService.class, baseActivity)) {
            if (SynchronizationDownloaderBackgroundService.getCourseId() == currentCourseId) {
                // A downloader already working on this course counts as finished sync: progress is
                // set to 100/100, so the next poll reports completed.
                SynchronizationBackgroundService.synchronizationModelStatus = new SynchronizationModelStatus(100, 100);
                return WebServer.createResponse(status, WebServer.MIME_TYPES.get("xml"));
            } else {
                BaseFetchService.stopWorkingServices(baseActivity);
            }
        } else {
            BaseFetchService.stopWorkingServices(baseActivity);
        }

        boolean async = shouldInvokeAsync(request.getParameters());
        // Taken on the request thread before any sync work starts, and used later as the course's
        // last-synchronized time.
        DateTime syncStartDate = new DateTime();
        if (async)
        {
            // Runs sync on an io thread and answers OK at once; the outcome is visible only
            // through getProgressGet.
            Completable.fromAction(() -> syncFromRequest(syncStartDate, request, currentCourseId))
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .subscribe();

            return WebServer.createResponse(status, WebServer.MIME_TYPES.get("xml"));
        }
        else
            return sync(syncStartDate, request.getParameters(), currentCourseId);
    }

}
