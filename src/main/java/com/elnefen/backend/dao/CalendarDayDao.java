/*
 * Stores per-day calendar settings in the LearnedCoursesDayConfig table, one row per UserId,
 * CourseId and Day, with a Disabled flag and a Modyfied time in milliseconds. A CourseId of -1
 * marks a setting that covers all courses: setDayDisabledForAllCourses writes such rows, and
 * getDayDisabledStatus drops the course filter when given -1. getSynchronizables picks the rows
 * changed after a given time. The remaining methods insert, select, update or delete one row by
 * its three-part key.
 */
package com.elnefen.backend.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.elnefen.appComponents.database.DatabaseConnection;
import com.elnefen.appComponents.database.DatabaseManager;
import com.elnefen.backend.model.table.learn.CalendarDayEntity;
import com.elnefen.core.Core;

import java.util.LinkedList;

import org.joda.time.DateTime;

public class CalendarDayDao extends DatabaseConnection {
    private ContentValues toContentValues(CalendarDayEntity model) {
        ContentValues values = new ContentValues();
        // A UserId or CourseId of -1 is left out of the values, so update keeps the stored column
        // and insert omits it; a null modification time is left out in the same way.
        if (model.getUserId() != -1)
            values.put("UserId", model.getUserId());
        if (model.getCourseId() != -1)
            values.put("CourseId",
                    model.getCourseId());
        // Disabled is stored as 1 or 0, and fromCursor maps only 1 back to true.
        values.put("Disabled", model.getDisabled() ? 1 : 0);
        values.put("Day", model.getDay());
        if (model.getModified() != null)
            values.put("Modyfied",
                    model.getModified().getMillis());
        return values;
    }

    private CalendarDayEntity fromCursor(Cursor cursor) {
        CalendarDayEntity availability = new CalendarDayEntity();
        availability.setUserId(cursor.getInt(
                cursor.getColumnIndex("UserId")));
        availability.setCourseId(cursor.getInt(
                cursor.getColumnIndex("CourseId")));
        availability.setDay(cursor.getInt(
                cursor.getColumnIndex("Day")));
        availability.setDisabled(cursor.getInt(
                cursor.getColumnIndex("Disabled")) == 1);
        // Modyfied holds epoch milliseconds, the same unit toContentValues writes through
        // getMillis.
        availability.setModified(cursor.getLong(
                cursor.getColumnIndex("Modyfied")));
        return availability;
    }

    private LinkedList<CalendarDayEntity> loadFromCursor(Cursor cursor) {
        LinkedList<CalendarDayEntity> entities = new LinkedList<>();
        // Collects every remaining row, so an empty result gives an empty list, not null.
        while (cursor.moveToNext())
            entities.add(fromCursor(cursor));
        cursor.close();
        return entities;
    }

    public int delete(CalendarDayEntity model) {
        database = DatabaseManager.getInstance(Core.context());
        int courseId = model.getCourseId();
        int userId = model.getUserId();
        int day = model.getDay();

        String[] args = new String[]{
                String.valueOf(userId),
                String.valueOf(courseId),
                String.valueOf(day)
        };
        // Returns the number of rows removed for the model's user, course and day.
        return database.delete("LearnedCoursesDayConfig",
                "UserId=? AND CourseId=? AND Day=?",
                args);
    }

    public boolean getDayDisabledStatus(int userId, int courseId, int day) {
        database = DatabaseManager.getInstance(Core.context());
        Cursor cursor;

        String whereClause;
        String[] whereArgs;
        // With courseId -1, any row of this user and day matches, per-course and all-course rows
        // alike, and the first row returned decides the answer.
        if (courseId != -1) {
            whereClause = "UserId=? AND CourseId=? AND Day=?";
            whereArgs = new String[]{
                    String.valueOf(userId),
                    String.valueOf(courseId),
                    String.valueOf(day)
            };
        } else {
            whereClause = "UserId=? AND Day=?";
            whereArgs = new String[]{
                    String.valueOf(userId),
                    String.valueOf(day)
            };
        }
        cursor = database.select("LearnedCoursesDayConfig",
                null, whereClause, whereArgs, null, null, null);

        // With no matching row, the day counts as enabled.
        boolean disabled = false;
        if (cursor.moveToNext())
            disabled = cursor.getInt(
                    cursor.getColumnIndex("Disabled")) == 1;
        cursor.close();
        return disabled;
    }

