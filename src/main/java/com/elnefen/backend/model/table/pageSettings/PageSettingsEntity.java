/*
 * Adds a page number to the course settings of GlobalCourseSettingsEntity. It converts such
 * records between a database cursor row, ContentValues for writing, and JSON through Gson.
 * fromCursor builds one instance from the cursor's next row, toContentValues extends the parent's
 * columns with PageNumber, and the JSON helpers map fields by reflection.
 */
package com.elnefen.backend.model.table.pageSettings;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.elnefen.backend.model.api.course.enums.ConfigurationType;
import com.elnefen.backend.model.table.globalCourseSettings.GlobalCourseSettingsEntity;

public class PageSettingsEntity extends GlobalCourseSettingsEntity
{
    public static final String TABLE_NAME = "PageSettings";
    public static final String PAGE_NUMBER = "PageNumber";

    private int pageNumber ;

    public PageSettingsEntity() {
    }

    /**
     * Returns null for a null or empty cursor and leaves closing it to the caller; otherwise it
     * moves to the next row, which is the first row for a fresh cursor, and closes the cursor
     * after reading.
     */
    public static PageSettingsEntity fromCursor(Cursor cursor)
    {
        if (cursor == null)
        {
            return null;
        }

        PageSettingsEntity res;
        if (cursor.getCount() < 1)
        {
            res = null;
        }
        else
        {
            cursor.moveToNext();
            int courseIdIndex = cursor.getColumnIndex("CourseId");
            int configurationTypeIndex = cursor.getColumnIndex("ConfigurationType");
            int configurationIndex = cursor.getColumnIndex("Configuration");
            // The column names must match the table, since getColumnIndex gives -1 for a missing
            // column.
            int pageNumberIndex = cursor.getColumnIndex(PAGE_NUMBER);

            int courseId = cursor.getInt(courseIdIndex);
            int configurationType = cursor.getInt(configurationTypeIndex);
            String configuration = cursor.getString(configurationIndex);
            int pageNumber = cursor.getInt(pageNumberIndex);
            
            res = new PageSettingsEntity();
            res.setCourseId(courseId);
            // The stored integer indexes ConfigurationType.values() in declaration order; a value
            // outside that range throws ArrayIndexOutOfBoundsException.
            res.setConfigurationType(ConfigurationType.values()[configurationType]);
            res.setConfiguration(configuration);
            res.setPageNumber(pageNumber);
            cursor.close();
        }

        return res;
    }

    /**
     * Gson can build the instance through the public no-argument constructor, and it fills
     * inherited fields too.
     */
    public static PageSettingsEntity fromJson(String json)
    {
        return new Gson().fromJson(json, PageSettingsEntity.class);
    }

    public static ContentValues toContentValues(PageSettingsEntity setting)
    {
        // Starting from the parent's values writes the shared columns the same way the parent
        // does.
        ContentValues res = GlobalCourseSettingsEntity.toContentValues(setting);

        res.put(PAGE_NUMBER, setting.getPageNumber());

        return res;
    }

    public static String toJson(PageSettingsEntity setting)
    {
        return new Gson().toJson(setting);
    }

    public int getPageNumber()
    {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber)
    {
        this.pageNumber = pageNumber;
    }

    // the first argument is not used
    public PageSettingsEntity(int id, int courseId, int pageNumber, ConfigurationType configurationType, String configuration)
    {
        super(courseId, configurationType, configuration);
        this.pageNumber = pageNumber;
    }
}
