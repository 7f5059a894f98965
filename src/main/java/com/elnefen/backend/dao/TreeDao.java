/*
 * Reads and writes the Trees table, which stores for each course numbered entries carrying a GUID,
 * a name, a TocType, a default flag and a modification time. Each public method points the
 * inherited database field at the DatabaseManager singleton and runs one statement. Result cursors
 * are mapped to entities by a list reader or a single-row reader, and toContentValues builds the
 * full column set for inserts and updates. Rows are addressed by course id plus number, and at
 * most one default row per course is read back.
 */
package com.elnefen.backend.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.elnefen.appComponents.database.DatabaseConnection;
import com.elnefen.appComponents.database.DatabaseManager;
import com.elnefen.appComponents.database.DbConfig;
import com.elnefen.backend.model.api.course.enums.TocType;
import com.elnefen.backend.model.table.course.TreeEntity;
import com.elnefen.core.Core;

import java.util.LinkedList;

import org.joda.time.DateTime;

public class TreeDao extends DatabaseConnection {

    /**
     * Builds one entity per row using column lookups by name, closes the cursor, and returns an
     * empty list when there are no rows.
     */
    private LinkedList<TreeEntity> loadFromCursor(Cursor cursor) {
        LinkedList<TreeEntity> treeEntities = new LinkedList<>();

        while (cursor.moveToNext()) {
            TreeEntity treeEntity = new TreeEntity();
            treeEntity.setType(TocType.fromInt(cursor.getInt(cursor.getColumnIndex(DbConfig.TableTreesConfig.Type.name()))));
            treeEntity.setNumber(cursor.getInt(cursor.getColumnIndex(DbConfig.TableTreesConfig.Number.name())));
            treeEntity.setGuid(cursor.getString(cursor.getColumnIndex(DbConfig.TableTreesConfig.Guid.name())));
            treeEntity.setName(cursor.getString(cursor.getColumnIndex(DbConfig.TableTreesConfig.Name.name())));
            treeEntity.setCourseId(cursor.getInt(cursor.getColumnIndex(DbConfig.TableTreesConfig.CourseId.name())));
            // Modified is stored as epoch milliseconds and read back as text, so a null or
            // non-numeric value throws while parsing.
            treeEntity.setModified(Long.parseLong(cursor.getString(cursor.getColumnIndex(DbConfig.TableTreesConfig.Modified.name()))));
            treeEntity.setDefault(cursor.getInt(cursor.getColumnIndex(DbConfig.TableTreesConfig.IsDefault.name())));

            treeEntities.add(treeEntity);
        }

        cursor.close();
        return treeEntities;
    }

    /**
     * Gives null for an empty result; with several matching rows the last one read is returned.
     */
    private TreeEntity loadFromCursorUnique(Cursor cursor) {
        TreeEntity treeEntity = null;

        while (cursor.moveToNext()) {
            treeEntity = new TreeEntity();
            treeEntity.setType(TocType.fromInt(cursor.getInt(cursor.getColumnIndex(DbConfig.TableTreesConfig.Type.name()))));
            treeEntity.setNumber(cursor.getInt(cursor.getColumnIndex(DbConfig.TableTreesConfig.Number.name())));
            treeEntity.setGuid(cursor.getString(cursor.getColumnIndex(DbConfig.TableTreesConfig.Guid.name())));
            treeEntity.setName(cursor.getString(cursor.getColumnIndex(DbConfig.TableTreesConfig.Name.name())));
            treeEntity.setCourseId(cursor.getInt(cursor.getColumnIndex(DbConfig.TableTreesConfig.CourseId.name())));
            treeEntity.setModified(Long.parseLong(cursor.getString(cursor.getColumnIndex(DbConfig.TableTreesConfig.Modified.name()))));
            treeEntity.setDefault(cursor.getInt(cursor.getColumnIndex(DbConfig.TableTreesConfig.IsDefault.name())));

        }

        cursor.close();
        return treeEntity;
    }

