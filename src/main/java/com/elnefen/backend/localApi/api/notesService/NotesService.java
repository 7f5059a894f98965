/*
 * Serves local web server requests for the note of one user, course and page, which are read from
 * path segments 2, 4 and 6. getNote returns a note's text with its media list, and postNote and
 * putNote create or update the note. putNotesMedia stores an uploaded media file and queues it in
 * the synchronization table, and deleteNote hands off to NotesDeleteUtils. Note media live at
 * "media/_sticky/<page>/_<number>.<ext>", and getNextMediaNumber and getNote extract the number
 * between '_' and '.'. No state is kept between calls; each call opens fresh DAOs.
 */
package com.elnefen.backend.localApi.api.notesService;

import com.elnefen.appComponents.util.Txt;
import com.elnefen.backend.backgroundServices.courseFetching.downloaders.syncDownloading.engine.LocalFilesDownloader;
import com.elnefen.backend.dao.CourseFilesDao;
import com.elnefen.backend.dao.NoteDao;
import com.elnefen.backend.dao.SynchronizationFilesDao;
import com.elnefen.backend.localApi.utils.Md5Generator;
import com.elnefen.backend.model.api.course.enums.FileType;
import com.elnefen.backend.model.table.course.CoursesFilesEntity;
import com.elnefen.backend.model.table.course.SynchronizationFilesEntity;
import com.elnefen.backend.model.table.note.NoteEntity;
import com.elnefen.localServer.NanoHTTPD;
import com.elnefen.localServer.WebServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotesService {

    private static final String TAG_CONTENT = "content";
    private static final String TAG_ID = "id";
    private static final String TAG_PAGE_NUMBER = "pagerNumber";
    private static final String TAG_COURSE_ID = "courseId";
    private static final String TAG_MODIFIED = "modified";
    private static final String TAG_MEDIA = "media";
    private static final String TAG_PATH = "path";
    private static final String TAG_NUMBER = "number";
    private static final String TAG_NEW_MEDIA = "newMedia";
    private static final String TAG_NEW_MEDIA_ID = "newMediaId";
    private static final String TAG_NANO = "NanoHttpd.QUERY_STRING";
    private static final String TAG_STICKY = "sticky";

    /**
     * Finds the next available sticky notes number
     *
     * @param course
     * @param pageNumber
     * @return next available number for sticky notes file
     */
    private int getNextMediaNumber(int course, int pageNumber) {
        // Finds the first '_' followed by digits and a '.': in "media/_sticky/3/_4.jpg" the "_s"
        // is passed over and group 2 is "4".
        java.util.regex.Pattern p = java.util.regex.Pattern.compile("(_)(\\d+)(\\.)");
        int result = 0;

        List<CoursesFilesEntity> files =
                new CourseFilesDao().selectNotesFiles(course, pageNumber);

        Matcher matcher;
        String tmp;
        for (CoursesFilesEntity file : files) {
            tmp = null;
            matcher = p.matcher(file.getPath());
            if(matcher.find()){
                tmp = matcher.group(2);
            }
            // Keeps the highest number seen, so files _2 and _5 give 6 and a page with no files
            // gives 1. A path with no match leaves tmp null, and parseInt then throws
            // NumberFormatException.
            result = Math.max(result, Integer.parseInt(tmp));
        }
        return result + 1;
    }

    public NanoHTTPD.Response deleteNote(WebServer.Request request){
        List<String> segments = request.getSegments();
        // Non-numeric segments throw NumberFormatException here, before any response is built.
        int user = Integer.parseInt(segments.get(2));
        int course = Integer.parseInt(segments.get(4));
        int page = Integer.parseInt(segments.get(6));
        NanoHTTPD.Response.Status status = NanoHTTPD.Response.Status.OK;
        // A false result from either deletion step answers NOT_FOUND; the response has no body in
        // either case.
        boolean result = new NotesDeleteUtils(user, course, page).removeNote();
        if(!result){
            status = NanoHTTPD.Response.Status.NOT_FOUND;
        }
        return WebServer.createResponse(status, WebServer.MIME_TYPES.get("json"), null);
    }

    /**
     * Get note for user at page
     *
     * @return note with its media
     * (200, 204, 500)
     */
    public NanoHTTPD.Response getNote(WebServer.Request request) {
        List<String> segments = request.getSegments();
        int user = Integer.parseInt(segments.get(2));
        int course = Integer.parseInt(segments.get(4));
        int page = Integer.parseInt(segments.get(6));
        // Stays NO_CONTENT, with an empty JSON object as the body, when no note row exists for
        // this user, course and page.
        NanoHTTPD.Response.Status status = NanoHTTPD.Response.Status.NO_CONTENT;
        NoteEntity noteEntity =
                new NoteDao().select(course, user, page);

        List<CoursesFilesEntity> fileEntites =
                new CourseFilesDao().selectNotesFiles(course, page);


        JSONObject object = new JSONObject();

        if(noteEntity != null){
            try {
                // A null content is sent as an empty string, so clients always receive a string.
                if (noteEntity.getContent() == null) {
                    object.put(TAG_CONTENT, "");
                } else {
                    object.put(TAG_CONTENT, noteEntity.getContent());
                }
                object.put(TAG_ID, noteEntity.getId());
                object.put(TAG_PAGE_NUMBER, noteEntity.getPageNumber());
                object.put(TAG_COURSE_ID, noteEntity.getCourseId());
                object.put(TAG_MODIFIED, noteEntity.getModified());
                JSONArray jsonArray = new JSONArray();
                JSONObject tmpObject;
                java.util.regex.Pattern p = java.util.regex.Pattern.compile("(_)(\\d+)(\\.)");
                Matcher matcher;
                String tmpString;
                for (CoursesFilesEntity entity : fileEntites) {
                    tmpString = null;
                    matcher = p.matcher(entity.getPath());
                    if (matcher.find()) {
                        tmpString = matcher.group(2);
                    }
                    tmpObject = new JSONObject();
                    // Client paths are the stored path placed under "/media/<course>/": course 9
                    // and "media/_sticky/3/_4.jpg" give "/media/9/media/_sticky/3/_4.jpg".
                    tmpObject.put(TAG_PATH, "/media/" + Integer.toString(course) + "/" + entity.getPath());
                    tmpObject.put(TAG_NUMBER, tmpString);
                    jsonArray.put(tmpObject);
                }
                object.put(TAG_MEDIA, jsonArray);
                // OK is set only after the whole object is built; a JSONException part-way through
                // answers 500 with no body.
                status = NanoHTTPD.Response.Status.OK;
            } catch (JSONException e) {
                return WebServer.createResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR,
                        WebServer.MIME_TYPES.get("json"),
                        null);
            }
        }
        String jsonString = object.toString();
        InputStream stream
                = new ByteArrayInputStream(jsonString.getBytes(StandardCharsets.UTF_8));
        return WebServer.createResponse(status,
                WebServer.MIME_TYPES.get("json"),
                stream);
    }

    /**
     * Post note for user at page
     *
     * @return id, newMediaId
     * (200, 500)
     */
    public NanoHTTPD.Response postNote(WebServer.Request request) {
        /*
            The body must contain "content"
        */
        List<String> segments = request.getSegments();
        int user = Integer.parseInt(segments.get(2));
        int course = Integer.parseInt(segments.get(4));
        int page = Integer.parseInt(segments.get(6));
        NanoHTTPD.Response.Status status = NanoHTTPD.Response.Status.OK;
        String content;
        // The body is read from the "postData" entry and must be a JSON object with a "content"
        // string; otherwise the request gets 500.
        String postData = request.getFiles().get("postData");
        try {
            JSONObject object = new JSONObject(postData);
            content = object.getString(TAG_CONTENT);
        } catch(JSONException e){
            return WebServer.createResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR,
                    WebServer.MIME_TYPES.get("json"),
                    null);
        }


        NoteEntity note = new NoteEntity();
        note.setUserId(user);
        note.setCourseId(course);
        note.setPageNumber(page);
        note.setContent(content);
        note.setRemoved(false);
        note.setModified(new DateTime());
        long id = 0;

        NoteEntity noteEntity =
                new NoteDao().select(course, user, page);

        // Upserts by course, user and page. On update, id stays 0 and the update's result does not
        // affect the response; on insert, id is the new row's id.
        if(noteEntity != null)
            new NoteDao().update(note);
        else
            id = new NoteDao().insert(note);

        // Only a failed insert, which returns -1, ends the request here.
        if(id == -1){
            return WebServer.createResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR,
                    WebServer.MIME_TYPES.get("json"),
                    null);
        }
        // A missing newMedia parameter, or any value other than "true", parses to false, so
        // newMediaId is 1 only when the query asks for new media.
        Boolean newMedia = Boolean.parseBoolean(request.getParameters().get(TAG_NEW_MEDIA));
        JSONObject object = new JSONObject();
        try {
            object.put(TAG_ID, id);
            object.put(TAG_NEW_MEDIA_ID, newMedia ? 1 : 0);
        } catch(JSONException e){
            return WebServer.createResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR,
                    WebServer.MIME_TYPES.get("json"),
                    null);
        }

        String jsonString = object.toString();
        InputStream stream
                = new ByteArrayInputStream(jsonString.getBytes(StandardCharsets.UTF_8));

        return WebServer.createResponse(status,
                WebServer.MIME_TYPES.get("json"),
                stream);
    }

    /**
     * Put note for user at page
     *
     * @return id, newMediaId
     * (200, 500)
     */
    public NanoHTTPD.Response putNote(WebServer.Request request) {
        /*
            The body must contain "content"
        */
        List<String> segments = request.getSegments();
        int user = Integer.parseInt(segments.get(2));
        int course = Integer.parseInt(segments.get(4));
        int page = Integer.parseInt(segments.get(6));
        NanoHTTPD.Response.Status status = NanoHTTPD.Response.Status.OK;
        String content;
        // Unlike postNote, this reads the body from the "content" entry; any exception while
        // parsing it or reading "content" gives 500.
        String postData = request.getFiles().get("content");
        try {
            JSONObject object = new JSONObject(postData);
            content = object.getString(TAG_CONTENT);
        } catch(Exception e){
            return WebServer.createResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR,
                    WebServer.MIME_TYPES.get("json"),
                    null);
        }
        NoteEntity noteEntity =
                new NoteDao().select(course, user, page);
        long id;
        // An existing note keeps its own fields and id, changing only its content and modified
        // time; a new note gets every field set before insert.
        boolean isUpdate = noteEntity != null;
        if(isUpdate){
            noteEntity.setContent(content);
            noteEntity.setModified(new DateTime());
        }

        if(isUpdate) {
            new NoteDao().update(noteEntity);
            id = noteEntity.getId();
        } else {
            noteEntity = new NoteEntity();
            noteEntity.setUserId(user);
            noteEntity.setCourseId(course);
            noteEntity.setPageNumber(page);
            noteEntity.setContent(content);
            noteEntity.setRemoved(false);
            noteEntity.setModified(new DateTime());
            id = new NoteDao().insert(noteEntity);
        }

        Boolean newMedia = Boolean.parseBoolean(request.getParameters().get(TAG_NEW_MEDIA));
        JSONObject object = new JSONObject();
        try {
            object.put(TAG_ID, id);
            // With newMedia true, the client receives the next free media number, such as 6 when
            // files _2 and _5 exist. An exception there is caught below and answers 500.
            object.put(TAG_NEW_MEDIA_ID, newMedia ? getNextMediaNumber(course, page) : 0);
        } catch(Exception e){
            return WebServer.createResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR,
                    WebServer.MIME_TYPES.get("json"),
                    null);
        }

        String jsonString = object.toString();
        InputStream stream
                = new ByteArrayInputStream(jsonString.getBytes(StandardCharsets.UTF_8));

        return WebServer.createResponse(status,
                WebServer.MIME_TYPES.get("json"),
                stream);
    }

    /**
     * Put note media for user at page
     *
     * @return
     * (200, 500)
     */
    public NanoHTTPD.Response putNotesMedia(WebServer.Request request){

        List<String> segments = request.getSegments();
        int user = Integer.parseInt(segments.get(2));
        int course = Integer.parseInt(segments.get(4));
        int page = Integer.parseInt(segments.get(6));
        // Every early exit below answers INTERNAL_ERROR with no body; OK is set only at the end.
        NanoHTTPD.Response.Status status = NanoHTTPD.Response.Status.INTERNAL_ERROR;
        File file = new File(request.getFiles().get("file"));
        String number = request.getParameters().get("number");
        String name = request.getParameters().get("file");

        // Requires an uploaded, non-empty temporary file plus non-empty "number" and "file"
        // parameters.
        if(!file.exists() || number == null || file.length() <= 0 || name == null || name.isEmpty()){
            return WebServer.createResponse(status,
                    WebServer.MIME_TYPES.get("json"),
                    null);
        }

        String extension = Txt.getExtension(name);
        // The number must be all digits, and the extension may not contain path separators or
        // "..", so the built URL stays inside the page's sticky folder.
        if(!number.matches("\\d+") || extension == null
                || extension.contains("/") || extension.contains("\\") || extension.contains("..")){
            return WebServer.createResponse(status,
                    WebServer.MIME_TYPES.get("json"),
                    null);
        }

        NoteEntity noteEntity =
                new NoteDao().select(course, user, page);

        // Media may only be attached to a note that exists and is not marked removed.
        if(noteEntity == null || noteEntity.isRemoved()){
            return WebServer.createResponse(status,
                    WebServer.MIME_TYPES.get("json"),
                    null);
        }
        // Page 3, number 4 and extension "png" give "media/_sticky/3/_4.png", the form later
        // parsed by getNextMediaNumber and NotesDeleteUtils.
        String mediaUrl = "media/_sticky/" + page + "/_" + number + "." + extension;
        try {
            new LocalFilesDownloader(course)
                    .saveLocalFileToBinFile(request.getFiles().get("file"), mediaUrl, page);
        } catch (Exception e){
            return WebServer.createResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR,
                    WebServer.MIME_TYPES.get("json"),
                    null);
        }
        // The sync record marks the media as added, with its size and MD5 hash taken from the
        // uploaded temporary file.
        SynchronizationFilesEntity entity = new SynchronizationFilesEntity();
        entity.setCourseId(course);
        entity.setUrl(mediaUrl);
        entity.setType(FileType.NOTE_MEDIA);
        entity.setSize(file.length());
        entity.setMediaId(number);
        entity.setRemoved(false);
        entity.setAdded(true);
        entity.setModified(new DateTime());
        entity.setPageNumber(page);
        entity.setHash(Md5Generator.fileToMD5(request.getFiles().get("file")));
        SynchronizationFilesEntity medias =
                new SynchronizationFilesDao().select(course, mediaUrl);

        // Upserts by course and URL, so uploading the same number again replaces the queued record
        // instead of adding a second one.
        if(medias != null)
            new SynchronizationFilesDao().update(entity);
        else
            new SynchronizationFilesDao().insert(entity);

        status = NanoHTTPD.Response.Status.OK;
        return WebServer.createResponse(status,
                WebServer.MIME_TYPES.get("json"),
                null);
    }
}
