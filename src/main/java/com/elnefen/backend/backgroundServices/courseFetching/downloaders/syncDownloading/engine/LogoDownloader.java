/*
 * Downloads a course logo from the DOWNLOAD endpoint, addressed by a token, and stores it in the
 * course's binary file. On a successful response it first deletes the course's "logo.jpg" row,
 * then writes the body and records it under the name taken from the URL.
 */
package com.elnefen.backend.backgroundServices.courseFetching.downloaders.syncDownloading.engine;

import android.net.Uri;

import com.elnefen.appComponents.util.endpoints.Endpoint;
import com.elnefen.backend.model.table.course.CoursesFilesEntity;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class LogoDownloader extends BaseDownloader {
    public LogoDownloader(int courseId) {
        super(courseId);
    }

    private void removeOldLogo() {
        CoursesFilesEntity coursesFilesEntity = courseFilesDao.select(courseId, "logo.jpg");
        if(coursesFilesEntity != null) {
            courseFilesDao.delete(courseId, "logo.jpg");
        }
    }

    private void saveLogoToBinFile(ResponseBody responseBody, String fileName) throws IOException {
        long offset;
        // The length must be known before writing, because it sizes the slot, the lock and the
        // record.
        responseBody = withKnownLength(responseBody);
        long length = responseBody.contentLength();
        final InputStream in = responseBody.byteStream();
        BufferedInputStream bIn = new BufferedInputStream(in);
        try {
            offset = getInsertPosition(length);
            writeStreamAt(bIn, offset, length);
        } catch (Exception e) {
            offset = appendStream(bIn, length);
        }
        // courseId is passed where recordFile expects a page number.
        recordFile(length, offset, courseId, fileName);
    }

    public void downloadAndSave(String url, String token) throws IOException {
        // The text after the last '/', so ".../img/logo.jpg" gives "logo.jpg"; with no '/',
        // lastIndexOf returns -1 and the whole URL is used.
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        // The url argument is not fetched itself; the request goes to the DOWNLOAD endpoint with
        // the token added as an encoded path.
        Uri uri = Uri.parse(endpoint.get(Endpoint.Name.DOWNLOAD)).buildUpon()
                .appendEncodedPath(token)
                .build();
        Response<ResponseBody> response = restDownloader.downloadFile(uri.toString());

        // An unsuccessful response returns quietly and leaves the old logo row in place.
        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            removeOldLogo();
            saveLogoToBinFile(body, fileName);
        }
    }
}
