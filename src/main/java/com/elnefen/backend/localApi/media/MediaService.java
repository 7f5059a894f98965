/*
 * Serves one course media file from the storage file of its course, answering the whole file or,
 * for mp3 and mp4 with a Range header, a byte range. getMedia reads the course id and file name
 * from the URI and looks up the file's offset and length with CourseFilesDao. It then loads those
 * bytes fully into memory before building either response. URIs containing "default", missing
 * entries, read failures and empty data all end as NOT_FOUND.
 */
package com.elnefen.backend.localApi.media;

import com.elnefen.backend.dao.CourseFilesDao;
import com.elnefen.backend.localApi.utils.UrlNavigator;
import com.elnefen.backend.model.table.course.CoursesFilesEntity;
import com.elnefen.backend.storage.StorageUtil;
import com.elnefen.core.Core;
import com.elnefen.localServer.NanoHTTPD;
import com.elnefen.localServer.WebServer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Map;

import timber.log.Timber;

import static com.elnefen.localServer.NanoHTTPD.Response.Status.NOT_FOUND;
import static com.elnefen.localServer.NanoHTTPD.Response.Status.OK;
import static com.elnefen.localServer.NanoHTTPD.Response.Status.RANGE_NOT_SATISFIABLE;

public class MediaService {
    /**
     * Get a file from a courses, and web sync folder
     *
     * @return Response
     */
    public NanoHTTPD.Response getMedia(WebServer.Request request) {
        Timber.d("request for: %s", request.getUri());

        UrlNavigator urlNavigator = request.getUrlNavigator();
        Map<String, String> header = request.getHeader();
        // The extension is the text after the last dot, so ".../clip.mp4" gives "mp4". With no
        // dot, lastIndexOf returns -1 and the whole URI is used.
        String extension = urlNavigator.getUri().substring(urlNavigator.getUri().lastIndexOf(".") + 1);
        String mime = WebServer.MIME_TYPES.get(extension);


        // Preparing
        InputStream is  = null;
        byte[] data = new byte[0];
        // These defaults stay in place unless a non-empty file is read, so every skipped or failed
        // lookup falls through as NOT_FOUND with length 0.
        NanoHTTPD.Response.Status status = NOT_FOUND;

        // Check if image is from a course
        if (!urlNavigator.getUri().contains("default")) {
            int courseId = urlNavigator.getNextInt();

            // Any name other than logo.jpg is mapped from the sync path to the course file path
            // before the lookup.
            String path = urlNavigator.getNext();
            if (!path.equals("logo.jpg")) {
                path = StorageUtil.regexPathFromSynchFileToCourseFile(urlNavigator.getUri(), null);
            }

            // Get the image file
            RandomAccessFile raf;
            CoursesFilesEntity courseFilesEntity = new CourseFilesDao().select(courseId, path);

            if (courseFilesEntity != null) {
                try {
                    raf = new RandomAccessFile(Core.getStorage().getFilePath(courseId), "r");
                    // The entity's offset and length locate the file's bytes inside the single
                    // storage file of the course.
                    data = Core.getStorage().readToByte(raf, courseFilesEntity.getOffset(), courseFilesEntity.getLength());
                    raf.close();

                } catch (Exception e) {
                    return WebServer.createResponse(NOT_FOUND, mime, null);
                }

                if (data.length > 0) {
                    is = new ByteArrayInputStream(data);
                    status = OK;
                }
            }
        }


        // Check if give response OK 100%, or only partial
        NanoHTTPD.Response response;

        // The partial branch needs a media extension, a usable range header and found data. Every
        // other case takes the full response.
        if ((extension.equals("mp4") || extension.equals("mp3")) && isStreamWithRangeHeader(header) && status != NOT_FOUND) {

            long start = 0;
            long end = -1;

            try {
                // Get data chunk specified by the range header
                String rangeHeader = header.get("range");
                // This parses "bytes=start-end": "bytes=100-199" gives 100 and 199, and
                // "bytes=100-" leaves end at -1. In "bytes=-500" the dash is at 0, so the defaults
                // 0 and -1 stay. A parse error also keeps them.
                if (rangeHeader.startsWith("bytes=")) {
                    rangeHeader = rangeHeader.substring(6);
                    int charPos = rangeHeader.indexOf('-');
                    if (charPos > 0) {
                        start = Long.parseLong(rangeHeader.substring(0, charPos));
                        if (charPos < rangeHeader.length() - 1) {
                            end = Long.parseLong(rangeHeader.substring(charPos + 1));
                        }
                    }
                }
            } catch (Exception e) {
                // Make sure it doesn't crash
            }


            // If Range is wrong
            if (start >= data.length) {
                // A start at or past the end, such as 1000 for 1000 bytes, is answered with 416.
                return WebServer.createResponse(RANGE_NOT_SATISFIABLE, mime, null);
            }

            // Valid start given, give some data
            if (end < 0) {
                // An open end means the last byte, so 1000 bytes give end 999.
                end = data.length - 1;
            }

            // Some part of the media selected
            long mediaDataLength = end - start + 1;
            // An end before start would give a negative length, so it is clamped to 0. Start 100
            // and end 199 give 100.
            if (mediaDataLength < 0) {
                mediaDataLength = 0;
            }


            // If reading error from inputStream
            try {
                // Skipping moves the in-memory stream to the first requested byte.
                is.skip(start);
            } catch (Exception e) {
                return WebServer.createResponse(RANGE_NOT_SATISFIABLE, mime, null);
            }

            response = WebServer.servePartialFile(mime, is, data.length);
            response.addHeader("Content-Length", String.valueOf(mediaDataLength));
            // The result reads, for example, "bytes 100-199/1000".
            response.addHeader("Content-Range", "bytes " + start + "-" + end + "/" + data.length);

        } else {
            response = WebServer.createResponse(status, mime, is);
            // For NOT_FOUND the data is empty, so the length is 0.
            response.addHeader("Content-Length", String.valueOf(data.length));
        }


        return response;
    }

    private boolean isStreamWithRangeHeader(Map<String, String> header) {
        // The header counts only when the key exists and its value is non-null.
        return header.containsKey("range") && header.get("range") != null;
    }
}
