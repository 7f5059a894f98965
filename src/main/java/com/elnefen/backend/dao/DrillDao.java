/*
 * Manages per-user drill records in the Drills table, keyed by user, course and page, with a date,
 * a counter, a done flag and a modification time in milliseconds. Readers turn rows into
 * DrillEntity lists through loadFromCursor, writers go through toContentValues, and each public
 * method fetches the shared manager before its query. getSynchronizables and the Modified-based
 * deletes compare the millisecond timestamp against a point in time. Two methods join Drills with
 * LearnedPages, one of them also with Repetitions, to count or remove drills based on those
 * tables.
 */
package com.elnefen.backend.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.elnefen.appComponents.database.DatabaseConnection;
import com.elnefen.appComponents.database.DatabaseManager;
import com.elnefen.appComponents.database.DbConfig;
import com.elnefen.backend.model.table.learn.DrillEntity;
import com.elnefen.core.Core;

import java.util.Date;
import java.util.LinkedList;

import org.joda.time.DateTime;

public class DrillDao extends DatabaseConnection
{
	/**
	 * Closes the cursor after building the list. Modified is read as text and parsed, so a null
	 * value there throws NumberFormatException.
	 */
	private LinkedList<DrillEntity> loadFromCursor(Cursor cursor)
	{
		LinkedList<DrillEntity> list = new LinkedList<DrillEntity>();
		DrillEntity item;

		while (cursor.moveToNext())
		{
			item = new DrillEntity();

			item.setUserId(cursor.getInt(cursor
					.getColumnIndex(DbConfig.TableDrillsConfig.UserId.name())));

			item.setCourseId(cursor.getInt(cursor
					.getColumnIndex(DbConfig.TableDrillsConfig.CourseId.name())));

			item.setPageNumber(cursor.getInt(cursor
					.getColumnIndex(DbConfig.TableDrillsConfig.PageNumber.name())));

			item.setDate(cursor.getInt(cursor.getColumnIndex(DbConfig.TableDrillsConfig.Date
					.name())));

			item.setCounter(cursor.getInt(cursor
					.getColumnIndex(DbConfig.TableDrillsConfig.Counter.name())));

			item.setModified(Long.parseLong(cursor.getString(cursor
					.getColumnIndex(DbConfig.TableDrillsConfig.Modified.name()))));

			item.setDone(cursor.getInt(cursor.getColumnIndex(DbConfig.TableDrillsConfig.Done
					.name())));

			list.add(item);
		}

		cursor.close();

		return list;
	}

	private ContentValues toContentValues(DrillEntity item)
	{
		ContentValues values = new ContentValues();

		values.put(DbConfig.TableDrillsConfig.UserId.name(), item.getUserId());
		values.put(DbConfig.TableDrillsConfig.CourseId.name(), item.getCourseId());
		values.put(DbConfig.TableDrillsConfig.PageNumber.name(), item.getPageNumber());
		values.put(DbConfig.TableDrillsConfig.Date.name(), item.getDate());
		values.put(DbConfig.TableDrillsConfig.Counter.name(), item.getCounter());
		values.put(DbConfig.TableDrillsConfig.Done.name(), item.isDone());
		// Stored as epoch milliseconds, the same unit that getSynchronizables and the delete
		// methods pass as getMillis or getTime values.
		values.put(DbConfig.TableDrillsConfig.Modified.name(), item.getModified()
				.getMillis());

		return values;
	}

	public int delete(DrillEntity item)
	{
		database = DatabaseManager.getInstance(Core.context());
		// Argument order follows the WHERE clause: CourseId, UserId, PageNumber.
		String[] whereArgs =
		{ Integer.toString(item.getCourseId()),
				Integer.toString(item.getUserId()),
				Integer.toString(item.getPageNumber()) };

		return database.delete("Drills",
				DbConfig.TableDrillsConfig.CourseId.name() + "=? AND "
						+ DbConfig.TableDrillsConfig.UserId.name() + "=? AND "
						+ DbConfig.TableDrillsConfig.PageNumber.name() + "=?", whereArgs);
	}

