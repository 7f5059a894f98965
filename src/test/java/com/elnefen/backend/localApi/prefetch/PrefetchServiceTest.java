/*
 * Tests that prefetching a course archive completes, marks the course active and serves its media
 * through the app's local server. It also tests that a corrupted partial download is discarded
 * while a clean partial one is resumed. givenTheCourseListed signs in and fills user, course and
 * base, which prefetch and both tests share, so it must run first. prefetch starts the download
 * through the local API, runs the started background service and polls the progress route until a
 * final status.
 */
package com.elnefen.backend.localApi.prefetch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;


import com.elnefen.AppTestCase;
import com.elnefen.backend.model.api.course.enums.StatusType;

import org.json.JSONObject;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * Prefetch (routes 54, 57): the course archive downloaded by BinBackgroundDownloaderService,
 * resumed from what is already on disk, checked against its MD5 and served to the page, the
 * course's logo with it.
 */
public class PrefetchServiceTest extends AppTestCase {

    /**
     * The stub REST server's source files for the sample course; media served by the app must
     * equal these byte for byte.
     */
    private static final Path COURSE_MEDIA = Paths.get("stubs/rest-server/data/courses", SAMPLE_GUID, "media");

    private int user;
    private int course;
    private String base;

    /**
     * Fails the test on any status other than 200, then reads the whole body in 8192-byte chunks
     * until read stops returning data.
     */
    private static byte[] get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, c.getResponseCode());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        }
        return out.toByteArray();
    }

    private void givenTheCourseListed() throws Exception {
        user = signIn();
        // Requesting the synced list makes the sample course exist locally; its id is taken from
        // the first entry's lastPagePosition.
        course = call("GET", "api/users/" + user + "/learntCourses?sync=true", null).array()
                .getJSONObject(0).getJSONObject("lastPagePosition").getInt("courseId");
        base = "api/users/" + user + "/courses/" + course;
    }

    /** Starts the prefetch and returns its last progress once it has finished (or failed). */
    private Reply prefetch() throws Exception {
        // The GET only starts the prefetch; the download itself runs in the service that
        // runStartedService then executes.
        assertEquals(200, call("GET", base + "/prefetch", null).status);
        runStartedService();
        Reply progress = null;
        // Polls every 50 ms for at most 20 seconds and stops on completed or error; on timeout the
        // loop ends with whatever status was last seen.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            progress = call("GET", base + "/prefetch/progress", null);
            String status = progress.json().getString("status");
            if (status.equals("completed") || status.equals("error")) break;
        }
        // Waits 300 ms and reads the progress again, so the caller gets the state after the status
        // turned final rather than the reply that ended the loop.
        Thread.sleep(300);
        return call("GET", base + "/prefetch/progress", null);
    }

    @Test
    public void archiveIsDownloadedCheckedAndServed() throws Exception {
        givenTheCourseListed();

        Reply progress = prefetch();

        assertEquals(progress.toString(), "completed", progress.json().getString("status"));
        JSONObject listed = call("GET", "api/users/" + user + "/learntCourses", null).array().getJSONObject(0);
        // A completed prefetch turns the course's status in the learnt-courses list to ACTIVE.
        assertEquals(StatusType.toString(StatusType.ACTIVE), listed.getString("status"));
        for (String file : new String[]{"logo.jpg", "page1.png", "page3.mp3"}) {
            assertArrayEquals(file, Files.readAllBytes(COURSE_MEDIA.resolve(file)), get(LOCAL + "media/" + course + "/" + file));
        }
    }

    @Test
    public void aCorruptedArchiveIsRefusedAndAPartOfTheRightOneIsResumed() throws Exception {
        givenTheCourseListed();
        // The true archive is fetched from the server first, so the temp file can be seeded with
        // exact bytes.
        byte[] archive = get(server + "bin/" + SAMPLE_GUID + ".bin");
        // The .temp file in the app's courses directory is where a download resumes from, so
        // planting content there simulates an interrupted earlier download.
        File temp = new File(core.getExternalFilesDir("courses"), SAMPLE_GUID + ".temp");
        byte[] corrupted = archive.clone();
        // Flipping the lowest bit of the middle byte keeps the length but changes the content; for
        // a 1000-byte archive, byte 500 is altered.
        corrupted[archive.length / 2] ^= 1;
        Files.write(temp.toPath(), corrupted);

        assertEquals("error", prefetch().json().getString("status"));
        // A failed check deletes the temp file, so the next attempt does not start from the bad
        // bytes.
        assertFalse(temp.exists());

        // The first half of the true archive is planted, and the prefetch must resume from it to a
        // complete, valid file whose media match the stub's.
        Files.write(temp.toPath(), Arrays.copyOf(archive, archive.length / 2));
        Reply progress = prefetch();

        assertEquals(progress.toString(), "completed", progress.json().getString("status"));
        assertArrayEquals(Files.readAllBytes(COURSE_MEDIA.resolve("page3.mp3")), get(LOCAL + "media/" + course + "/page3.mp3"));
    }
}