    /**
     * Supplies every column, so update overwrites all stored fields of the matched row.
     */
    private ContentValues toContentValues(TreeEntity tree) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(DbConfig.TableTreesConfig.CourseId.name(), tree.getCourseId());
        contentValues.put(DbConfig.TableTreesConfig.Number.name(), tree.getNumber());
        contentValues.put(DbConfig.TableTreesConfig.Guid.name(), tree.getGuid());
        // The type is written as the text of its int code and read back with getInt, which relies
        // on SQLite converting the numeric text.
        contentValues.put(DbConfig.TableTreesConfig.Type.name(), String.valueOf(tree.getType().toInt()));
        contentValues.put(DbConfig.TableTreesConfig.Name.name(), tree.getName());
        contentValues.put(DbConfig.TableTreesConfig.IsDefault.name(), tree.isDefault());
        // getModified must not be null; the stored value is its millisecond count.
        contentValues.put(DbConfig.TableTreesConfig.Modified.name(), tree.getModified().getMillis());

        return contentValues;
    }

    /**
     * Removes all tree entries of one course and returns how many rows went.
     */
    public int delete(int courseId) {
        database = DatabaseManager.getInstance(Core.context());
        String[] args = {Integer.toString(courseId)};
        return database.delete("Trees", DbConfig.TableTreesConfig.CourseId.name() + "=?", args);
    }

    /**
     * A null where clause deletes every row in the table, across all courses.
     */
    public void deleteAll(){
        database = DatabaseManager.getInstance(Core.context());
        database.delete("Trees", null, null);
    }


    /**
     * Returns the course's entries modified strictly after the timestamp, compared in epoch
     * milliseconds.
     */
    public LinkedList<TreeEntity> getSynchronizables(int courseid, DateTime timestamp) {
        database = DatabaseManager.getInstance(Core.context());
        String selection = DbConfig.TableTreesConfig.CourseId.name() + " =" + " ? AND " + DbConfig.TableTreesConfig.Modified.name() + " > ?";
        String[] selectionArgs = {Integer.toString(courseid), Long.toString(timestamp.getMillis())};
        Cursor cursor = database.select("Trees", null, selection, selectionArgs, null, null, null);
        return loadFromCursor(cursor);
    }

    public long insert(TreeEntity tree) {
        database = DatabaseManager.getInstance(Core.context());
        return database.insert("Trees", toContentValues(tree));
    }

    /**
     * Can return several entries, since course id plus number is only used as a filter here.
     */
    public LinkedList<TreeEntity> select(int courseId, int number) {
        database = DatabaseManager.getInstance(Core.context());
        String selection = DbConfig.TableTreesConfig.CourseId.name() + "=?" + " AND " + DbConfig.TableTreesConfig.Number.name() + "=?";
        String[] selectionArgs = {Integer.toString(courseId), Integer.toString(number)};
        Cursor cursor = database.select("Trees", null, selection, selectionArgs, null, null, null);
        return loadFromCursor(cursor);
    }

    /**
     * The bare IsDefault column is treated as true when non-zero; null means the course has no
     * default entry.
     */
    public TreeEntity selectDefault(int courseId) {
        database = DatabaseManager.getInstance(Core.context());
        String selection = DbConfig.TableTreesConfig.CourseId.name() + "=?" + " AND " + DbConfig.TableTreesConfig.IsDefault.name();
        String[] selectionArgs = {Integer.toString(courseId)};
        Cursor cursor = database.select("Trees", null, selection, selectionArgs, null, null, null);
        return loadFromCursorUnique(cursor);
    }

    /**
     * Targets rows by the entity's course id and number and reports true when at least one row was
     * changed.
     */
    public boolean update(TreeEntity tree) {
        database = DatabaseManager.getInstance(Core.context());
        ContentValues contentValues = toContentValues(tree);
        String selection = DbConfig.TableTreesConfig.CourseId.name() + "=?" + " AND " + DbConfig.TableTreesConfig.Number.name() + "=?";
        // The course id is cast to int to match how the other methods format the course id
        // argument.
        String[] selectionArgs = {Integer.toString((int) tree.getCourseId()), Integer.toString(tree.getNumber())};
        return (database.update("Trees", contentValues, selection, selectionArgs)) > 0;
    }

    /**
     * Every tree entry of the course, in database order.
     */
    public LinkedList<TreeEntity> select(int courseId) {
        database = DatabaseManager.getInstance(Core.context());
        String selection = DbConfig.TableTreesConfig.CourseId.name() + "=?";
        String[] selectionArgs = {Integer.toString(courseId)};
        Cursor cursor = database.select("Trees", null, selection, selectionArgs, null, null, null);
        return loadFromCursor(cursor);
    }
}
