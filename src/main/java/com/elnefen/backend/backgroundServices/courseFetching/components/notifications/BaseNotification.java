/*
 * Shared base for the fetch notifications: it holds the Context and the notification id that every
 * subclass posts under, and reads course data from the local database. To get the logo, it looks
 * up the offset and length of the course's logo.jpg entry in CoursesFiles. It then reads that byte
 * range from the course's storage file and decodes it as a bitmap. The title comes from the
 * Courses table, falling back to the downloading string.
 */
package com.elnefen.backend.backgroundServices.courseFetching.components.notifications;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.elnefen.R;
import com.elnefen.appComponents.database.DatabaseManager;
import com.elnefen.appComponents.database.DbConfig;
import com.elnefen.backend.storage.Storage;
import com.elnefen.core.Core;

import java.io.RandomAccessFile;

public class BaseNotification {

    /**
     * One id shared by all subclasses, so posting any of these notifications replaces whichever
     * was shown before, rather than adding a second one.
     */
    public static final int NOTIFICATION_ID = 31194;
    protected Context context;

    protected BaseNotification(Context context) {
        this.context = context;
    }

    /**
     * If several rows match, the last row's offset and length win. With no row both stay at -1 and
     * decodeBitmap throws. The cursor is closed in finally, even when decoding fails.
     */
    protected Bitmap loadLogoBitmap(int courseId) throws Exception {

        Cursor cursor = null;
        long offset = -1;
        long length = -1;
        try {
            cursor = selectLogoCursor(courseId);
            while (cursor.moveToNext()) {
                offset = cursor.getLong(0);
                length = cursor.getLong(1);
            }

            return decodeBitmap(offset, length, courseId);
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    private Bitmap decodeBitmap(long offset, long length, int courseId) throws Exception {
        // -1 is the value loadLogoBitmap leaves when no matching row was read.
        if (offset == -1 || length == -1) {
            throw new Exception("logo not found");
        }

        Storage storage = Core.getStorage();
        RandomAccessFile courseFile = new RandomAccessFile(storage.getFilePath(courseId), "r");
        // length is narrowed to int, so the logo entry must fit an int-sized byte range.
        byte[] logoData = storage.readToByte(courseFile, offset, (int) length);

        // BitmapFactory returns null rather than throwing when the bytes are not a decodable
        // image, so callers still check the result.
        return BitmapFactory.decodeByteArray(logoData, 0, logoData.length);
    }

    private Cursor selectLogoCursor(int courseId) {
        return DatabaseManager.getInstance(context).getReadableDatabase()
                .query("CoursesFiles",
                        new String[]{DbConfig.TableCoursesFilesConfig.Offset.name(), DbConfig.TableCoursesFilesConfig.Length.name()},
                        DbConfig.TableCoursesFilesConfig.CourseId.name() + "= ? AND " + DbConfig.TableCoursesFilesConfig.Path.name() + " = 'logo.jpg'",
                        new String[]{String.valueOf(courseId)}, null, null, null);
    }

    /**
     * Returns the last Title found. The localized downloading string is used when the course has
     * no row or its title is null.
     */
    String getCourseTitle(int courseId) {
        Cursor coursesCursor = null;
        String courseTitle = null;
        try {
            coursesCursor = getCourseCursor(courseId);
            while (coursesCursor.moveToNext()) {
                courseTitle = coursesCursor.getString(0);
            }

            return courseTitle != null ? courseTitle : context.getString(R.string.downloading);
        } finally {
            if (coursesCursor != null)
                coursesCursor.close();
        }
    }

    private Cursor getCourseCursor(int courseId) {
        return DatabaseManager.getInstance(context).getReadableDatabase()
                .query("Courses", new String[]{"Title"},
                        "Id=?", new String[]{String.valueOf(courseId)}, null, null, null);
    }

}
