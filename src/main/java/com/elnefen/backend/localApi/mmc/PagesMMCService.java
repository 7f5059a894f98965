/*
 * Serves the local HTTP endpoints for a per-user memo-card course: adding question/answer cards,
 * editing a card's content, soft-deleting pages, and uploading or removing page media. Both add
 * handlers first call checkAndCreateMMC, which creates the user's memo-card course on first use
 * together with its learned-course and configuration records, and then insert a page under a
 * random unused number. The request-based handlers read the user id, course id and page number
 * from path segments 2, 4 and 6. Every media change is also written to the synchronization-files
 * table, flagged as added or removed, and adding a card sets Core.shouldFullSyncMemoCards.
 */
package com.elnefen.backend.localApi.mmc;

import com.elnefen.appComponents.database.DMO;
import com.elnefen.appComponents.util.Txt;
import com.elnefen.backend.backgroundServices.courseFetching.downloaders.syncDownloading.engine.LocalFilesDownloader;
import com.elnefen.backend.dao.CourseFilesDao;
import com.elnefen.backend.dao.LearnedCourseDao;
import com.elnefen.backend.dao.LearnedCoursesConfigurationDao;
import com.elnefen.backend.dao.PageContentDao;
import com.elnefen.backend.dao.PageDao;
import com.elnefen.backend.dao.SynchronizationFilesDao;
import com.elnefen.backend.localApi.utils.Md5Generator;
import com.elnefen.backend.model.api.course.enums.ContentType;
import com.elnefen.backend.model.api.course.enums.CourseType;
import com.elnefen.backend.model.api.course.enums.FileType;
import com.elnefen.backend.model.api.course.enums.PageType;
import com.elnefen.backend.model.api.course.enums.StatusType;
import com.elnefen.backend.model.table.configuration.LearnedCoursesConfigurationEntity;
import com.elnefen.backend.model.table.course.CoursesFilesEntity;
import com.elnefen.backend.model.table.course.PageContentEntity;
import com.elnefen.backend.model.table.course.PageEntity;
import com.elnefen.backend.model.table.course.SynchronizationFilesEntity;
import com.elnefen.backend.model.table.learn.LearnedCourseEntity;
import com.elnefen.backend.model.table.learn.LearnedCourseHelper;
import com.elnefen.backend.storage.Storage;
import com.elnefen.core.Core;
import com.elnefen.localServer.NanoHTTPD;
import com.elnefen.localServer.WebServer;
import com.elnefen.model.course.CourseDao;
import com.elnefen.model.course.CourseEntity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class PagesMMCService {
    /**
     * Joined with the user id to form the memo-card course guid, e.g. user 42 gives
     * "memocards_42"; checkAndCreateMMC looks the course up by this guid.
     */
    private static final String TAG_MMC = "memocards_";
    private static final String TAG_MMC_TITLE = "My MemoCards";
    private static final String TAG_TEMP = "temporary";
    private static final String TAG_CONTENT_TYPE = "contentType";
    /**
     * Parameter key read only when contentType is absent.
     */
    private static final String TAG_NANO = "NanoHttpd.QUERY_STRING";
    private static final String TAG_CONTENT = "content";
    private static final String TAG_Q = "question";
    private static final String TAG_A = "answer";

    /**
     * Resolves both "media" and media/name to canonical paths, relative to the working directory,
     * and accepts the name only if the result lies strictly inside the media folder. ".." segments
     * are resolved before the prefix test, so "../x.jpg" fails, and the appended separator keeps a
     * sibling such as "media2/x.jpg" from passing. An I/O error while resolving counts as outside.
     */
    private static boolean isInMediaFolder(String name) {
        try {
            final File base = new File("media").getCanonicalFile();
            final File target = new File(base, name).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns the id of the user's memo-card course and creates it when no course with guid
     * memocards_<userId> exists. For a course that already exists, the id is returned only if a
     * learned-course row links it to this user; otherwise the result is null, which the
     * request-based add turns into INTERNAL_ERROR.
     */
    private Integer checkAndCreateMMC(int userId) {
        String courseGuid = TAG_MMC + userId;
        final CourseEntity courseEntity = new CourseDao().select(courseGuid);
        if (courseEntity == null) {
            CourseEntity course = null;
            try {
                // The course, the learned-course row and the configuration are written in one
                // transaction, so a failure in any insert leaves none of them committed.
                DMO.db.beginTransactionNonExclusive();
                course = new CourseEntity();
                course.setOwnerId(userId);
                course.setGuid(courseGuid);
                course.setType(CourseType.BASE);
                course.setVersion("0");
                course.setTitle(TAG_MMC_TITLE);
                course.setAuthor(TAG_TEMP);
                course.setTranslator(TAG_TEMP);
                course.setRightsOwner(TAG_TEMP);
                course.setCreateDate(new DateTime());
                course.setSubscribeDate(new DateTime());
                course.setLogo("/media/logo.jpg");
                course.setModified(new DateTime());
                // The default path is derived from the course object, so it is computed only after
                // the fields above have been set.
                course.setPath(Storage.createDefPath(course));
                final long courseId = new CourseDao().insert(course);
                // The generated id is set on the entity before the storage registration and
                // LearnedCourseHelper.init read the course.
                course.setId((int) courseId);
                Core.getStorage().add(course);

                LearnedCourseEntity learnedCourse = new LearnedCourseEntity();
                // The entity created on the previous line is replaced by the helper's result. Its
                // user and course ids are then copied into the configuration, so this row must
                // exist first.
                learnedCourse = LearnedCourseHelper.init(course);
                learnedCourse.setStatus(StatusType.ACTIVE);
                new LearnedCourseDao().insert(learnedCourse);

                // learned course configuration
                final LearnedCoursesConfigurationEntity configuration = new LearnedCoursesConfigurationEntity();
                configuration.setUserId(learnedCourse.getUserId());
                configuration.setCourseId(learnedCourse.getCourseId());
                configuration.setRepetitionsPerDay(0);
                // A new memo-card course starts with 0 repetitions and 30 pages per day.
                configuration.setPagesPerDay(30);
                configuration.setModified(new DateTime());
                new LearnedCoursesConfigurationDao().insert(configuration);

                DMO.db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on every path, so the transaction is closed even after the exception caught
                // above; the insert is committed only if setTransactionSuccessful was reached.
                DMO.db.endTransaction();
            }
            return course.getId();
        } else {
            final LearnedCourseEntity learnedCourseEntity =
                    new LearnedCourseDao().select(courseEntity.getId(), userId);
            // Null here means the course exists but has no learned-course row for this user.
            return learnedCourseEntity != null ? courseEntity.getId() : null;
        }
    }

    /**
     * Overwrites the question and answer of an existing page-content row with the JSON in
     * files["content"]. This happens only when the content type resolves to JSON. The result is
     * {courseId, pageNumber} when the DAO reports the update. It is null when the page is missing,
     * no content type is given, the type is not JSON, the text is not valid JSON, a key is
     * missing, or the update fails.
     */
    private JSONObject updateMMC(int courseId, int page, Map<String, String> files,
                                 Map<String, String> params) {
        final PageContentEntity pageContent = new PageContentDao().select(courseId, page);
        JSONObject response = null;
        if (pageContent != null) {
            String contentType = params.get(TAG_CONTENT_TYPE);
            // fall back to the raw query string
            if (contentType == null) {
                contentType = params.get(TAG_NANO);
                if (contentType == null) {
                    return null;
                }
            }
            // Any content type other than JSON leaves the row untouched and the response null.
            if (ContentType.fromString(contentType).equals(ContentType.JSON)) {
                final String content = files.get(TAG_CONTENT);
                try {
                    // The JSON constructor throws on null or malformed text and getString throws
                    // on a missing key; both reach the catch below, so the row is left as it was.
                    final JSONObject pageContentUpdate = new JSONObject(content);
                    final String question = pageContentUpdate.getString(TAG_Q);
                    final String answer = pageContentUpdate.getString(TAG_A);
                    pageContent.setQuestion(question);
                    pageContent.setAnswer(answer);
                    pageContent.setModified(new DateTime());
                    // The modified time set above lets later synchronization see the edited card.
                    final boolean isUpdated = new PageContentDao().update(pageContent);
                    if (isUpdated) {
                        response = new JSONObject();
                        response.put("courseId", courseId);
                        response.put("pageNumber", page);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return response;
    }

    /**
     * Follows the same steps as updateMMC and is used for courses owned by the requesting user.
     * Exceptions here are swallowed without logging, so a failure shows only as a null response.
     */
    private JSONObject updatePrivateCourse(int courseId, int page, Map<String, String> files,
                                           Map<String, String> params){
        final PageContentEntity pageContent = new PageContentDao().select(courseId, page);
        JSONObject response = null;
        if (pageContent != null) {
            String contentType = params.get(TAG_CONTENT_TYPE);
            // fall back to the raw query string
            if (contentType == null) {
                contentType = params.get(TAG_NANO);
                if (contentType == null) {
                    return null;
                }
            }
            if (ContentType.fromString(contentType).equals(ContentType.JSON)) {
                final String content = files.get(TAG_CONTENT);
                try {
                    final JSONObject pageContentUpdate = new JSONObject(content);
                    final String question = pageContentUpdate.getString(TAG_Q);
                    final String answer = pageContentUpdate.getString(TAG_A);
                    pageContent.setQuestion(question);
                    pageContent.setAnswer(answer);
                    pageContent.setModified(new DateTime());
                    final boolean isUpdated = new PageContentDao().update(pageContent);
                    if (isUpdated) {
                        response = new JSONObject();
                        response.put("courseId", courseId);
                        response.put("pageNumber", page);
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return response;
    }

    /**
     * Creates a card in the user's memo-card course from files["postData"], a JSON object with
     * question and answer keys, and answers with the stored card as JSON.
     */
    public NanoHTTPD.Response add(final WebServer.Request request) {
        NanoHTTPD.Response.Status status = NanoHTTPD.Response.Status.OK;
        final int userId = Integer.parseInt(request.getSegments().get(2));
        // The course must exist before any page can reference it; a null id ends the request
        // before anything is written.
        final Integer mmcCourseId = checkAndCreateMMC(userId);
        if (mmcCourseId == null) {
            return WebServer.createResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR);
        }
        final int courseId = mmcCourseId;
        JSONObject pageContentUpdate = null;
        PageContentEntity pageContentEntity = null;
        final String content = request.getFiles().get("postData");
        String answer = null;
        String question = null;

        // A parse failure is only logged; question and answer stay null and the page is still
        // created with those null values.
        try {
            final JSONObject postData = new JSONObject(content);
            question = postData.getString(TAG_Q);
            answer = postData.getString(TAG_A);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            DMO.db.beginTransactionNonExclusive();
            final Random rand = new Random();
            // Draws a page number in [0, Integer.MAX_VALUE) and redraws while a page with that
            // number already exists in the course. Numbers are therefore unique within the course
            // but neither sequential nor ordered by creation.
            int pageNumber = rand.nextInt(Integer.MAX_VALUE);
            PageEntity pageEntity = new PageDao().select(courseId, pageNumber);
            while(pageEntity != null) {
                pageNumber = rand.nextInt(Integer.MAX_VALUE);
                pageEntity = new PageDao().select(courseId, pageNumber);
            }
            pageEntity = new PageEntity();
            pageEntity.setCourseId(courseId);
            pageEntity.setNumber(pageNumber);
            // The name is derived from the number, e.g. page 12345 is named "Page 12345".
            pageEntity.setName("Page " + pageNumber);
            pageEntity.setContentType(ContentType.JSON);
            pageEntity.setType(PageType.EXERCISE);
            pageEntity.setModified(new DateTime());

            // The page row is inserted before its content row, which refers to it by course id and
            // page number.
            new PageDao().insert(pageEntity);

            pageContentEntity = new PageContentEntity();
            pageContentEntity.setCourseId(courseId);
            pageContentEntity.setPageNumber(pageNumber);
            pageContentEntity.setQuestion(question);
            pageContentEntity.setAnswer(answer);
            pageContentEntity.setModified(new DateTime());

            new PageContentDao().insert(pageContentEntity);

            // Adding a card reactivates the user's learned course if it has any non-null status
            // other than ACTIVE. Only in that case is Core.shouldFullSyncMemoCards raised; every
            // other outcome clears it.
            LearnedCourseEntity learnedCourseEntity = new LearnedCourseDao().select(courseId, userId);

            if (learnedCourseEntity != null && learnedCourseEntity.getStatus() != null) {
                if (!learnedCourseEntity.getStatus().equals(StatusType.ACTIVE)) {
                    learnedCourseEntity.setStatus(StatusType.ACTIVE);
                    Core.shouldFullSyncMemoCards = true;
                    new LearnedCourseDao().update(learnedCourseEntity, courseId, userId);
                } else {
                    Core.shouldFullSyncMemoCards = false;
                }
            } else {
                Core.shouldFullSyncMemoCards = false;
            }

            // The commit is marked before the response JSON is built, so an exception while
            // building it is caught but the inserted card stays committed.
            DMO.db.setTransactionSuccessful();

            // Echoes back the stored question and answer together with the assigned course id and
            // page number.
            pageContentUpdate = new JSONObject();
            pageContentUpdate.put("answer", pageContentEntity.getAnswer());
            pageContentUpdate.put("courseId", courseId);
            pageContentUpdate.put("pageNumber", pageNumber);
            pageContentUpdate.put("question", pageContentEntity.getQuestion());

            status = NanoHTTPD.Response.Status.OK;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DMO.db.endTransaction();
        }
        final String outputJsonString = pageContentUpdate.toString();
        // The JSON text is returned as a UTF-8 byte stream with the json MIME type.
        final InputStream targetStream = new ByteArrayInputStream(outputJsonString.getBytes(StandardCharsets.UTF_8));
        return WebServer.createResponse(status, WebServer.MIME_TYPES.get("json"), targetStream);
    }

    /**
     * Soft-deletes a page by setting disabled and a new modified time instead of removing the row.
     * Each media file linked to the page is then recorded as removed in the synchronization table.
     * The status stays INTERNAL_ERROR unless the course and page exist and the whole transaction
     * completes.
     */
    public NanoHTTPD.Response delete(final WebServer.Request request) {
        final List<String> segments = request.getSegments();
        final int userId = Integer.parseInt(segments.get(2));
        final int courseId = Integer.parseInt(segments.get(4));
        final int page = Integer.parseInt(segments.get(6));

        NanoHTTPD.Response.Status status = NanoHTTPD.Response.Status.INTERNAL_ERROR;

        final CourseEntity course = new CourseDao().select(courseId);
        if (course != null) {
            final PageEntity page1 = new PageDao().select(courseId, page);
            if (page1 != null) {
                try {
                    DMO.db.beginTransactionNonExclusive();
                    page1.setDisabled(true);
                    page1.setModified(new DateTime());
                    new PageDao().update(page1);

                    // The greedy group takes everything after the leading digits up to the last
                    // dot. For example, "media/00012abc.jpg" yields "abc". This is the same layout
                    // that filesDelete builds from a page number and a media id.
                    final String mediaRegex = "^media/\\d+(.+)\\.";
                    final List<CoursesFilesEntity> pageFiles = new CourseFilesDao().selectFileForPage(courseId, page);
                    for (final CoursesFilesEntity fileEntity : pageFiles) {
                        final Pattern pattern = Pattern.compile(mediaRegex);
                        final Matcher matcher = pattern.matcher(fileEntity.getPath());
                        String mediaId = null;
                        // A path that does not match leaves mediaId null, and that null is stored
                        // on the sync row.
                        if (matcher.find()) {
                            mediaId = matcher.group(1);
                        }

                        // An existing sync row for the same course and URL is reused and updated,
                        // so repeated deletions refresh one row instead of inserting another.
                        SynchronizationFilesEntity deletedFile = new SynchronizationFilesDao().select(courseId, fileEntity.getPath());

                        boolean resultUpdate;

                        if (deletedFile != null) {
                            resultUpdate = true;
                        } else {
                            resultUpdate = false;
                        }

                        if (!resultUpdate) {
                            deletedFile = new SynchronizationFilesEntity();
                        }

                        deletedFile.setCourseId(courseId);
                        deletedFile.setUrl(fileEntity.getPath());
                        deletedFile.setType(FileType.PAGE_MEDIA);
                        deletedFile.setPageNumber(page);
                        deletedFile.setHash(fileEntity.getHash());
                        deletedFile.setSize(fileEntity.getLength());
                        deletedFile.setMediaId(mediaId);
                        // removed true with added false is what marks this entry as a deletion for
                        // synchronization.
                        deletedFile.setRemoved(true);
                        deletedFile.setAdded(false);
                        deletedFile.setModified(new DateTime());
                        if (resultUpdate) {
                            new SynchronizationFilesDao().update(deletedFile);
                        } else {
                            new SynchronizationFilesDao().insert(deletedFile);
                        }
                    }

                    DMO.db.setTransactionSuccessful();
                    status = NanoHTTPD.Response.Status.OK;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    DMO.db.endTransaction();
                }
            }
        }

        return WebServer.createResponse(status);
    }

    /**
     * Deletes one media record of a page, chosen by the fileName parameter. The caller must own
     * the course, or the course must be of type BASE. The response is always OK, including when
     * fileName is missing, the course is absent or not permitted, or no record exists for the
     * rebuilt path.
     */
    public NanoHTTPD.Response filesDelete(final WebServer.Request request) {
        final List<String> segments = request.getSegments();
        final int userId = Integer.parseInt(segments.get(2));
        final int courseId = Integer.parseInt(segments.get(4));
        final int page = Integer.parseInt(segments.get(6));

        final Map<String,String> params = request.getParameters();

        final String fileName = params.get("fileName");
        if (fileName != null && !fileName.isEmpty()) {
            String mediaId = null;

            final CourseEntity course = new CourseDao().select(courseId);
            if (course != null && (course.getType().equals(CourseType.BASE)
                    || Integer.valueOf(course.getOwnerId()).equals(userId))) {

                // Unanchored, so it applies to a bare file name. For example, "00012abc.jpg" gives
                // mediaId "abc", and the greedy group runs up to the last dot.
                final Pattern pattern = Pattern.compile("\\d+(.+)\\.");
                final Matcher matcher = pattern.matcher(fileName);
                if (matcher.find()) {
                    mediaId = matcher.group(1);
                }


                final String ext = Txt.getExtension(fileName);

                // Rebuilds the stored path from the page number, zero-padded to five digits,
                // followed by the media id and the extension. For example, page 12, id "abc" and
                // ext "jpg" give "media/00012abc.jpg". The page number in the URL, not the digits
                // in fileName, decides the prefix.
                final String path = "media/"
                        + String.format("%05d", page)
                        + mediaId
                        + "." + ext;

                // With no record for that path there is nothing to delete, so the request ends
                // before a sync row is written.
                final CoursesFilesEntity recordFile = new CourseFilesDao().select(courseId, path);
                if (recordFile == null) {
                    return WebServer.createResponse(NanoHTTPD.Response.Status.OK);
                }

                SynchronizationFilesEntity deletedFile = new SynchronizationFilesDao().select(courseId, path);
                boolean resultUpdate;
                if (deletedFile != null) {
                    resultUpdate = true;
                } else {
                    resultUpdate = false;
                }

                if (!resultUpdate) {
                    deletedFile = new SynchronizationFilesEntity();
                }

                //mark the file as removed for synchronization
                deletedFile.setCourseId(courseId);
                deletedFile.setUrl(path);
                deletedFile.setType(FileType.PAGE_MEDIA);
                // Size and hash are copied from the course-file record before that record is
                // deleted below.
                deletedFile.setSize(recordFile.getLength());
                deletedFile.setMediaId(mediaId);
                deletedFile.setRemoved(true);
                deletedFile.setAdded(false);
                deletedFile.setModified(new DateTime());
                deletedFile.setPageNumber(page);
                deletedFile.setHash(recordFile.getHash());

                // The course-file row is removed before the sync row is written. These steps run
                // outside a DMO.db transaction, unlike those in delete.
                new CourseFilesDao().delete(courseId, path);
                if (resultUpdate) {
                    new SynchronizationFilesDao().update(deletedFile);
                } else {
                    new SynchronizationFilesDao().insert(deletedFile);
                }
            }
        }

        return WebServer.createResponse(NanoHTTPD.Response.Status.OK);
    }

    /**
     * Stores an uploaded file as page media. The temporary upload path comes from files["file"],
     * the media id from the fileId parameter, and the original name, used only for its extension,
     * from the file parameter. The upload must exist and be non-empty, the id must be present and
     * the name non-empty. The same BASE-or-owner rule as filesDelete applies; otherwise the
     * response is INTERNAL_ERROR.
     */
    public NanoHTTPD.Response filesPut(final WebServer.Request request) {
        final List<String> segments = request.getSegments();
        final int userId = Integer.parseInt(segments.get(2));
        final int courseId = Integer.parseInt(segments.get(4));
        final int page = Integer.parseInt(segments.get(6));

        NanoHTTPD.Response.Status status = NanoHTTPD.Response.Status.INTERNAL_ERROR;

        final File uploadFile = new File(request.getFiles().get("file"));
        final String mediaId = request.getParameters().get("fileId");
        final String filename = request.getParameters().get("file");

        if (uploadFile.exists() && mediaId != null && uploadFile.length() > 0 && filename!= null && !filename.isEmpty()) {
            final CourseEntity course = new CourseDao().select(courseId);
            if (course != null && (course.getType().equals(CourseType.BASE)
                    || Integer.valueOf(course.getOwnerId()).equals(userId))) {

                //media path built from the file id
                final String ext = Txt.getExtension(filename);
                // The target path has no page prefix: fileId "abc" with name "x.png" gives
                // "media/abc.png".
                final String fullPathItem = "media/" + mediaId + "." + ext;
                // The id is checked for escaping the media folder before anything is saved, and a
                // failure returns INTERNAL_ERROR.
                if (!isInMediaFolder(mediaId + "." + ext)) {
                    return WebServer.createResponse(status);
                }
                try {
                    // Copies the uploaded file into the course's storage under the target path for
                    // this page. Any exception ends the request with INTERNAL_ERROR and no sync
                    // row.
                    new LocalFilesDownloader(courseId).
                            saveLocalFileToBinFile(request.getFiles().get("file"),
                                    fullPathItem, page);
                } catch (Exception e) {
                    return WebServer.createResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR,
                            WebServer.MIME_TYPES.get("json"), null);
                }
                SynchronizationFilesEntity addedFile = new SynchronizationFilesEntity();

                //set added file entity to update MMC
                addedFile.setCourseId(courseId);
                addedFile.setUrl(fullPathItem);
                addedFile.setType(FileType.PAGE_MEDIA);
                // The size and the MD5 hash below are both taken from the uploaded temporary file.
                addedFile.setSize(uploadFile.length());
                addedFile.setMediaId(mediaId);
                addedFile.setRemoved(false);
                addedFile.setAdded(true);
                addedFile.setModified(new DateTime());
                addedFile.setPageNumber(page);
                addedFile.setHash(Md5Generator.fileToMD5(request.getFiles().get("file")));
                // The fetched row only decides between update and insert; in both cases the
                // freshly built entity with added true is the one written.
                final SynchronizationFilesEntity existingFile = new SynchronizationFilesDao().select(courseId, fullPathItem);
                if (existingFile != null) {
                    new SynchronizationFilesDao().update(addedFile);
                } else {
                    new SynchronizationFilesDao().insert(addedFile);
                }

                status = NanoHTTPD.Response.Status.OK;
            }
        }

        return WebServer.createResponse(status);
    }

    /**
     * Edits a card's question and answer. BASE courses go through updateMMC and courses owned by
     * the user through updatePrivateCourse. Any other course leaves the response null. Success
     * returns {courseId, pageNumber} with OK.
     */
    public NanoHTTPD.Response update(final WebServer.Request request) {
        final List<String> segments = request.getSegments();
        final int userId = Integer.parseInt(segments.get(2));
        final int courseId = Integer.parseInt(segments.get(4));
        final int page = Integer.parseInt(segments.get(6));

        NanoHTTPD.Response.Status status = NanoHTTPD.Response.Status.INTERNAL_ERROR;
        InputStream targetStream = null;

        final CourseEntity course = new CourseDao().select(courseId);
        if (course != null) {
            JSONObject response = null;
            if (course.getType().equals(CourseType.BASE)) {
                response = updateMMC(courseId, page, request.getFiles(), request.getParameters());
            } else if (Integer.valueOf(course.getOwnerId()).equals(userId)){
                response = updatePrivateCourse(courseId, page, request.getFiles(), request.getParameters());
            }

            if (response == null) {
                // A missing permission or a failed update both come back as INTERNAL_ERROR with an
                // empty body.
                return WebServer.createResponse(status, WebServer.MIME_TYPES.get("json"), null);
            }

            final String outputJsonString = response.toString();
            try {
                targetStream = new ByteArrayInputStream(outputJsonString.getBytes(StandardCharsets.UTF_8));
                status = NanoHTTPD.Response.Status.OK;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return WebServer.createResponse(status, WebServer.MIME_TYPES.get("json"), targetStream);
    }

    /**
     * Adds a card for callers that already hold the user id and the parameter map; the JSON body
     * is read from params["postData"] instead of the request files. The status starts as
     * INTERNAL_ERROR and becomes OK only once the transaction is marked successful.
     */
    public NanoHTTPD.Response add(int userId, Map<String, String> params) {
        NanoHTTPD.Response.Status status = NanoHTTPD.Response.Status.INTERNAL_ERROR;
        int courseId;
        try {
            // checkAndCreateMMC can return null; unboxing that into an int throws, and the catch
            // turns it into INTERNAL_ERROR.
            courseId = checkAndCreateMMC(userId);
        } catch (Exception e) {
            return WebServer.createResponse(status);
        }
        String answer = null;
        String question = null;
        JSONObject pageContentUpdate = null;
        PageContentEntity pageContentEntity = null;
        final String content = params.get("postData");
        try {
            final JSONObject postData = new JSONObject(content);
            question = postData.getString(TAG_Q);
            answer = postData.getString(TAG_A);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            DMO.db.beginTransactionNonExclusive();
            final Random rand = new Random();
            // Same random numbering as the other add: redraw until the course has no page with the
            // drawn number.
            int pageNumber = rand.nextInt(Integer.MAX_VALUE);
            PageEntity pageEntity = new PageDao().select(courseId, pageNumber);
            while(pageEntity != null) {
                pageNumber = rand.nextInt(Integer.MAX_VALUE);
                pageEntity = new PageDao().select(courseId, pageNumber);
            }
            pageEntity = new PageEntity();
            pageEntity.setCourseId(courseId);
            pageEntity.setNumber(pageNumber);
            pageEntity.setName("Page " + pageNumber);
            pageEntity.setContentType(ContentType.JSON);
            pageEntity.setType(PageType.EXERCISE);
            pageEntity.setModified(new DateTime());

            new PageDao().insert(pageEntity);

            pageContentEntity = new PageContentEntity();
            pageContentEntity.setCourseId(courseId);
            pageContentEntity.setPageNumber(pageNumber);
            pageContentEntity.setQuestion(question);
            pageContentEntity.setAnswer(answer);
            pageContentEntity.setModified(new DateTime());

            new PageContentDao().insert(pageContentEntity);

            // Same reactivation rule as the other add: the sync flag is raised only when an
            // inactive learned course is switched back to ACTIVE.
            LearnedCourseEntity learnedCourseEntity = new LearnedCourseDao().select(courseId, userId);

            if (learnedCourseEntity != null && learnedCourseEntity.getStatus() != null) {
                if (!learnedCourseEntity.getStatus().equals(StatusType.ACTIVE)) {
                    learnedCourseEntity.setStatus(StatusType.ACTIVE);
                    Core.shouldFullSyncMemoCards = true;
                    new LearnedCourseDao().update(learnedCourseEntity, courseId, userId);
                } else {
                    Core.shouldFullSyncMemoCards = false;
                }
            } else {
                Core.shouldFullSyncMemoCards = false;
            }

            DMO.db.setTransactionSuccessful();

            pageContentUpdate = new JSONObject();
            pageContentUpdate.put("answer", pageContentEntity.getAnswer());
            pageContentUpdate.put("courseId", courseId);
            pageContentUpdate.put("pageNumber", pageNumber);
            pageContentUpdate.put("question", pageContentEntity.getQuestion());

            status = NanoHTTPD.Response.Status.OK;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DMO.db.endTransaction();
        }
        // The response carries the stored card and its assigned page number as UTF-8 JSON.
        final String outputJsonString = pageContentUpdate.toString();
        final InputStream targetStream = new ByteArrayInputStream(outputJsonString.getBytes(StandardCharsets.UTF_8));
        return WebServer.createResponse(status, WebServer.MIME_TYPES.get("json"), targetStream);
    }
}