    public boolean getDisabledDayStatusForAllCourses(int userId, int day) {
        database = DatabaseManager.getInstance(Core.context());
        Cursor cursor;

        String whereClause;
        String[] whereArgs;
        whereClause = "UserId=? AND Day=? AND Disabled=?";
        whereArgs = new String[]{
                String.valueOf(userId),
                String.valueOf(day),
                String.valueOf(1)
        };
        cursor = database.select("LearnedCoursesDayConfig",
                null, whereClause, whereArgs, null, null, null);

        // True if any row for this user and day is disabled, whether it belongs to one course or
        // to all courses.
        boolean disabled = cursor.getCount() > 0;
        cursor.close();
        return disabled;
    }

    public LinkedList<CalendarDayEntity> getSynchronizables(int courseId, int userId, DateTime
            lastSynced) {
        database = DatabaseManager.getInstance(Core.context());
        // Only rows modified strictly after lastSynced are returned: with lastSynced at 1000 ms a
        // row at 1000 is skipped and a row at 1001 is included. lastSynced must not be null.
        Cursor cursor = database.select(
                "LearnedCoursesDayConfig", null,
                "UserId=? AND CourseId=? AND Modyfied>?",
                new String[]{String.valueOf(userId), String.valueOf(courseId),
                        String.valueOf(lastSynced.getMillis())
                }, null, null, null);
        return loadFromCursor(cursor);
    }

    public long insert(CalendarDayEntity model) {
        database = DatabaseManager.getInstance(Core.context());
        // Returns the result of the manager's insert for a row built by toContentValues, including
        // its omissions for -1 and null.
        return database.insert("LearnedCoursesDayConfig",
                toContentValues(model));
    }

    public CalendarDayEntity select(int userId, int courseId, int day) {
        database = DatabaseManager.getInstance(Core.context());
        Cursor cursor;

        String whereClause;
        String[] whereArgs;
        whereClause = "UserId=? AND CourseId=? AND Day=?";

        whereArgs = new String[]{
                String.valueOf(userId),
                String.valueOf(courseId),
                String.valueOf(day)
        };

        cursor = database.select("LearnedCoursesDayConfig",
                null, whereClause, whereArgs, null, null, null);
        CalendarDayEntity result = null;
        // Returns the first matching row, or null when no row has this key.
        if (cursor.moveToNext()) {
            result = fromCursor(cursor);
        }
        cursor.close();
        return result;
    }

    public boolean setDayDisabledForAllCourses(int userId, int day, boolean disabled) {
        database = DatabaseManager.getInstance(Core.context());
        ContentValues contentValues = new ContentValues();
        // UserId, CourseId and Day are put as strings here, unlike the integers that
        // toContentValues uses.
        contentValues.put("UserId", String.valueOf(userId));
        // CourseId -1 marks the row as covering all courses, and Modyfied gets the current time so
        // that getSynchronizables picks the change up.
        contentValues.put("CourseId", String.valueOf(-1));
        contentValues.put("Day", String.valueOf(day));
        contentValues.put("Disabled", disabled ? 1 : 0);
        contentValues.put("Modyfied",
                DateTime.now().getMillis());

        long result = database.insertOrReplace("LearnedCoursesDayConfig", contentValues);
        // A result of -1 is reported as failure, and any row id from 0 upward counts as success.
        return result > -1;
    }

    public boolean update(CalendarDayEntity model) {
        database = DatabaseManager.getInstance(Core.context());
        int courseId = model.getCourseId();
        int userId = model.getUserId();
        int day = model.getDay();

        String[] args = new String[]{
                String.valueOf(userId),
                String.valueOf(courseId),
                String.valueOf(day)
        };

        // The key comes from the model, so callers must fill in UserId, CourseId and Day; returns
        // true when at least one row changed.
        int affected = database.update("LearnedCoursesDayConfig",
                toContentValues(model), "UserId=? AND CourseId=? AND Day=?",
                args);
        return affected > 0;
    }
}
