/*
 * Stores per-page interaction content for a course in the PagesInteractions table, keyed by course
 * id and page number, with a Modified timestamp in epoch milliseconds. Each public method first
 * fetches the database handle from DatabaseManager into the inherited database field, then builds
 * a parameterized filter. Reads go through the two cursor loaders, which turn rows into entities.
 * Writes turn an entity into column values with toContentValues.
 */
package com.elnefen.backend.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.elnefen.appComponents.database.DatabaseConnection;
import com.elnefen.appComponents.database.DatabaseManager;
import com.elnefen.appComponents.database.DbConfig.TablePagesInteractionsConfig;
import com.elnefen.backend.model.table.course.PageInteractionsEntity;
import com.elnefen.core.Core;

import java.util.LinkedList;

import org.joda.time.DateTime;

public class PageInteractionsDao extends DatabaseConnection {
	
	/**
	 * Reads every remaining row into a new entity, in cursor order, then closes the cursor, so the
	 * caller must not use it again. An empty result gives an empty list, not null.
	 */
	private LinkedList<PageInteractionsEntity> loadFromCursor(Cursor cursor) {
		LinkedList<PageInteractionsEntity> entities = new LinkedList<PageInteractionsEntity>();
		PageInteractionsEntity entity;
		
		while (cursor.moveToNext()) {
			entity = new PageInteractionsEntity();
			entity.setCourseId(cursor.getInt(cursor.getColumnIndex(TablePagesInteractionsConfig.CourseId.name())));
			entity.setPageNumber(cursor.getInt(cursor.getColumnIndex(TablePagesInteractionsConfig.PageNumber.name())));
			entity.setContent(cursor.getString(cursor.getColumnIndex(TablePagesInteractionsConfig.Content.name())));
			// Modified is read back as a string and parsed to a long. toContentValues writes it
			// from the DateTime's getMillis, so the stored value is epoch milliseconds.
			entity.setModified(Long.parseLong(cursor.getString(cursor.getColumnIndex(TablePagesInteractionsConfig.Modified.name()))));
			entities.add(entity);
		}
		cursor.close();
		return entities;
	}
	
	/**
	 * Returns null when the cursor has no rows. If several rows match, each one overwrites the
	 * entity built before it, so the last row wins.
	 */
	private PageInteractionsEntity loadFromCursorUnique(Cursor cursor) {
		PageInteractionsEntity entity = null;
		
		while (cursor.moveToNext()) {
			entity = new PageInteractionsEntity();
			entity.setCourseId(cursor.getInt(cursor.getColumnIndex(TablePagesInteractionsConfig.CourseId.name())));
			entity.setPageNumber(cursor.getInt(cursor.getColumnIndex(TablePagesInteractionsConfig.PageNumber.name())));
			entity.setContent(cursor.getString(cursor.getColumnIndex(TablePagesInteractionsConfig.Content.name())));
			entity.setModified(Long.parseLong(cursor.getString(cursor.getColumnIndex(TablePagesInteractionsConfig.Modified.name()))));
		}
		cursor.close();
		return entity;
	}
	
	/**
	 * Null fields are left out of the values. An update therefore keeps those columns unchanged
	 * instead of clearing them, and an insert does not supply them.
	 */
	private ContentValues toContentValues(PageInteractionsEntity entity) {
		ContentValues values = new ContentValues();
		
		if (entity.getCourseId() != null)
			values.put(TablePagesInteractionsConfig.CourseId.name(), entity.getCourseId());
		if (entity.getPageNumber() != null)
			values.put(TablePagesInteractionsConfig.PageNumber.name(), entity.getPageNumber());
		if (entity.getContent() != null)
			values.put(TablePagesInteractionsConfig.Content.name(), entity.getContent());
		if (entity.getModified() != null)
			values.put(TablePagesInteractionsConfig.Modified.name(), entity.getModified().getMillis());
		return values;		
	}

	/**
	 * Removes every interaction row for the course and returns whatever the database delete call
	 * returns.
	 */
	public int delete(int courseId) {
		database = DatabaseManager.getInstance(Core.context());
		
		String filter = TablePagesInteractionsConfig.CourseId.name() + "=?  ";
		String[] filterValues = { Integer.toString(courseId) };
		return database.delete("PagesInteractions", filter, filterValues);
	}

	public void deleteAll() { 
		database = DatabaseManager.getInstance(Core.context());
		
		database.delete("PagesInteractions", null, null); 
	}
	
	public long insert(PageInteractionsEntity entity) {
		database = DatabaseManager.getInstance(Core.context());
		
		return database.insert("PagesInteractions", toContentValues(entity));
	}

	/**
	 * Both keys must match, so at most one row is expected. With duplicates, loadFromCursorUnique
	 * keeps the last one.
	 */
	public PageInteractionsEntity select(int courseId, int pageNumber) {
		database = DatabaseManager.getInstance(Core.context());
		
		String filter = TablePagesInteractionsConfig.CourseId.name() + "=? AND " +
						TablePagesInteractionsConfig.PageNumber.name() + "=?";
		String[] filterValues = { Integer.toString(courseId), Integer.toString(pageNumber) };
		return loadFromCursorUnique(database.select("PagesInteractions", null, 
				filter, filterValues, null, null, null));
	}

	public LinkedList<PageInteractionsEntity> select(int courseId, DateTime lastSynchronizationDate) {
		database = DatabaseManager.getInstance(Core.context());
		
		// The test is strictly greater-than. With a last synchronization of 1000 ms, a row
		// modified at 1000 is skipped and a row modified at 1001 is returned.
		String filter = TablePagesInteractionsConfig.CourseId.name() + "=? AND " +
						TablePagesInteractionsConfig.Modified.name() + ">?";
		String[] filterValues = { Integer.toString(courseId), Long.toString(lastSynchronizationDate.getMillis()) };
		return loadFromCursor(database.select("PagesInteractions", null, 
				filter, filterValues, null, null, null));
	}

	/**
	 * The entity's course id and page number must be non-null, because they are unboxed to build
	 * the filter. The row is chosen by those two keys, and the result is true when update returns
	 * a value above zero.
	 */
	public boolean update(PageInteractionsEntity entity) {
		database = DatabaseManager.getInstance(Core.context());
		
		String filter = TablePagesInteractionsConfig.CourseId.name() + "=? AND " +
						TablePagesInteractionsConfig.PageNumber.name() + "=?";
		String[] filterValues = { Integer.toString(entity.getCourseId()), 
								  Integer.toString(entity.getPageNumber()) };
		return database.update("PagesInteractions", toContentValues(entity), 
				filter, filterValues) > 0;
	}
}