	public int deleteSimple(int courseId, int userId)
	{
		database = DatabaseManager.getInstance(Core.context());
		String[] whereArgs =
		{ Integer.toString(courseId), Integer.toString(userId) };

		return database.delete("Drills",
				DbConfig.TableDrillsConfig.CourseId.name() + "=? AND "
						+ DbConfig.TableDrillsConfig.UserId.name() + "=? ", whereArgs);
	}

	public LinkedList<DrillEntity> getLocal(int courseId, int userId,
			int pageNumber)
	{
		database = DatabaseManager.getInstance(Core.context());
		// Same filter as select, but with UserId first; the argument array is ordered to match.
		String[] selectionArgs =
		{ Integer.toString(userId), Integer.toString(courseId),
				Integer.toString(pageNumber) };

		Cursor cursor = database.select("Drills", null,
				DbConfig.TableDrillsConfig.UserId.name() + " = ? AND "
						+ DbConfig.TableDrillsConfig.CourseId.name() + " = ? AND "
						+ DbConfig.TableDrillsConfig.PageNumber.name() + " = ?", selectionArgs,
				null, null, null);

		return loadFromCursor(cursor);
	}

	public LinkedList<DrillEntity> getSynchronizables(int courseId,
			int userId, DateTime lastSynchronization)
	{
		database = DatabaseManager.getInstance(Core.context());
		// Selects only strictly newer rows. For example, with lastSynchronization at 1000 ms, a
		// drill modified at 1000 is skipped and one modified at 1001 is returned.
		String[] selectionArgs =
		{ Integer.toString(userId), Integer.toString(courseId),
				Long.toString(lastSynchronization.getMillis()) };

		Cursor cursor = database.select("Drills", null,
				DbConfig.TableDrillsConfig.UserId.name() + " = ? AND "
						+ DbConfig.TableDrillsConfig.CourseId.name() + " = ? AND "
						+ DbConfig.TableDrillsConfig.Modified.name() + " > ?", selectionArgs,
				null, null, null);

		return loadFromCursor(cursor);
	}

	public long insert(DrillEntity item)
	{
		database = DatabaseManager.getInstance(Core.context());

		// Uses insertOrReplace, so a drill that collides on a unique key overwrites the stored
		// row.
		return database.insertOrReplace("Drills",
				toContentValues(item));
	}

	public LinkedList<DrillEntity> select(int courseId, int userId,
			int pageNumber)
	{
		database = DatabaseManager.getInstance(Core.context());
		String[] selectionArgs =
		{ Integer.toString(courseId), Integer.toString(userId),
				Integer.toString(pageNumber) };

		Cursor cursor = database.select("Drills", null,
				DbConfig.TableDrillsConfig.CourseId.name() + "=? AND "
						+ DbConfig.TableDrillsConfig.UserId.name() + "=? AND "
						+ DbConfig.TableDrillsConfig.PageNumber.name() + "=?", selectionArgs,
				null, null, null);

		return loadFromCursor(cursor);
	}

	/**
	 * Returns the raw cursor, holding one row with a Count column; the caller reads it and must
	 * close it.
	 */
	public Cursor selectTodayDrillsFromRepetitions(int courseId, int userId,
			int date)
	{
		database = DatabaseManager.getInstance(Core.context());
		String[] projection =
		{ " COUNT(*) AS Count " };
		String[] selectionArgs =
		{ Integer.toString(userId), Integer.toString(courseId),
				Integer.toString(date) };

		// The tables are comma-joined, so the conditions below act as inner joins. A drill on the
		// given date counts only if a non-dismissed repetition of the same page has LastRepetition
		// equal to that date, and the page is in LearnedPages with a different Date. Each matching
		// combination of rows adds one to Count.
		return database.select(" LearnedPages LP, Drills D, Repetitions R " //
				, projection //
				, "  D.UserId = ? " //
						+ "  AND D.CourseId = ? " //
						+ "  AND D.Date = ? " //
						+ "  AND R.UserId = D.UserId " //
						+ "  AND R.CourseId = D.CourseId " //
						+ "  AND R.PageNumber = D.PageNumber " //
						+ "  AND R.LastRepetition = D.Date " //
						+ "  AND NOT R.Dismissed " //
						+ "  AND LP.UserId = D.UserId " //
						+ "  AND LP.CourseId = D.CourseId " //
						+ "  AND LP.PageNumber = D.PageNumber " //
						+ "  AND LP.Date <> D.Date", selectionArgs, //
				null, null, null);
	}

