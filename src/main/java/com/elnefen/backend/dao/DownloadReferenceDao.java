/*
 * Keeps one numeric reference per course in the DownloadReference table. insert adds a row built
 * from an entity, select reads the course's row back through loadFromCursorUnique, and delete
 * drops all rows for the course. Each of these three fetches the shared manager before running its
 * query.
 */
package com.elnefen.backend.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.elnefen.appComponents.database.DatabaseConnection;
import com.elnefen.appComponents.database.DatabaseManager;
import com.elnefen.appComponents.database.DbConfig;
import com.elnefen.backend.model.table.download.DownloadReferenceEntity;
import com.elnefen.core.Core;

public class DownloadReferenceDao extends DatabaseConnection
{
	private ContentValues toContentValues(DownloadReferenceEntity item)
	{
		ContentValues values = new ContentValues();

		values.put(DbConfig.TableDownloadReferenceConfig.CourseId.name(),
				item.getCourseId());
		values.put(DbConfig.TableDownloadReferenceConfig.Reference.name(),
				item.getReference());

		return values;
	}

	/**
	 * Returns the number of rows removed, which is 0 when the course had none.
	 */
	public int delete(int courseId)
	{
		database = DatabaseManager.getInstance(Core.context());
		String[] whereArgs =
		{ Integer.toString(courseId) };

		return database.delete("DownloadReference",
				DbConfig.TableDownloadReferenceConfig.CourseId.name() + "=?",
				whereArgs);
	}

	public long insert(DownloadReferenceEntity item)
	{
		database = DatabaseManager.getInstance(Core.context());

		return database.insert("DownloadReference",
				toContentValues(item));
	}

	/**
	 * Returns the values of the last row, or null when the cursor is empty, and closes the cursor
	 * before returning.
	 */
	public DownloadReferenceEntity loadFromCursorUnique(Cursor cursor)
	{
		DownloadReferenceEntity item = null;

		while (cursor.moveToNext())
		{
			item = new DownloadReferenceEntity();

			item.setCourseId(cursor.getInt(cursor
					.getColumnIndex(DbConfig.TableDownloadReferenceConfig.CourseId
							.name())));

			item.setReference(cursor.getLong(cursor
					.getColumnIndex(DbConfig.TableDownloadReferenceConfig.Reference
							.name())));
		}

		cursor.close();

		return item;
	}

	public DownloadReferenceEntity select(int courseId)
	{
		database = DatabaseManager.getInstance(Core.context());
		String[] selectionArgs =
		{ Integer.toString(courseId) };

		Cursor cursor = database.select(
				"DownloadReference", null,
				DbConfig.TableDownloadReferenceConfig.CourseId.name() + "=?", selectionArgs,
				null, null, null);

		// If several rows exist for the course, only the last one read is returned.
		return loadFromCursorUnique(cursor);
	}
}
