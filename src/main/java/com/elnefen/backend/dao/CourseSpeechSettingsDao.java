/*
 * Stores and reads per-user, per-course speech settings in the CourseSpeechSettings table, with a
 * setting type, value, modification time and removal flag on each row. Unlike the other access
 * classes here, the database handle is fetched once in the constructor and reused by every method.
 * The setting type is saved as its enum ordinal. The two single-row readers return only the first
 * matching row and build the entity from the ids the caller passed in.
 */
package com.elnefen.backend.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.elnefen.appComponents.database.DatabaseConnection;
import com.elnefen.appComponents.database.DatabaseManager;
import com.elnefen.backend.model.table.courseSpeechSettings.CourseSpeechSettingsEntity;
import com.elnefen.core.Core;

import java.util.ArrayList;
import java.util.List;

public class CourseSpeechSettingsDao extends DatabaseConnection {

    /**
     * Uses the application context from Core; the other constructor lets a caller supply its own
     * context.
     */
    public CourseSpeechSettingsDao() {
        database = DatabaseManager.getInstance(Core.context());
    }

    public CourseSpeechSettingsDao(Context context) {
        database = DatabaseManager.getInstance(context);
    }

    public int insertOrUpdate(CourseSpeechSettingsEntity entity) {
        ContentValues values = new ContentValues();
        values.put("UserId", entity.getUserId());
        values.put("CourseId", entity.getCourseId());
        // Saved as the ordinal, so reordering or inserting SettingType constants changes the
        // meaning of rows already stored.
        values.put("Type", (short) entity.getType().ordinal());
        values.put("Value", entity.getValue());
        values.put("Modified", entity.getModified());
        values.put("Removed", entity.getRemoved());
        // insertOrReplace overwrites a row that collides on the table's unique key instead of
        // failing; its result is narrowed to int.
        return (int)database.insertOrReplace("CourseSpeechSettings", values);
    }

    public CourseSpeechSettingsEntity select(Integer userId, Integer courseId) {
        // Integer.toString unboxes the arguments, so a null userId or courseId throws
        // NullPointerException.
        String[] selectionArgs = {Integer.toString(userId), Integer.toString(courseId)};
        Cursor cursor = database.select("CourseSpeechSettings", null,
                "UserId = ? AND CourseId = ?",
                selectionArgs, null, null, null);
        try {
            if (cursor.moveToNext()) {
                String value = cursor.getString(cursor.getColumnIndex("Value"));
                // A stored ordinal outside SettingType's range throws
                // ArrayIndexOutOfBoundsException.
                SettingType type = SettingType.values()[cursor.getShort(cursor.getColumnIndex("Type"))];
                long modified = cursor.getLong(cursor.getColumnIndex("Modified"));
                // Any positive Removed value reads as true, and 0 reads as false.
                boolean removed = cursor.getInt(cursor.getColumnIndex("Removed")) > 0;
                return new CourseSpeechSettingsEntity(userId, courseId, type, value, modified, removed);
            }
            return null;
        } finally {
            // Runs on both return paths and when an exception is thrown, so the cursor is closed
            // in every case.
            cursor.close();
        }
    }

    public List<CourseSpeechSettingsEntity> selectAll() {
        // Has no filter, so it returns the settings of every user and course.
        Cursor cursor = database.select("CourseSpeechSettings", null, null, null, null, null, null);
        List<CourseSpeechSettingsEntity> entities = new ArrayList<>();
        while (cursor.moveToNext()) {
            int userId = cursor.getInt(cursor.getColumnIndex("UserId"));
            int courseId = cursor.getInt(cursor.getColumnIndex("CourseId"));
            SettingType type = SettingType.values()[cursor.getShort(cursor.getColumnIndex("Type"))];
            String value = cursor.getString(cursor.getColumnIndex("Value"));
            long modified = cursor.getLong(cursor.getColumnIndex("Modified"));
            boolean removed = cursor.getInt(cursor.getColumnIndex("Removed")) > 0;
            entities.add(new CourseSpeechSettingsEntity(userId, courseId, type, value, modified, removed));
        }
        cursor.close();
        return entities;
    }

    public CourseSpeechSettingsEntity selectNewer(Integer userId, Integer courseId, Long lastSynchronization) {
        // Modified must be strictly greater than lastSynchronization, so a row saved at exactly
        // that time is not returned; a null lastSynchronization throws on unboxing.
        String[] selectionArgs = {Integer.toString(userId), Integer.toString(courseId), Long.toString(lastSynchronization)};
        Cursor cursor = database.select("CourseSpeechSettings", null,
                "UserId = ? AND CourseId = ? AND Modified > ?",
                selectionArgs, null, null, null);
        try {
            if (cursor.moveToNext()) {
                String value = cursor.getString(cursor.getColumnIndex("Value"));
                SettingType type = SettingType.values()[cursor.getShort(cursor.getColumnIndex("Type"))];
                long modified = cursor.getLong(cursor.getColumnIndex("Modified"));
                boolean removed = cursor.getInt(cursor.getColumnIndex("Removed")) > 0;
                return new CourseSpeechSettingsEntity(userId, courseId, type, value, modified, removed);
            }
            return null;
        } finally {
            cursor.close();
        }
    }
}
