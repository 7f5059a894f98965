/*
 * Handles the local HTTP endpoints that synchronize a course's media. They report download
 * progress, delete pending synchronization rows, report whether any rows remain, stop the
 * synchronization service, and upload pending files. Request path segments carry the user id at
 * index 2 and the course id at index 4. Progress is shared through the static counters of the
 * engine's DownloadStatus class: responsePost resets them before starting the background service,
 * and getProgressGet reads the resulting status string. The constructor must inject sessionId and
 * endpoint before any handler runs, because the inline upload builds its URL and headers from
 * them.
 */
package com.elnefen.backend.localApi.api.download;

import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;

import com.elnefen.appComponents.providers.SessionId;
import com.elnefen.appComponents.util.endpoints.Endpoint;
import com.elnefen.backend.backgroundServices.courseFetching.components.BaseFetchService;
import com.elnefen.backend.backgroundServices.courseFetching.downloaders.syncDownloading.engine.filesDownloader.implementations.DownloadStatus;
import com.elnefen.backend.backgroundServices.courseFetching.downloaders.syncDownloading.service.SynchronizationDownloaderBackgroundService;
import com.elnefen.backend.dao.CourseFilesDao;
import com.elnefen.backend.dao.LearnedCourseDao;
import com.elnefen.backend.dao.SynchronizationFilesDao;
import com.elnefen.backend.localApi.utils.MultipartUtility;
import com.elnefen.backend.model.api.course.enums.FileType;
import com.elnefen.backend.model.api.course.enums.StatusType;
import com.elnefen.backend.model.table.course.CoursesFilesEntity;
import com.elnefen.backend.model.table.course.SynchronizationFilesEntity;
import com.elnefen.backend.model.table.learn.LearnedCourseEntity;
import com.elnefen.core.Core;
import com.elnefen.localServer.NanoHTTPD;
import com.elnefen.localServer.NanoHTTPD.Response;
import com.elnefen.localServer.WebServer;
import com.elnefen.model.course.CourseDao;
import com.elnefen.model.course.CourseEntity;
import com.elnefen.uiContainer.ui.webAppContainer.WebViewActivity;

import java.io.ByteArrayInputStream;
import java.io.RandomAccessFile;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import static com.elnefen.localServer.NanoHTTPD.Response.Status.NOT_FOUND;
import static com.elnefen.localServer.NanoHTTPD.Response.Status.NO_CONTENT;
import static com.elnefen.localServer.NanoHTTPD.Response.Status.OK;
import static com.elnefen.localServer.WebServer.MIME_TYPES;

public class CourseFilesDownloadService {

    /**
     * Value sent as the SMSESSIONID cookie with each inline media upload. It is filled by
     * injection in the constructor.
     */
    @Inject
    SessionId sessionId;

    /**
     * Gives the SERVICE base URL, which is used both as the root of the upload URI and as the
     * value of the service header.
     */
    @Inject
    Endpoint endpoint;

    /**
     * Context used to stop the running fetch services and to start the synchronization service.
     */
    private WebViewActivity baseActivity;

    public CourseFilesDownloadService(WebViewActivity baseActivity) {
        this.baseActivity = baseActivity;
        // Injection has to happen here; without it sessionId and endpoint stay null, and the
        // inline upload in responsePost fails on them.
        Core.getInstance().basicComponent().inject(this);
    }

