/*
 * Reads and writes the SynchronizationFiles table, which records per course the files identified
 * by URL along with hash, size, type, page, media id, modification time and added/removed flags.
 * Each public method first points the inherited database field at the DatabaseManager singleton,
 * then runs one insert, update, delete or query through it. Query results are turned into entities
 * by two cursor readers, one returning all rows and one returning a single entity. Rows are
 * addressed by the pair of course id and URL, and toContentValues supplies every column for
 * inserts and updates.
 */
package com.elnefen.backend.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.elnefen.appComponents.database.DatabaseConnection;
import com.elnefen.appComponents.database.DatabaseManager;
import com.elnefen.appComponents.database.DbConfig;
import com.elnefen.backend.model.api.course.enums.FileType;
import com.elnefen.backend.model.table.course.SynchronizationFilesEntity;
import com.elnefen.core.Core;

import java.util.LinkedList;

import org.joda.time.DateTime;

public class SynchronizationFilesDao extends DatabaseConnection {

    /**
     * Maps every remaining row to an entity by looking up each column by name, then closes the
     * cursor; an empty result gives an empty list.
     */
    private LinkedList<SynchronizationFilesEntity> loadFromCursor(Cursor cursor) {
        LinkedList<SynchronizationFilesEntity> synchronizationFileEntities = new LinkedList<>();

        while (cursor.moveToNext()) {
            SynchronizationFilesEntity synchronizationFileEntity = new SynchronizationFilesEntity();
            synchronizationFileEntity.setCourseId(cursor.getInt(cursor.getColumnIndex(DbConfig.TableSynchronizationFilesConfig.CourseId.name())));
            synchronizationFileEntity.setAdded(cursor.getInt(cursor.getColumnIndex(DbConfig.TableSynchronizationFilesConfig.Added.name())));
            synchronizationFileEntity.setHash(cursor.getString(cursor.getColumnIndex(DbConfig.TableSynchronizationFilesConfig.Hash.name())));
            synchronizationFileEntity.setMediaId(cursor.getString(cursor.getColumnIndex(DbConfig.TableSynchronizationFilesConfig.MediaId.name())));
            // Modified is read as text and parsed, so a null or non-numeric value throws
            // NumberFormatException and aborts the whole load.
            synchronizationFileEntity.setModified(Long.parseLong(cursor.getString(cursor.getColumnIndex(DbConfig.TableSynchronizationFilesConfig.Modified.name()))));
            synchronizationFileEntity.setPageNumber(cursor.getInt(cursor.getColumnIndex(DbConfig.TableSynchronizationFilesConfig.PageNumber.name())));
            synchronizationFileEntity.setRemoved(cursor.getInt(cursor.getColumnIndex(DbConfig.TableSynchronizationFilesConfig.Removed.name())));
            synchronizationFileEntity.setSize(cursor.getLong(cursor.getColumnIndex(DbConfig.TableSynchronizationFilesConfig.Size.name())));
            synchronizationFileEntity.setType(FileType.fromInt(cursor.getInt(cursor.getColumnIndex(DbConfig.TableSynchronizationFilesConfig.Type.name()))));
            synchronizationFileEntity.setUrl(cursor.getString(cursor.getColumnIndex(DbConfig.TableSynchronizationFilesConfig.Url.name())));

            synchronizationFileEntities.add(synchronizationFileEntity);
        }

        // Closing here means callers must not reuse the cursor after passing it in.
        cursor.close();
        return synchronizationFileEntities;
    }

