/*
 * Builds the path of a course page's background image, e.g. course 12, page 7 gives
 * /media/12/misc/backgrounds/00007b.jpg.
 */
package com.elnefen.backend.localApi.api.course;

import android.annotation.SuppressLint;

public class BackgroundUtils {
    @SuppressLint("DefaultLocale")
    public static String getMediaMiscBackgroundPath(int courseId, int page) {
        return String.format("/media/%s/misc/backgrounds/%05db.jpg", courseId, page);
    }
}
