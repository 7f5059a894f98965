/*
 * Reads and writes rows of the CoursesFiles table, where each row ties a course to a file path
 * with a page number, a byte Offset and Length, a hash and a Remote flag. Each public method first
 * stores the shared manager from DatabaseManager.getInstance in the inherited database field, then
 * runs one select, insert, update or delete keyed on CourseId together with Path, Offset or
 * PageNumber. Query results pass through loadFromCursor or loadFromCursorUnique, which close the
 * cursor, and writes go through toContentValues. getFileInsertPosition treats the non-remote rows
 * of a course as occupied byte ranges and finds the first free gap large enough for a new file.
 */
package com.elnefen.backend.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.elnefen.appComponents.database.DatabaseConnection;
import com.elnefen.appComponents.database.DatabaseManager;
import com.elnefen.appComponents.database.DbConfig;
import com.elnefen.backend.model.table.course.CoursesFilesEntity;
import com.elnefen.core.Core;

import java.util.LinkedList;

public class CourseFilesDao extends DatabaseConnection
{
	/**
	 * Builds one entity per row in cursor order and closes the cursor before returning, so callers
	 * must not reuse it; an empty cursor gives an empty list. Offset and Length are read as text
	 * and parsed, so a null or non-numeric value in either column throws NumberFormatException.
	 */
	private LinkedList<CoursesFilesEntity> loadFromCursor(Cursor cursor)
	{
		LinkedList<CoursesFilesEntity> list = new LinkedList<>();
		CoursesFilesEntity item;

		while (cursor.moveToNext())
		{
			item = new CoursesFilesEntity();

			item.setCourseId(cursor.getInt(cursor
					.getColumnIndex(DbConfig.TableCoursesFilesConfig.CourseId.name())));
			item.setPath(cursor.getString(cursor
					.getColumnIndex(DbConfig.TableCoursesFilesConfig.Path.name())));
			item.setPageNumber(cursor.getInt(cursor
					.getColumnIndex(DbConfig.TableCoursesFilesConfig.PageNumber.name())));
			item.setOffset(Long.parseLong(cursor.getString(cursor
					.getColumnIndex(DbConfig.TableCoursesFilesConfig.Offset.name()))));
			item.setLength(Integer.parseInt(cursor.getString(cursor
					.getColumnIndex(DbConfig.TableCoursesFilesConfig.Length.name()))));
			item.setHash(cursor.getString(cursor
					.getColumnIndex(DbConfig.TableCoursesFilesConfig.Hash.name())));
			item.setRemote(cursor.getInt(cursor
					.getColumnIndex(DbConfig.TableCoursesFilesConfig.Remote.name())));

			list.add(item);
		}

		cursor.close();

		return list;
	}

	/**
	 * Uses the same column mapping as loadFromCursor, but each row overwrites item. With several
	 * rows the last one is returned, and with no rows the result is null.
	 */
	private CoursesFilesEntity loadFromCursorUnique(Cursor cursor)
	{
		CoursesFilesEntity item = null;

		while (cursor.moveToNext())
		{
			item = new CoursesFilesEntity();

			item.setCourseId(cursor.getInt(cursor
					.getColumnIndex(DbConfig.TableCoursesFilesConfig.CourseId.name())));
			item.setPath(cursor.getString(cursor
					.getColumnIndex(DbConfig.TableCoursesFilesConfig.Path.name())));
			item.setPageNumber(cursor.getInt(cursor
					.getColumnIndex(DbConfig.TableCoursesFilesConfig.PageNumber.name())));
			item.setOffset(Long.parseLong(cursor.getString(cursor
					.getColumnIndex(DbConfig.TableCoursesFilesConfig.Offset.name()))));
			item.setLength(Integer.parseInt(cursor.getString(cursor
					.getColumnIndex(DbConfig.TableCoursesFilesConfig.Length.name()))));
			item.setHash(cursor.getString(cursor
					.getColumnIndex(DbConfig.TableCoursesFilesConfig.Hash.name())));
			item.setRemote(cursor.getInt(cursor
					.getColumnIndex(DbConfig.TableCoursesFilesConfig.Remote.name())));
		}

		cursor.close();

		return item;
	}