    /**
     * Returns the engine's current status string as a UTF-8 JSON body with status OK. If reading
     * the status throws, the stream stays null and the response has no body.
     */
    public Response getProgressGet(WebServer.Request request) {
        NanoHTTPD.Response.Status status = OK;

        ByteArrayInputStream is = null;

        try {

            String actualStatus = DownloadStatus.getActualStatus();
            is = new ByteArrayInputStream(actualStatus.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return WebServer.createResponse(status,
                MIME_TYPES.get("json"),
                is);
    }

    public Response responseDelete(WebServer.Request request) {
        NanoHTTPD.Response.Status status = OK;

        List<String> segments = request.getSegments();
        // Path segment 4 holds the course id. A missing or non-numeric segment makes this throw
        // before anything is deleted.
        Integer courseId = Integer.parseInt(segments.get(4));

        // Drops every pending synchronization row for the course. The reply is OK with an empty
        // JSON body.
        new SynchronizationFilesDao().deleteSimple(courseId);

        return WebServer.createResponse(status, MIME_TYPES.get("json"), null);
    }

    /**
     * Reports whether uploads are still pending. It answers OK while synchronization rows remain.
     * When none remain, it marks the learned course ACTIVE and answers NO_CONTENT.
     */
    public Response responseGet(WebServer.Request request) {
        List<String> segments = request.getSegments();
        Integer courseId = Integer.parseInt(segments.get(4));
        NanoHTTPD.Response.Status status = NO_CONTENT;

        List<SynchronizationFilesEntity> selected = new SynchronizationFilesDao().select(courseId);

        // A null result from the DAO is treated the same as an empty list.
        if (selected == null || selected.isEmpty()) {
            LearnedCourseDao dao = new LearnedCourseDao();
            LearnedCourseEntity select = dao.select(courseId);
            select.setStatus(StatusType.ACTIVE);
            dao.update(select, courseId);
        } else {
            status = OK;
        }


        return WebServer.createResponse(status);
    }

    /**
     * Stops the synchronization downloader, but only when the connection reports the service as
     * available; otherwise it answers NOT_FOUND.
     */
    public Response responsePatch(WebServer.Request request) {
        NanoHTTPD.Response.Status status = OK;

        if (Core.getConnection().isServiceAvailable()) {


            SynchronizationDownloaderBackgroundService service = SynchronizationDownloaderBackgroundService.service;
            // The static service reference can be null. In that case nothing is stopped and the
            // reply is still OK.
            if (service != null) {
                service.stopSyncDownloaderService();
            }

            return WebServer.createResponse(status, MIME_TYPES.get("json"), null);
        } else {
            return WebServer.createResponse(NOT_FOUND, MIME_TYPES.get("json"), null);
        }
    }

    /**
     * Uploads the course's pending files. With async=true the work goes to the background service
     * and the method returns at once. Otherwise each pending row is uploaded inline in turn, and
     * the reply becomes NOT_FOUND if any row could not be sent.
     */
    public Response responsePost(WebServer.Request request) {
        List<String> segments = request.getSegments();
        // Segment 2 is the user id, which goes into the upload path; segment 4 is the course id.
        Integer userId = Integer.parseInt(segments.get(2));
        Integer courseId = Integer.parseInt(segments.get(4));
        NanoHTTPD.Response.Status status = OK;

        if (Core.getConnection().isServiceAvailable()) {


            // The "async" parameter is required; if it is absent the value is null and
            // equalsIgnoreCase throws.
            boolean isAsync = request.getParameters().get("async").equalsIgnoreCase("true");
            if (isAsync) {
                // Running fetch services are stopped before the synchronization service is
                // started.
                BaseFetchService.stopWorkingServices(baseActivity);
                // The progress counters are reset so that getProgressGet reports the new run from
                // the start. totalToDownload begins at 1, not 0, and the low-memory flag is
                // cleared.
                DownloadStatus.actualDownloaded = 0;
                DownloadStatus.totalToDownload = 1;
                DownloadStatus.toLessMemoryToDownloadMedia = false;


                Intent serviceIntent = new Intent(baseActivity, SynchronizationDownloaderBackgroundService.class);
                // The service receives the course id through the EXTRA_CID extra.
                serviceIntent.putExtra(SynchronizationDownloaderBackgroundService.EXTRA_CID, courseId);
                baseActivity.startService(serviceIntent);

                // Answers OK immediately, without waiting for the service to finish.
                return WebServer.createResponse(status,
                        MIME_TYPES.get("json"),
                        null);
            } else {

                // Each pending row is sent as its own multipart request. An empty list sends
                // nothing and answers OK.
                List<SynchronizationFilesEntity> selectedAll = new SynchronizationFilesDao().select(courseId);

                for (SynchronizationFilesEntity synchronizationFilesEntity : selectedAll) {


                    // Holds the offset and length of this file inside the course's storage file.
                    // It can be null when no course file matches the url.
                    CoursesFilesEntity filesEntity = new CourseFilesDao().select(courseId, synchronizationFilesEntity.getUrl());

                    MultipartUtility multipart = null;
                    // The course's GUID is loaded for every row because it is a segment of the
                    // upload path.
                    CourseEntity courseEntity = new CourseDao().select(courseId);
                    // Builds SERVICE/api/users/{userId}/courses/{guid}/synchronizables/media. For
                    // example, user 5 with guid g gives
                    // .../api/users/5/courses/g/synchronizables/media.
                    Uri.Builder uriBuilder = Uri.parse(endpoint.get(Endpoint.Name.SERVICE)).buildUpon()
                            .appendPath("api")
                            .appendPath("users")
                            .appendPath(userId.toString())
                            .appendPath("courses")
                            .appendPath(courseEntity.getGuid())
                            .appendPath("synchronizables")
                            .appendPath("media");

                    Map headers = new HashMap();
                    // Each request carries the session id as the SMSESSIONID cookie and the
                    // service base URL in a header named service.
                    headers.put("Cookie", "SMSESSIONID=" + sessionId.get());
                    headers.put("service", endpoint.get(Endpoint.Name.SERVICE));

                    // If the multipart request cannot be created, multipart stays null, the row is
                    // kept, and the status becomes NOT_FOUND.
                    try {
                        multipart = new MultipartUtility(headers, uriBuilder.build().toString(), "UTF-8");
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    String path = synchronizationFilesEntity.getUrl();
                    String name = null;
                    try {
                        // The stored url is URL-encoded and sent as the name field. For example,
                        // a/b c.jpg becomes a%2Fb+c.jpg.
                        name = URLEncoder.encode(path, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (multipart != null) {
                        multipart.addFormField("mediaId", synchronizationFilesEntity.getMediaId());
                        multipart.addFormField("pageNumber", Integer.toString(synchronizationFilesEntity.getPageNumber()));
                        multipart.addFormField("hash", synchronizationFilesEntity.getHash());
                        multipart.addFormField("type", FileType.toString(synchronizationFilesEntity.getType()));
                        multipart.addFormField("name", name);


                        // bytes starts empty, so a failed read still sends an empty file part.
                        // sent stays true only while every step below succeeds.
                        byte[] bytes = new byte[0];
                        boolean sent = true;
                        try {
                            // Reads length bytes at offset from the course's storage file. When
                            // filesEntity is null this throws, is caught, and sent becomes false.
                            bytes = Core.getStorage().readToByte(new RandomAccessFile(Core.getStorage().getFilePath(courseId), "r"), filesEntity.getOffset(), filesEntity.getLength());
                        } catch (Exception e) {
                            e.printStackTrace();
                            sent = false;
                        }



                        try {
                            // The part's file name is guessed from the url, e.g. a url ending in
                            // img/p1.jpg gives p1.jpg.
                            multipart.addFilePart("file", bytes, URLUtil.guessFileName(path, null, null));
                        } catch (Exception e) {
                            e.printStackTrace();
                            sent = false;
                        }


                        try {
                            // An exception while finishing the request also marks the row as not
                            // sent.
                            multipart.finish();


                        } catch (Exception e) {
                            e.printStackTrace();
                            sent = false;
                        }

                        // The pending row is deleted if the read, file part and finish steps
                        // succeeded, or if it has no course file to read (a removed file);
                        // otherwise it is kept and the response is marked NOT_FOUND.
                        if (sent || filesEntity == null) {
                            new SynchronizationFilesDao().delete(courseId, synchronizationFilesEntity.getUrl());
                        } else {
                            // One failed row makes the whole reply NOT_FOUND, but the loop still
                            // tries the rows after it.
                            status = NOT_FOUND;
                        }


                    } else {
                        status = NOT_FOUND;
                    }


                }


                return WebServer.createResponse(status,
                        MIME_TYPES.get("json"),
                        null);
            }


        } else {
            // When the service is unreachable, nothing is uploaded or deleted.
            status = NOT_FOUND;

            return WebServer.createResponse(status,
                    MIME_TYPES.get("json"),
                    null);
        }

    }
}
