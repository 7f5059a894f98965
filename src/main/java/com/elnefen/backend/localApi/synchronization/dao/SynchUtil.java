/*
 * Static helpers shared by the synchronization DAOs in this package. They map between local
 * integer course ids and course guids through CourseDao, and gzip a JSON string.
 */
package com.elnefen.backend.localApi.synchronization.dao;

import com.elnefen.model.course.CourseDao;
import com.elnefen.model.course.CourseEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class SynchUtil {
    /**
     * The buffer starts at the string's length in characters and grows as needed. getBytes uses
     * the platform default charset.
     */
    public static byte[] compress(String json) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream(json.length());
        GZIPOutputStream gos = new GZIPOutputStream(os);
        gos.write(json.getBytes());
        // Closing the gzip stream writes the trailer, so it must happen before toByteArray, or the
        // output would be incomplete.
        gos.close();
        byte[] compressed = os.toByteArray();
        os.close();
        return compressed;
    }

    public static String getGuid(int courseId) {
        CourseDao courseDao = new CourseDao();
        CourseEntity course = courseDao.select(courseId);
        if (course != null) {
            return course.getGuid();
        }
        // Missing course maps to null.
        return null;
    }

    public static int getId(String guid) {
        CourseDao courseDao = new CourseDao();
        CourseEntity course = courseDao.select(guid);
        if (course != null) {
            return course.getId();
        }
        // Missing course maps to 0, which callers then store as the course id.
        return 0;
    }
}
