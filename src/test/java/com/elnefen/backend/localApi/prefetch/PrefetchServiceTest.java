package com.elnefen.backend.localApi.prefetch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;


import com.elnefen.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

/**
 * Prefetch (routes 54, 57): the course archive downloaded by BinBackgroundDownloaderService,
 * resumed from what is already on disk, checked against its MD5 and served to the page.
 */
public class PrefetchServiceTest extends AppTestCase {

    private int course;
    private String base;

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
        ShadowStatFs.registerStats(core.getExternalFilesDir(""), 100000, 100000, 100000);
        int user = signIn();
        course = call("GET", "api/users/" + user + "/learntCourses?sync=true", null).array()
                .getJSONObject(0).getJSONObject("lastPagePosition").getInt("courseId");
        base = "api/users/" + user + "/courses/" + course;
    }

    /** Starts the prefetch and returns its last progress once it has finished (or failed). */
    private Reply prefetch() throws Exception {
        assertEquals(200, call("GET", base + "/prefetch", null).status);
        runStartedService();
        Reply progress = null;
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            progress = call("GET", base + "/prefetch/progress", null);
            String status = progress.json().getString("status");
            if (status.equals("completed") || status.equals("error")) break;
        }
        Thread.sleep(300);
        return call("GET", base + "/prefetch/progress", null);
    }

    @Test
    public void archiveIsDownloadedCheckedAndServed() throws Exception {
        givenTheCourseListed();

        Reply progress = prefetch();

        assertEquals(progress.toString(), "completed", progress.json().getString("status"));
        assertArrayEquals(get(server + "media/101/page3.mp3"), get(LOCAL + "media/" + course + "/page3.mp3"));
    }

    @Test
    public void anArchiveAlreadyFullyOnDiskIsResumedToCompletion() throws Exception {
        givenTheCourseListed();
        File temp = new File(core.getExternalFilesDir("courses"), SAMPLE_GUID + ".temp");
        Files.write(temp.toPath(), get(server + "bin/" + SAMPLE_GUID + ".bin"));

        Reply progress = prefetch();

        assertEquals(progress.toString(), "completed", progress.json().getString("status"));
        assertArrayEquals(get(server + "media/101/page1.png"), get(LOCAL + "media/" + course + "/page1.png"));
    }
}