	/**
	 * Fills all seven columns, so update also rewrites CourseId and Path with the same values its
	 * WHERE clause matched on.
	 */
	private ContentValues toContentValues(CoursesFilesEntity item)
	{
		ContentValues values = new ContentValues();

		values.put(DbConfig.TableCoursesFilesConfig.CourseId.name(), item.getCourseId());
		values.put(DbConfig.TableCoursesFilesConfig.Path.name(), item.getPath());
		values.put(DbConfig.TableCoursesFilesConfig.PageNumber.name(),
				item.getPageNumber());
		values.put(DbConfig.TableCoursesFilesConfig.Offset.name(), item.getOffset());
		values.put(DbConfig.TableCoursesFilesConfig.Length.name(), item.getLength());
		values.put(DbConfig.TableCoursesFilesConfig.Hash.name(), item.getHash());
		values.put(DbConfig.TableCoursesFilesConfig.Remote.name(), item.isRemote());

		return values;
	}

	public int delete(int courseId, long offset)
	{
		database = DatabaseManager.getInstance(Core.context());
		// Arguments follow the order of the placeholders below: Offset first, then CourseId.
		String[] whereArgs =
		{ Long.toString(offset), Integer.toString(courseId) };

		return database.delete("CoursesFiles",
				DbConfig.TableCoursesFilesConfig.Offset.name() + "=? AND "
						+ DbConfig.TableCoursesFilesConfig.CourseId.name() + "=?", whereArgs);
	}

	public int deleteAll(int courseId)
	{
		database = DatabaseManager.getInstance(Core.context());
		String[] whereArgs =
		{ Integer.toString(courseId) };

		return database.delete("CoursesFiles",
				DbConfig.TableCoursesFilesConfig.CourseId.name() + "=?", whereArgs);
	}

	public int deleteOthers(int courseId, String notPath)
	{
		database = DatabaseManager.getInstance(Core.context());
		// Removes every file of the course except those whose Path equals notPath, and returns the
		// number of rows removed.
		String[] whereArgs =
		{ Integer.toString(courseId), notPath };

		return database.delete("CoursesFiles",
				DbConfig.TableCoursesFilesConfig.CourseId.name() + "=? AND "
						+ DbConfig.TableCoursesFilesConfig.Path.name() + "!=?",
				whereArgs);
	}

	public long getFileInsertPosition(long byteLength, int courseId)
			throws Exception
	{
		// A zero or negative size needs no space, so offset 0 is returned without querying.
		if (byteLength <= 0)
			return 0;

		database = DatabaseManager.getInstance(Core.context());
		String[] selectionArgs =
		{ String.valueOf(courseId) };

		// do not find space between remote files

		Cursor cursor = database
				.rawQuery(
						"SELECT Offset, Length FROM CoursesFiles"
								+ " WHERE CourseId = ? AND Remote <> 1 ORDER BY Offset",
						selectionArgs
				);

		// A null cursor is treated as a course with no files, which places the new file at byte 0.
		if (cursor == null)
		{
			return 0;
		}

		// Scans the ranges in Offset order, starting from byte 0, and returns the end of the
		// previous range as soon as the gap to the next start can hold byteLength. With ranges
		// (0,100), (150,50), (300,20): byteLength 50 returns 100, since 150-100=50; byteLength 60
		// skips that gap and returns 200; byteLength 200 finds no gap and returns 320, the end of
		// the last range.
		long previousOffset = 0;
		long currentOffset;
		long currentLength;

		while (cursor.moveToNext())
		{
			currentOffset = cursor.getLong(0);
			currentLength = cursor.getLong(1);
			if (currentOffset - previousOffset >= byteLength)
			{
				cursor.close();
				return previousOffset;
			}

			previousOffset = currentOffset + currentLength;
		}

		cursor.close();

		// Reached only when no gap fits. A negative end can come only from Offset plus Length
		// passing the long range or from negative stored values, and it is thrown as a bare
		// Exception instead of being returned.
		if (previousOffset < 0)
		{
			throw new Exception();
		}

		return previousOffset;
	}