	public boolean update(DrillEntity item)
	{
		database = DatabaseManager.getInstance(Core.context());
		String[] whereArgs =
		{ Integer.toString(item.getCourseId()),
				Integer.toString(item.getUserId()),
				Integer.toString(item.getPageNumber()) };

		// Returns true when at least one row matched; nothing is inserted when none does.
		return database.update("Drills",
				toContentValues(item), DbConfig.TableDrillsConfig.CourseId.name() + "=? AND "
						+ DbConfig.TableDrillsConfig.UserId.name() + "=? AND "
						+ DbConfig.TableDrillsConfig.PageNumber.name() + "=?", whereArgs) > 0;
	}

	/**
	 * Deletes the user's finished drills in the course modified at or before the given time.
	 */
	public int deleteDone(int courseId, int userId, DateTime modified)
	{
		database = DatabaseManager.getInstance(Core.context());
		String[] whereArgs =
		{ Integer.toString(courseId), Integer.toString(userId),
				Long.toString(modified.getMillis()) };

		// Done is used as a bare condition, so any nonzero value selects the row. Modified uses
		// <=, so rows modified exactly at the given time are deleted as well.
		return database.delete("Drills",
				DbConfig.TableDrillsConfig.CourseId.name() + "=? AND "
						+ DbConfig.TableDrillsConfig.UserId.name() + "=? AND "
						+ DbConfig.TableDrillsConfig.Done.name() + " AND "
						+ DbConfig.TableDrillsConfig.Modified.name() + "<=?", whereArgs);
	}

	public int delete(Date modified, int courseId)
	{
		database = DatabaseManager.getInstance(Core.context());
		String[] whereArgs =
		{ Long.toString(modified.getTime()), Integer.toString(courseId) };

		// Unlike deleteDone, this ignores the user and the Done flag and removes drills of every
		// user in the course.
		return database.delete("Drills",
				DbConfig.TableDrillsConfig.Modified.name() + "<=? AND "
						+ DbConfig.TableDrillsConfig.CourseId.name() + "=?", whereArgs);
	}

	public int delete(DateTime modified)
	{
		database = DatabaseManager.getInstance(Core.context());
		String[] whereArgs =
		{ Long.toString(modified.getMillis())};

		// Applies to all users and all courses.
		return database.delete("Drills",
				DbConfig.TableDrillsConfig.Modified.name() + "<=? ", whereArgs);
	}

	/**
	 * Deletes the user's drills in the course whose pages have no entry in LearnedPages
	 */
	public int delete(int courseId, int userId) {
		database = DatabaseManager.getInstance(Core.context());
		// Holds four arguments because the placeholders appear twice: UserId and CourseId for the
		// outer filter, then again for the subquery.
		String[] whereArgs = { Integer.toString(userId),
				Integer.toString(courseId), Integer.toString(userId),
				Integer.toString(courseId) };
		// The subquery lists this user's drilled pages that have no LearnedPages match; the outer
		// filter repeats user and course so that only this user's rows in this course are deleted.
		String where = "UserId = ? AND CourseId = ? AND PageNumber IN ( " //
				+ "SELECT D.PageNumber " //
				+ " FROM Drills D" //
				+ " LEFT JOIN LearnedPages LP"
				+ " ON (D.UserId = LP.UserId"
				+ " AND D.CourseId = LP.CourseId"
				+ " AND D.PageNumber = LP.PageNumber) " //
				+ " WHERE D.UserId = ? AND D.CourseId = ? AND LP.PageNumber IS NULL )";
		return database.delete("Drills", where,
				whereArgs);
	}
}
