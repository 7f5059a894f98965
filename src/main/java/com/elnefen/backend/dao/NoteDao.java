/*
 * Maps rows of the Notes table to NoteEntity objects and back, where a note is identified by
 * course, user and page number. Each public method first stores the handle from
 * DatabaseManager.getInstance in the inherited database field. It then runs one statement with
 * positional ? arguments and passes any cursor to a private loader, which reads columns by name
 * and closes the cursor. Writes go through toContentValues, which never puts Id. Modified is
 * written as epoch milliseconds and read back by parsing the column's text.
 */
package com.elnefen.backend.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.elnefen.appComponents.database.DatabaseConnection;
import com.elnefen.appComponents.database.DatabaseManager;
import com.elnefen.appComponents.database.DbConfig;
import com.elnefen.backend.model.table.note.NoteEntity;
import com.elnefen.core.Core;

import java.util.LinkedList;

import org.joda.time.DateTime;

public class NoteDao extends DatabaseConnection {

    /**
     * Reads every remaining row into a new list in cursor order, so an empty cursor gives an empty
     * list. Columns are looked up by name, so the query must select all of them, as the null
     * column list in getSynchronizables does.
     */
    private LinkedList<NoteEntity> loadFromCursor(Cursor cursor) {
        LinkedList<NoteEntity> entities = new LinkedList<>();

        while (cursor.moveToNext()) {
            NoteEntity entity = new NoteEntity();
            entity.setId(cursor.getInt(cursor.getColumnIndex(DbConfig.TableNotesConfig.Id.name())));
            entity.setUserId(cursor.getInt(cursor.getColumnIndex(DbConfig.TableNotesConfig.UserId.name())));
            entity.setCourseId(cursor.getInt(cursor.getColumnIndex(DbConfig.TableNotesConfig.CourseId.name())));
            entity.setPageNumber(cursor.getInt(cursor.getColumnIndex(DbConfig.TableNotesConfig.PageNumber.name())));
            entity.setContent(cursor.getString(cursor.getColumnIndex(DbConfig.TableNotesConfig.Content.name())));
            entity.setRemoved(cursor.getInt(cursor.getColumnIndex(DbConfig.TableNotesConfig.Removed.name())));
            // Modified is read as text and parsed, so "1000" becomes 1000L, while a null or
            // non-numeric value throws NumberFormatException.
            entity.setModified(Long.parseLong(cursor.getString(cursor.getColumnIndex(DbConfig.TableNotesConfig.Modified.name()))));
            entities.add(entity);
        }
        cursor.close();
        return entities;
    }

    /**
     * Each pass overwrites entity, so the result is the last row. With two matching rows the
     * second one is returned, and with no rows the result is null.
     */
    private NoteEntity loadFromCursorUnique(Cursor cursor) {

        NoteEntity entity = null;
        while (cursor.moveToNext()) {
            entity = new NoteEntity();
            entity.setId(cursor.getInt(cursor.getColumnIndex(DbConfig.TableNotesConfig.Id.name())));
            entity.setUserId(cursor.getInt(cursor.getColumnIndex(DbConfig.TableNotesConfig.UserId.name())));
            entity.setCourseId(cursor.getInt(cursor.getColumnIndex(DbConfig.TableNotesConfig.CourseId.name())));
            entity.setPageNumber(cursor.getInt(cursor.getColumnIndex(DbConfig.TableNotesConfig.PageNumber.name())));
            entity.setContent(cursor.getString(cursor.getColumnIndex(DbConfig.TableNotesConfig.Content.name())));
            entity.setRemoved(cursor.getString(cursor.getColumnIndex(DbConfig.TableNotesConfig.Removed.name())));
            entity.setModified(Long.parseLong(cursor.getString(cursor.getColumnIndex(DbConfig.TableNotesConfig.Modified.name()))));
        }
        cursor.close();
        return entity;
    }

    /**
     * Id is left out, so an update never changes a row's Id. note.getModified() must be non-null
     * because getMillis is called on it; a DateTime one second after the epoch is stored as 1000.
     */
    private ContentValues toContentValues(NoteEntity note) {

        ContentValues values = new ContentValues();
        values.put(DbConfig.TableNotesConfig.UserId.name(), note.getUserId());
        values.put(DbConfig.TableNotesConfig.CourseId.name(), note.getCourseId());
        values.put(DbConfig.TableNotesConfig.PageNumber.name(), note.getPageNumber());
        values.put(DbConfig.TableNotesConfig.Content.name(), note.getContent());
        values.put(DbConfig.TableNotesConfig.Removed.name(), note.isRemoved());
        values.put(DbConfig.TableNotesConfig.Modified.name(), note.getModified().getMillis());
        return values;
    }

