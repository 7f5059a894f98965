/*
 * Maps one course's global setting between a database row, a Gson JSON string and a Java object.
 * The configuration type is kept internally as the ordinal of ConfigurationType, and that same
 * ordinal is what both the row and the JSON carry. The order of that enum's constants must
 * therefore not change once data exists. fromCursor and toContentValues share the column-name
 * constants, while JSON uses the Java field names instead.
 */
package com.elnefen.backend.model.table.globalCourseSettings;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.elnefen.backend.model.api.course.enums.ConfigurationType;

public class GlobalCourseSettingsEntity {
    public static final String COURSE_ID = "CourseId";
    public static final String CONFIGURATION_TYPE = "ConfigurationType";
    public static final String CONFIGURATION = "Configuration";
    public static final String TABLE_NAME = "GlobalCourseSettings";

    private int courseId;
    private int configurationType;
    private String configuration;

    /**
     * The no-argument form leaves configurationType at 0, so getConfigurationType then yields the
     * first enum constant.
     */
    public GlobalCourseSettingsEntity() {
    }

    /**
     * Returns null for a null or empty cursor. Otherwise it reads only the first row and closes
     * the cursor before returning, so the caller must not use the cursor afterwards.
     */
    public static GlobalCourseSettingsEntity fromCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        if (cursor.getCount() < 1) {
            return null;
        }

        // A fresh cursor sits before its first row, so without this move the getters below would
        // fail.
        cursor.moveToNext();

        int idIndex = cursor.getColumnIndex(COURSE_ID);
        int confTypeIndex = cursor.getColumnIndex(CONFIGURATION_TYPE);
        int configurationIndex = cursor.getColumnIndex(CONFIGURATION);

        int id = cursor.getInt(idIndex);
        int confType = cursor.getInt(confTypeIndex);
        String conf = cursor.getString(configurationIndex);

        GlobalCourseSettingsEntity globalCourseSettingsEntity = new GlobalCourseSettingsEntity();
        globalCourseSettingsEntity.setCourseId(id);
        // The stored ordinal is turned back into the enum; a value outside the enum's range throws
        // ArrayIndexOutOfBoundsException.
        globalCourseSettingsEntity.setConfigurationType(ConfigurationType.values()[confType]);
        globalCourseSettingsEntity.setConfiguration(conf);

        cursor.close();
        return globalCourseSettingsEntity;
    }

    public static GlobalCourseSettingsEntity fromJson(String json) {
        return new Gson().fromJson(json, GlobalCourseSettingsEntity.class);
    }

    public static ContentValues toContentValues(GlobalCourseSettingsEntity globalCourseSettingsEntity) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COURSE_ID, globalCourseSettingsEntity.getCourseId());
        contentValues.put(CONFIGURATION_TYPE, globalCourseSettingsEntity.getConfigurationType()
                .ordinal());
        contentValues.put(CONFIGURATION, globalCourseSettingsEntity.getConfiguration());
        return contentValues;
    }

    public static String toJson(GlobalCourseSettingsEntity globalCourseSettingsEntity) {
        return new Gson().toJson(globalCourseSettingsEntity);
    }

    public String getConfiguration() {
        return configuration;
    }

    public ConfigurationType getConfigurationType() {
        return ConfigurationType.values()[configurationType];
    }

    public int getCourseId() {
        return courseId;
    }

    public void setConfiguration(String configuration) {
        this.configuration = configuration;
    }

    public void setConfigurationType(ConfigurationType configurationType) {
        this.configurationType = configurationType.ordinal();
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public GlobalCourseSettingsEntity(int courseId, @NonNull ConfigurationType configurationType, @NonNull String configuration) {
        this.courseId = courseId;
        this.configurationType = configurationType.ordinal();
        this.configuration = configuration;
    }
}
