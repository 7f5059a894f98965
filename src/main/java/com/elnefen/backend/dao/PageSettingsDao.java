/*
 * Keeps per-page configuration settings for a course in the PageSettings table, keyed by course
 * id, page number and configuration type. The type is stored as its enum ordinal. Public methods
 * fetch the database handle into the inherited database field before querying. insertOrUpdate
 * first looks the row up with selectUnique, then inserts or updates.
 * insertConfigForAllNotConfiguredPages gives every Pages row of the course that lacks a setting of
 * that type the given configuration.
 */
package com.elnefen.backend.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elnefen.appComponents.database.DatabaseConnection;
import com.elnefen.appComponents.database.DatabaseManager;
import com.elnefen.backend.model.api.course.enums.ConfigurationType;
import com.elnefen.backend.model.table.pageSettings.PageSettingsEntity;
import com.elnefen.core.Core;

public class PageSettingsDao extends DatabaseConnection {

    // Pages of the course that have no setting of the given configuration type yet
    private Cursor getNotSetPagesCursor(ConfigurationType configurationType, int courseId) {
        // This method reads the database field without assigning it, so the caller must set it
        // first, as insertConfigForAllNotConfiguredPages does.
        String sep = " \n";
        String sql = "SELECT Number FROM Pages" + sep + "WHERE" + sep;
        String filter = "CourseId = ? AND" + sep + "Number NOT IN (";

        String tableName = "SELECT PageNumber FROM PageSettings\nWHERE" + sep + "CourseId = ? AND" + sep + "ConfigurationType = ? ";
        filter += tableName + ");";
        // Placeholders bind in text order: first the course id for the outer Pages filter, then
        // the course id and the type ordinal for the subquery. Because the ordinal is what is
        // stored, reordering the ConfigurationType constants would change which stored rows match.
        String[] filterValues = { String.valueOf(courseId), String.valueOf(courseId), String.valueOf(configurationType.ordinal()) };

        return database.rawQuery(sql + filter, filterValues);
    }

    /**
     * Example: a course with pages 1, 2 and 3 and a setting of this type only on page 2 gets rows
     * inserted for pages 1 and 3, and the method returns true. With no unset pages it returns
     * false. The result of each individual insert is not checked.
     */
    public boolean insertConfigForAllNotConfiguredPages(ConfigurationType configurationType, int courseId, String configuration) {
      database = DatabaseManager.getInstance(Core.context());
      // This has to follow the line above, since getNotSetPagesCursor uses the database field that
      // line assigns.
      Cursor cursor = getNotSetPagesCursor(configurationType, courseId);
        boolean inserted = false;

        if (cursor == null) {
            return false;
        }
        if (cursor.moveToFirst()) {

            // One entity is reused for every page, and only its page number changes between
            // inserts.
            PageSettingsEntity pageSettingsEntity = new PageSettingsEntity();
            pageSettingsEntity.setCourseId(courseId);
            pageSettingsEntity.setConfigurationType(configurationType);
            pageSettingsEntity.setConfiguration(configuration);


            int pageNumberColumn = cursor.getColumnIndex("Number");
            do{
                int pageNumber = cursor.getInt(pageNumberColumn);
                pageSettingsEntity.setPageNumber(pageNumber);
                insert(pageSettingsEntity);
            }
            while( cursor.moveToNext() );
            inserted = true;
        }
        cursor.close();

        return inserted;
    }

    public boolean delete(int courseId) {
        database = DatabaseManager.getInstance(Core.context());
        String filter = "CourseId = ?";
        String[] filterValues = { String.valueOf(courseId) };
        return database.delete("PageSettings", filter, filterValues) > 0;
    }

    /**
     * Removes the course's rows of one configuration type only. It returns true when the delete
     * call returns a value above zero.
     */
    public boolean deleteAllRecordsWithGivenConfig(ConfigurationType configurationType, int courseId) {
        database = DatabaseManager.getInstance(Core.context());
        String filter = "CourseId = ? AND ConfigurationType = ?";
        String[] filterValues = { String.valueOf(courseId), String.valueOf(configurationType.ordinal())};
        return database.delete("PageSettings", filter, filterValues) > 0;
    }


    public boolean insert(@NonNull PageSettingsEntity entity) {
        database = DatabaseManager.getInstance(Core.context());
        return 0 < database.insert("PageSettings", PageSettingsEntity.toContentValues(entity));
    }




    /**
     * The path is decided in two separate steps, a lookup and then an insert or an update. The
     * entity must carry a course id, a page number and a type, since all three are read for the
     * lookup.
     */
    public boolean insertOrUpdate(@NonNull PageSettingsEntity entity){
      database = DatabaseManager.getInstance(Core.context());
      if (null == selectUnique(entity.getCourseId(), entity.getPageNumber(), entity.getConfigurationType())) {
        return insert(entity);
      }
      return update(entity);
    }

    public boolean update(@NonNull PageSettingsEntity entity) {
            database = DatabaseManager.getInstance(Core.context());
            // This matches on the same three keys as selectUnique, so it updates the row that
            // insertOrUpdate's lookup found.
            String filter = "CourseId = ? AND ConfigurationType = ? AND PageNumber = ?";
            String[] filterValues = { String.valueOf( entity.getCourseId() ), String.valueOf( entity.getConfigurationType().ordinal() ), String.valueOf( entity.getPageNumber() )  };
            return database.update("PageSettings", PageSettingsEntity.toContentValues(entity), filter, filterValues) > 0;
    }

    @Nullable
    public PageSettingsEntity selectUnique(int courseId, int pageNumber, ConfigurationType configurationType) {
      database = DatabaseManager.getInstance(Core.context());
      // LIMIT 1 keeps the result to at most one row, even if the key has duplicates.
      String sql = "SELECT * FROM PageSettings" +
          " WHERE CourseId = ? AND " +
          "PageNumber = ? AND " +
          "ConfigurationType = ?" +
          " LIMIT 1;";

      String[] args = {
          String.valueOf(courseId),
          String.valueOf(pageNumber),
          String.valueOf(configurationType.ordinal())
      };
      
      return PageSettingsEntity.fromCursor(database.rawQuery(sql, args));
    }


}