	public void insert(CoursesFilesEntity courseFile)
	{
		database = DatabaseManager.getInstance(Core.context());
		database.insert("CoursesFiles",
				toContentValues(courseFile));
	}

	/**
	 * Returns the matching row or null; if several rows share CourseId and Path, the last one the
	 * cursor yields is returned.
	 */
	public CoursesFilesEntity select(int courseId, String path)
	{
		database = DatabaseManager.getInstance(Core.context());
		String[] selectionArgs =
		{ Integer.toString(courseId), path };

		Cursor cursor = database
				.select("CoursesFiles", null,
						DbConfig.TableCoursesFilesConfig.CourseId.name() + "=? AND "
								+ DbConfig.TableCoursesFilesConfig.Path.name() + "=?",
						selectionArgs, null, null, null);

		return loadFromCursorUnique(cursor);
	}

	public LinkedList<CoursesFilesEntity> selectFileForPage(int courseId,
			int pageNumber)
	{
		database = DatabaseManager.getInstance(Core.context());
		String[] selectionArgs =
		{ Integer.toString(courseId), Integer.toString(pageNumber) };

		Cursor cursor = database
				.select("CoursesFiles", null,
						DbConfig.TableCoursesFilesConfig.CourseId.name() + "=? AND "
								+ DbConfig.TableCoursesFilesConfig.PageNumber.name() + "=?",
						selectionArgs, null, null, null);

		return loadFromCursor(cursor);
	}

	public LinkedList<CoursesFilesEntity> selectNotesFiles(int courseId,
			int pageNumber)
	{
		database = DatabaseManager.getInstance(Core.context());
		// The LIKE pattern matches any path that contains sticky/<page>/. For example, page 3
		// gives %sticky/3/%, which matches a/sticky/3/x but not a/sticky/13/x.
		String[] selectionArgs =
		{ Integer.toString(courseId), "%sticky/" + pageNumber + "/%" };

		Cursor cursor = database.select("CoursesFiles",
				null, DbConfig.TableCoursesFilesConfig.CourseId.name() + "=? AND "
						+ DbConfig.TableCoursesFilesConfig.Path.name() + " LIKE ?", selectionArgs,
				null, null, null);

		return loadFromCursor(cursor);
	}

	public boolean update(CoursesFilesEntity courseFile)
	{
		database = DatabaseManager.getInstance(Core.context());
		String[] whereArgs =
		{ Integer.toString(courseFile.getCourseId()), courseFile.getPath() };

		// Returns true when at least one row matched CourseId and Path; false means nothing was
		// stored, because update never inserts.
		return database.update("CoursesFiles",
				toContentValues(courseFile), DbConfig.TableCoursesFilesConfig.CourseId.name()
						+ "=? AND " + DbConfig.TableCoursesFilesConfig.Path.name() + "=?",
				whereArgs) > 0;
	}

	public int delete(String path)
	{
		database = DatabaseManager.getInstance(Core.context());
		String[] whereArgs =
		{ path };

		// Matches on Path alone, so rows with that path are removed from every course.
		return database.delete("CoursesFiles",
				DbConfig.TableCoursesFilesConfig.Path.name() + "=?", whereArgs);
	}

	public LinkedList<CoursesFilesEntity> select(int courseId)
	{
		database = DatabaseManager.getInstance(Core.context());
		String[] selectionArgs = { Integer.toString(courseId) };

		// Ordered by Offset, so the files come back in the order of their byte layout.
		Cursor cursor = database
				.select("CoursesFiles", null,
						DbConfig.TableCoursesFilesConfig.CourseId.name() + "=?", selectionArgs,
						null, null, DbConfig.TableCoursesFilesConfig.Offset.name());

		return loadFromCursor(cursor);
	}

	public int delete(int courseId, String path)
	{
		database = DatabaseManager.getInstance(Core.context());
		String[] whereArgs =
				{ Integer.toString(courseId), path };

		return database.delete("CoursesFiles",
				DbConfig.TableCoursesFilesConfig.CourseId.name() + "=?" + " AND " + DbConfig.TableCoursesFilesConfig.Path.name() + "=?",
				whereArgs);
	}
}