    /**
     * Returns null when the query has no rows; if several rows match, each one overwrites the
     * previous entity and the last row wins.
     */
    private SynchronizationFilesEntity loadFromCursorUnique(Cursor cursor) {
        SynchronizationFilesEntity synchronizationFilesEntity = null;

        while (cursor.moveToNext()) {
            synchronizationFilesEntity = new SynchronizationFilesEntity();
            synchronizationFilesEntity.setCourseId(cursor.getInt(cursor.getColumnIndex(DbConfig.TableSynchronizationFilesConfig.CourseId.name())));
            synchronizationFilesEntity.setAdded(cursor.getInt(cursor.getColumnIndex(DbConfig.TableSynchronizationFilesConfig.Added.name())));
            synchronizationFilesEntity.setHash(cursor.getString(cursor.getColumnIndex(DbConfig.TableSynchronizationFilesConfig.Hash.name())));
            synchronizationFilesEntity.setMediaId(cursor.getString(cursor.getColumnIndex(DbConfig.TableSynchronizationFilesConfig.MediaId.name())));
            synchronizationFilesEntity.setModified((Long.parseLong(cursor.getString(cursor.getColumnIndex(DbConfig.TableSynchronizationFilesConfig.Modified.name())))));
            synchronizationFilesEntity.setPageNumber(cursor.getInt(cursor.getColumnIndex(DbConfig.TableSynchronizationFilesConfig.PageNumber.name())));
            synchronizationFilesEntity.setRemoved(cursor.getInt(cursor.getColumnIndex(DbConfig.TableSynchronizationFilesConfig.Removed.name())));
            synchronizationFilesEntity.setSize(cursor.getLong(cursor.getColumnIndex(DbConfig.TableSynchronizationFilesConfig.Size.name())));
            synchronizationFilesEntity.setType(FileType.fromInt(cursor.getInt(cursor.getColumnIndex(DbConfig.TableSynchronizationFilesConfig.Type.name()))));
            synchronizationFilesEntity.setUrl(cursor.getString(cursor.getColumnIndex(DbConfig.TableSynchronizationFilesConfig.Url.name())));
        }

        cursor.close();
        return synchronizationFilesEntity;
    }

    /**
     * Writes every column, so an update replaces all stored fields with the entity's values rather
     * than only changed ones.
     */
    private ContentValues toContentValues(SynchronizationFilesEntity synchronizationFilesEntity) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(DbConfig.TableSynchronizationFilesConfig.CourseId.name(), synchronizationFilesEntity.getCourseId());
        contentValues.put(DbConfig.TableSynchronizationFilesConfig.Url.name(), synchronizationFilesEntity.getUrl());
        // Requires a non-null type and modification time, since both are dereferenced; the time is
        // stored as epoch milliseconds.
        contentValues.put(DbConfig.TableSynchronizationFilesConfig.Type.name(), synchronizationFilesEntity.getType().toInt());
        contentValues.put(DbConfig.TableSynchronizationFilesConfig.PageNumber.name(), synchronizationFilesEntity.getPageNumber());
        contentValues.put(DbConfig.TableSynchronizationFilesConfig.MediaId.name(), synchronizationFilesEntity.getMediaId());
        contentValues.put(DbConfig.TableSynchronizationFilesConfig.Hash.name(), synchronizationFilesEntity.getHash());
        // The entity's added/removed flags are written directly, while the readers take them back
        // as ints.
        contentValues.put(DbConfig.TableSynchronizationFilesConfig.Removed.name(), synchronizationFilesEntity.isRemoved());
        contentValues.put(DbConfig.TableSynchronizationFilesConfig.Added.name(), synchronizationFilesEntity.isAdded());
        contentValues.put(DbConfig.TableSynchronizationFilesConfig.Size.name(), synchronizationFilesEntity.getSize());
        contentValues.put(DbConfig.TableSynchronizationFilesConfig.Modified.name(), synchronizationFilesEntity.getModified().getMillis());