    /**
     * Deletes every note of this user in this course, including ones flagged Removed, and returns
     * whatever database.delete reports as the row count.
     */
    public int delete(int courseId, int userId) {

        database = DatabaseManager.getInstance(Core.context());
        String[] where_args = new String[]{Integer.toString(courseId), Integer.toString(userId)};
        return database.delete("Notes", DbConfig.TableNotesConfig.CourseId.name() + "=? AND " + DbConfig.TableNotesConfig.UserId.name() + "=? ", where_args);
    }

    /**
     * The user's notes of the course with Modified strictly later than lastUpdated; a note
     * stamped exactly at lastUpdated is left out.
     */
    public LinkedList<NoteEntity> getSynchronizables(int courseId, int userId, DateTime lastUpdated) {

        database = DatabaseManager.getInstance(Core.context());
        // lastUpdated must be non-null. It is sent as its millisecond count, so a time one second
        // after the epoch becomes the argument "1000".
        String[] where_args = new String[]{Integer.toString(courseId), Integer.toString(userId), Long.toString(lastUpdated.getMillis())};
        Cursor cursor = database.select("Notes", null, DbConfig.TableNotesConfig.CourseId.name() + "=? AND " + DbConfig.TableNotesConfig.UserId.name() + "=? AND " + DbConfig.TableNotesConfig.Modified.name() + ">?", where_args, null, null, null);
        return loadFromCursor(cursor);
    }

    /**
     * A null note returns -1 without touching the database; otherwise the result of
     * database.insert is passed through.
     */
    public long insert(NoteEntity note) {

        if (note == null) {
            return -1;
        }
        database = DatabaseManager.getInstance(Core.context());
        return database.insert("Notes", toContentValues(note));
    }

    /**
     * The trailing NOT Removed excludes rows whose Removed value is non-zero. The result is null
     * when nothing matches, and the last row when several do.
     */
    public NoteEntity select(int courseId, int userId, int pageNumber) {

        database = DatabaseManager.getInstance(Core.context());
        String[] where_args = new String[]{Integer.toString(courseId), Integer.toString(userId), Integer.toString(pageNumber)};
        Cursor cursor = database.select("Notes", null, DbConfig.TableNotesConfig.CourseId.name() + "=? AND " + DbConfig.TableNotesConfig.UserId.name() + "=? AND " + DbConfig.TableNotesConfig.PageNumber.name() + "=? AND NOT " + DbConfig.TableNotesConfig.Removed.name(), where_args, null, null, null);
        return loadFromCursorUnique(cursor);
    }

    /**
     * Rows are matched on the user, course and page triple, not on Id, so every row with that
     * triple is overwritten, including rows flagged Removed. A missing row is not inserted, and
     * the method returns false.
     */
    public boolean update(NoteEntity noteEntity) {
        database = DatabaseManager.getInstance(Core.context());
        // The argument order here is user, course, page, matching this where clause rather than
        // the course-first order used by the other methods.
        String[] where_args = new String[]{Integer.toString(noteEntity.getUserId()), Integer.toString(noteEntity.getCourseId()), Integer.toString(noteEntity.getPageNumber())};
        int affected = database.update("Notes", toContentValues(noteEntity), DbConfig.TableNotesConfig.UserId.name() + "=? AND " + DbConfig.TableNotesConfig.CourseId.name() + "=? AND " + DbConfig.TableNotesConfig.PageNumber.name() + "=?", where_args);
        return affected > 0;
    }


    /**
     * Deletes only the rows for one page and returns the count, which is 0 when nothing matched.
     */
    public int delete(int courseId, int userId, int pageNumber) {

        database = DatabaseManager.getInstance(Core.context());
        String[] where_args = new String[]{Integer.toString(courseId), Integer.toString(userId), String.valueOf(pageNumber)};
        return database.delete("Notes", DbConfig.TableNotesConfig.CourseId.name() + "=? AND " + DbConfig.TableNotesConfig.UserId.name() + "=? AND " + DbConfig.TableNotesConfig.PageNumber.name() + "=?", where_args);
    }
}
