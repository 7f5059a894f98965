/*
 * Runs the download path end to end against the local server and the replacement server. The test
 * signs in, brings the course in by a full synchronization, then starts an asynchronous download,
 * and polls each job's progress route until it reports completed. It compares the bytes the local
 * server serves with the replacement server's copies, both whole and from a range. It then checks
 * three answers: the one given when nothing is left to fetch, the one for a file row that is
 * refused, and the one for media whose course bin file is emptied.
 */
package com.elnefen.backend.localApi.api.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;


import com.elnefen.AppTestCase;
import com.elnefen.backend.dao.SynchronizationFilesDao;
import com.elnefen.backend.model.api.course.enums.FileType;
import com.elnefen.backend.model.table.course.SynchronizationFilesEntity;
import com.elnefen.core.Core;

import org.joda.time.DateTime;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * After a full synchronization the page downloads the course files (route 39) and polls their
 * progress (37); the files are then served to the page from the course's bin file (85).
 */
public class CourseDownloadTest extends AppTestCase {

    /**
     * Returns the last progress reply whether or not it reached completed, so the caller's
     * assertion shows the final status.
     */
    private Reply pollUntilCompleted(String path) throws Exception {
        Reply progress = null;
        // The sleep sits in the loop's update part, so it runs only after a poll that was not yet
        // completed; polling stops after about 20 seconds.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            progress = call("GET", path, null);
            if (progress.json().getString("status").equals("completed")) break;
        }
        return progress;
    }

    /**
     * The URL is the assertion message, so a failing status names the file. getInputStream throws
     * for status 400 and above, so only success codes can be expected here.
     */
    private static byte[] get(String url, String range, int expectedStatus) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (range != null) c.setRequestProperty("Range", range);
        assertEquals(url, expectedStatus, c.getResponseCode());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void downloadedFilesAreServedToThePageWithRanges() throws Exception {
        int user = signIn();
        // The course id comes from the first entry's lastPagePosition in the list fetched with
        // sync=true.
        int course = call("GET", "api/users/" + user + "/learntCourses?sync=true", null).array()
                .getJSONObject(0).getJSONObject("lastPagePosition").getInt("courseId");
        String base = "api/users/" + user + "/courses/" + course;
        call("POST", base + "/synchronization?mode=full&async=true", "");
        runStartedService();
        assertEquals("completed", pollUntilCompleted(base + "/synchronization/progress").json().getString("status"));

        // The async request answers before the work is done, so its progress is polled after the
        // service has been run.
        assertEquals(200, call("POST", base + "/download?async=true", "").status);
        runStartedService();
        Reply progress = pollUntilCompleted(base + "/download/progress");

        assertEquals(progress.toString(), "completed", progress.json().getString("status"));
        // The replacement server's copies are the reference bytes, and the local server must serve
        // the same files under the local course id.
        byte[] png = get(server + "media/101/page1.png", null, 200);
        byte[] mp3 = get(server + "media/101/page3.mp3", null, 200);
        assertArrayEquals(png, get(LOCAL + "media/" + course + "/page1.png", null, 200));
        assertArrayEquals(mp3, get(LOCAL + "media/" + course + "/page3.mp3", null, 200));
        // bytes=1000- asks for everything from offset 1000 to the end, so the answer is 206 with
        // exactly copyOfRange(mp3, 1000, mp3.length).
        assertArrayEquals(Arrays.copyOfRange(mp3, 1000, mp3.length), get(LOCAL + "media/" + course + "/page3.mp3", "bytes=1000-", 206));
        // the files are recorded with their own MD5, so the next synchronization finds nothing to fetch again
        assertEquals(200, call("POST", base + "/synchronization?mode=normal&async=false", "").status);
        // 204 here means the download list is empty after the normal synchronization.
        assertEquals(204, call("GET", base + "/download", null).status);

        // A file that the server refuses (its hash does not match) stays to be sent again.
        SynchronizationFilesEntity refused = new SynchronizationFilesEntity();
        // The row is marked added with the current time as modified, so it counts as a file to
        // fetch, but its hash differs from the served file's.
        refused.setCourseId(course);
        refused.setUrl("page1.png");
        refused.setPageNumber(1);
        refused.setType(FileType.PAGE_MEDIA);
        refused.setMediaId("m1");
        refused.setHash("0");
        refused.setAdded(true);
        refused.setModified(new DateTime());
        new SynchronizationFilesDao().insert(refused);
        // The synchronous download answers 404 when the file it fetches is refused.
        assertEquals(404, call("POST", base + "/download?async=false", "").status);
        // The refused row is still pending, so the list answers 200 instead of 204.
        assertEquals(200, call("GET", base + "/download", null).status);

        // A course file that has lost its bytes serves no file rather than zeros.
        try (RandomAccessFile file = new RandomAccessFile(Core.getStorage().getFilePath(course), "rw")) {
            // Truncating the course file to zero bytes leaves no stored data for any media entry.
            file.setLength(0);
        }
        assertEquals(404, call("GET", "media/" + course + "/page1.png", null).status);
    }
}