        return contentValues;
    }

    /**
     * Removes the row for one file of a course; the table and column names are built into the SQL
     * text while the values are bound as arguments.
     */
    public void delete(int courseId, String url) {
        // Set at the start of every public method so each call works on the current singleton
        // connection.
        database = DatabaseManager.getInstance(Core.context());
        String[] args = {Integer.toString(courseId), url};
        database.executeSQL("DELETE FROM " + "SynchronizationFiles" + " WHERE " + DbConfig.TableSynchronizationFilesConfig.CourseId.name()
                + " = ? AND " + DbConfig.TableSynchronizationFilesConfig.Url.name() + " = ?", args);
    }

    /**
     * Removes every file record of the course and returns the number of deleted rows, unlike
     * delete, which returns nothing.
     */
    public int deleteSimple(int courseId) {
        database = DatabaseManager.getInstance(Core.context());
        String[] args = {Integer.toString(courseId)};
        return database.delete("SynchronizationFiles", DbConfig.TableSynchronizationFilesConfig.CourseId.name() + "=?", args);
    }

    /**
     * Returns the course's file records changed after the given time that are flagged as added or
     * removed.
     */
    public LinkedList<SynchronizationFilesEntity> getSynchronizables(int courseid, DateTime timestamp) {
        database = DatabaseManager.getInstance(Core.context());
        // The bare flag columns rely on SQL truthiness, so any non-zero value counts as set.
        String selection = DbConfig.TableSynchronizationFilesConfig.CourseId.name() + "=?"
                + " AND " + DbConfig.TableSynchronizationFilesConfig.Modified.name() + ">?"
                + " AND (" + DbConfig.TableSynchronizationFilesConfig.Removed.name() + " OR " + DbConfig.TableSynchronizationFilesConfig.Added.name() + ")";
        // Modified holds epoch milliseconds, so the timestamp is compared in the same unit: for
        // example a stored 5000 passes a timestamp of 4999 but not 5000.
        String[] selectionArgs = {Integer.toString(courseid), Long.toString(timestamp.getMillis())};
        Cursor cursor = database.select("SynchronizationFiles", null, selection, selectionArgs, null, null, null);
        return loadFromCursor(cursor);
    }

    /**
     * Returns whatever id DatabaseManager.insert reports for the new row.
     */
    public long insert(SynchronizationFilesEntity tree) {
        database = DatabaseManager.getInstance(Core.context());
        return database.insert("SynchronizationFiles", toContentValues(tree));
    }

    /**
     * Looks up one file by course and URL; the result is null when none exists.
     */
    public SynchronizationFilesEntity select(int courseid, String url) {
        database = DatabaseManager.getInstance(Core.context());
        String selection = DbConfig.TableSynchronizationFilesConfig.CourseId.name() + "=?"
                + " AND " + DbConfig.TableSynchronizationFilesConfig.Url.name() + "=?";
        String[] selectionArgs = {Integer.toString(courseid), url};
        Cursor cursor = database.select("SynchronizationFiles", null, selection, selectionArgs, null, null, null);
        return loadFromCursorUnique(cursor);
    }

    public LinkedList<SynchronizationFilesEntity> selectToDownload(int courseId) {
        database = DatabaseManager.getInstance(Core.context());
        // Picks the course's files whose added and removed flags are both not 1, in other words
        // records not marked by either flag.
        String selection = DbConfig.TableSynchronizationFilesConfig.CourseId.name() + "=?"
                + " AND " + DbConfig.TableSynchronizationFilesConfig.Added.name() + " <> 1"
                + " AND " + DbConfig.TableSynchronizationFilesConfig.Removed.name() + " <> 1";
        String[] selectionArgs = {Integer.toString(courseId)};
        Cursor cursor = database.select("SynchronizationFiles", null, selection, selectionArgs, null, null, null);
        return loadFromCursor(cursor);
    }

    /**
     * Matches on the entity's own course id and URL, so it cannot move a record to another course
     * or URL; true only when at least one row changed.
     */
    public boolean update(SynchronizationFilesEntity synchronizationFilesEntity) {
        database = DatabaseManager.getInstance(Core.context());
        ContentValues contentValues = toContentValues(synchronizationFilesEntity);
        String selection = DbConfig.TableSynchronizationFilesConfig.CourseId.name() + "=?"
                + " AND " + DbConfig.TableSynchronizationFilesConfig.Url.name() + "=?";
        String[] selectionArgs = {Integer.toString(synchronizationFilesEntity.getCourseId()), synchronizationFilesEntity.getUrl()};
        return (database.update("SynchronizationFiles", contentValues, selection, selectionArgs)) > 0;
    }

    /**
     * All file records of a course, in whatever order the database returns them.
     */
    public LinkedList<SynchronizationFilesEntity> select(int courseId) {
        database = DatabaseManager.getInstance(Core.context());
        String selection = DbConfig.TableSynchronizationFilesConfig.CourseId.name() + "=?";
        String[] selectionArgs = {Integer.toString(courseId)};
        Cursor cursor = database.select("SynchronizationFiles", null, selection, selectionArgs, null, null, null);
        return loadFromCursor(cursor);
    }

}
