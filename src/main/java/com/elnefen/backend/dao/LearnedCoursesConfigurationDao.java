/*
 * Maps rows of the LearnedCoursesConfiguration table, keyed by course id and user id, to
 * LearnedCoursesConfigurationEntity objects and back. The reader methods build entities from
 * cursors: loadFromCursor returns every row, while loadFromCursorUnique and
 * loadFromCursorConfiguation keep only the last row. A row with CourseId -1 holds a user's global
 * setting. getGlobalLimit reads its RepetitionsPerDay, and selectConfigurationStart uses that
 * value as the fallback for active courses that have no row of their own. updatePagesPerDay and
 * updateRepetitionsPerDay treat -1 as "every row of the user". Each method that touches the
 * database first reassigns the inherited database field.
 */
package com.elnefen.backend.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.elnefen.appComponents.database.DatabaseConnection;
import com.elnefen.appComponents.database.DatabaseManager;
import com.elnefen.backend.model.api.course.enums.StatusType;
import com.elnefen.backend.model.table.configuration.LearnedCoursesConfigurationEntity;
import com.elnefen.core.Core;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.joda.time.DateTime;

import timber.log.Timber;

/**
 * data access object for table learned courses configuration
 */
public class LearnedCoursesConfigurationDao extends DatabaseConnection
{

	/**
	 * getGlobalLimit Method used to get the Global Limit of Repetitions Per Day from DatabaseManager.
	 * The global configuration is stored with CourseId -1.
	 *
	 * @param userID is required to get the specific user
	 */
	private int getGlobalLimit(int userID)
	{
		Timber.d("cfgfix: getGlobalLimit()");
		database = DatabaseManager.getInstance(Core.context());
		// The global row is the user's row with CourseId -1. If several rows match, LIMIT 1 reads
		// only the first one.
		Cursor cursor = database.rawQuery("SELECT RepetitionsPerDay FROM LearnedCoursesConfiguration WHERE UserId = ? AND CourseId = ? LIMIT 1",
			new String[]{Integer.toString(userID), Integer.toString(-1)});

		Timber.d("cfgfix: getGlobalLimit() cursor : %s", DatabaseUtils.dumpCursorToString(cursor));

		// Stays 0 when the user has no global row, so selectConfigurationStart then gives 0
		// repetitions to courses without their own row.
		int globalLimit = 0;
		if(cursor.getCount() == 0)
		{
			return globalLimit;
		}
		else
		{
			// A fresh cursor sits before its first row, so it must be moved before getInt can read
			// a value.
			cursor.moveToFirst();
			globalLimit = cursor.getInt(cursor.getColumnIndex("RepetitionsPerDay"));
			return globalLimit;
		}
	}

	/**
	 * loadFromCursorConfiguation
	 * <p/>
	 * Reads the rows of the cursor into a LearnedCoursesConfiguration, the last row wins
	 *
	 * @param cursor cursor from the database
	 * @return an object LearnedCoursesConfiguration
	 */
	private LearnedCoursesConfigurationEntity loadFromCursorConfiguation(Cursor cursor)
	{
		// Stays null when the cursor has no rows.
		LearnedCoursesConfigurationEntity learnedCoursesConfigurationEntity = null;
		while(cursor.moveToNext())
		{
			learnedCoursesConfigurationEntity = new LearnedCoursesConfigurationEntity();
			learnedCoursesConfigurationEntity.setCourseId(
				cursor.getInt(cursor.getColumnIndex("CourseId")));
			learnedCoursesConfigurationEntity.setUserId(
				cursor.getInt(cursor.getColumnIndex("UserId")));
			learnedCoursesConfigurationEntity.setPagesPerDay(
				cursor.getInt(cursor.getColumnIndex("PagesPerDay")));
			learnedCoursesConfigurationEntity.setRepetitionsPerDay(
				cursor.getInt(cursor.getColumnIndex("MAX(RepetitionsPerDay)")));

			// Modified is read as text and parsed to a long. A NULL column leaves the entity
			// without a modification time, so parseLong never sees null here.
			if(cursor.getString(cursor.getColumnIndex("Modified")) != null)
				learnedCoursesConfigurationEntity.setModified(Long.parseLong(
					cursor.getString(cursor.getColumnIndex("Modified"))));
			else
				learnedCoursesConfigurationEntity.setModified(null);
		}
		cursor.close();
		return learnedCoursesConfigurationEntity;
	}


	/**
	 * Builds the column map that insert and update write. getModified() is dereferenced, so an
	 * entity without a modification time cannot be converted. UserId and CourseId are written too,
	 * which means an update can change a row's key.
	 */
	private ContentValues toContentValues(LearnedCoursesConfigurationEntity learnedCoursesConfigurationEntity)
	{
		ContentValues values = new ContentValues();
		values.put("UserId", learnedCoursesConfigurationEntity.getUserId());
		values.put("CourseId", learnedCoursesConfigurationEntity.getCourseId());
		values.put("Modified", learnedCoursesConfigurationEntity.getModified().getMillis());
		values.put("PagesPerDay", learnedCoursesConfigurationEntity.getPagesPerDay());
		values.put("RepetitionsPerDay", learnedCoursesConfigurationEntity.getRepetitionsPerDay());
		values.put("ExercisesConfiguration",
			learnedCoursesConfigurationEntity.getExercisesConfiguration());
		return values;
	}


	/**
	 * Returns the number of rows removed, 0 when the pair has none. Here courseId -1 removes only
	 * the user's global row and leaves the course rows in place.
	 */
	public int delete(int courseId, int userId)
	{
		Timber.d("cfgfix: delete() with courseId %s and userId %s", courseId, userId);
		database = DatabaseManager.getInstance(Core.context());
		String[] args = new String[2];
		args[0] = Integer.toString(courseId);
		args[1] = Integer.toString(userId);
		return database.delete("LearnedCoursesConfiguration",
			"CourseId=? AND UserId=? ", args);
	}

	/**
	 * Returns the rows of one course and user whose Modified value is strictly greater than
	 * lastDate's millis. For example, a lastDate of 1000 ms keeps a row modified at 1001 but not
	 * one modified at 1000.
	 */
	public LinkedList<LearnedCoursesConfigurationEntity> getSynchronizables(int courseId, int userId, DateTime lastDate)
	{
		database = DatabaseManager.getInstance(Core.context());
		String[] args = new String[3];
		args[0] = Integer.toString(courseId);
		args[1] = Integer.toString(userId);
		args[2] = Long.toString(lastDate.getMillis());
		return loadFromCursor(
			database.select("LearnedCoursesConfiguration", null,
				"CourseId=? AND UserId=? AND Modified>?", args, null, null, null));
	}

	/**
	 * Returns the row id reported by the database helper. No check is made for an existing row of
	 * the same course and user, so callers choose between insert and update.
	 */
	public long insert(LearnedCoursesConfigurationEntity learnedCoursesConfigurationEntity)
	{
		database = DatabaseManager.getInstance(Core.context());
		return database.insert("LearnedCoursesConfiguration", toContentValues(learnedCoursesConfigurationEntity));
	}


	/**
	 * Turns every row into an entity and then closes the cursor, which the caller must not use
	 * afterwards. Modified must hold non-null numeric text on each row, because parseLong throws
	 * otherwise.
	 */
	public LinkedList<LearnedCoursesConfigurationEntity> loadFromCursor(Cursor cursor)
	{
		LinkedList<LearnedCoursesConfigurationEntity> learnedCoursesConfigurationEntities = new LinkedList<>();
		while(cursor.moveToNext())
		{
			LearnedCoursesConfigurationEntity learnedCoursesConfigurationEntity = new LearnedCoursesConfigurationEntity();
			learnedCoursesConfigurationEntity.setCourseId(
				cursor.getInt(cursor.getColumnIndex("CourseId")));
			learnedCoursesConfigurationEntity.setUserId(
				cursor.getInt(cursor.getColumnIndex("UserId")));
			learnedCoursesConfigurationEntity.setPagesPerDay(
				cursor.getInt(cursor.getColumnIndex("PagesPerDay")));
			learnedCoursesConfigurationEntity.setRepetitionsPerDay(
				cursor.getInt(cursor.getColumnIndex("RepetitionsPerDay")));
			learnedCoursesConfigurationEntity.setExercisesConfiguration(cursor.getString(
				cursor.getColumnIndex("ExercisesConfiguration")));
			learnedCoursesConfigurationEntity.setModified(Long.parseLong(
				cursor.getString(cursor.getColumnIndex("Modified"))));
			learnedCoursesConfigurationEntities.add(learnedCoursesConfigurationEntity);
		}
		cursor.close();
		return learnedCoursesConfigurationEntities;
	}

	/**
	 * Same mapping as loadFromCursor, but only the last row survives, and the result is null when
	 * the cursor is empty. select(courseId, userId) feeds it the rows of one course and user pair.
	 */
	public LearnedCoursesConfigurationEntity loadFromCursorUnique(Cursor cursor)
	{
		LearnedCoursesConfigurationEntity learnedCoursesConfigurationEntity = null;
		while(cursor.moveToNext())
		{
			learnedCoursesConfigurationEntity = new LearnedCoursesConfigurationEntity();
			learnedCoursesConfigurationEntity.setCourseId(
				cursor.getInt(cursor.getColumnIndex("CourseId")));
			learnedCoursesConfigurationEntity.setUserId(
				cursor.getInt(cursor.getColumnIndex("UserId")));
			learnedCoursesConfigurationEntity.setPagesPerDay(
				cursor.getInt(cursor.getColumnIndex("PagesPerDay")));
			learnedCoursesConfigurationEntity.setRepetitionsPerDay(
				cursor.getInt(cursor.getColumnIndex("RepetitionsPerDay")));
			learnedCoursesConfigurationEntity.setExercisesConfiguration(cursor.getString(
				cursor.getColumnIndex("ExercisesConfiguration")));
			learnedCoursesConfigurationEntity.setModified(Long.parseLong(
				cursor.getString(cursor.getColumnIndex("Modified"))));
		}
		cursor.close();
		return learnedCoursesConfigurationEntity;
	}


	public LearnedCoursesConfigurationEntity select(int courseId, int userId)
	{
		database = DatabaseManager.getInstance(Core.context());
		String[] args = new String[2];
		args[0] = Integer.toString(courseId);
		args[1] = Integer.toString(userId);
		return loadFromCursorUnique(
			database.select("LearnedCoursesConfiguration", null,
				"CourseId=? AND UserId=?",
				args, null, null, null));
	}

	public LearnedCoursesConfigurationEntity selectConfigurationStart(int courseId, int userId)
	{
		return new LearnedCoursesConfigurationEntity();
	}

	/**
	 * Select the configuration of all active courses of a user.
	 *
	 * @param currentUserId current user
	 * @return list of LearnedCoursesConfigurationEntities
	 */
	public List<LearnedCoursesConfigurationEntity> selectConfigurationStart(int currentUserId)
	{
		Timber.d("cfgfix: selectConfigurationStart() with user %s", currentUserId);

		// The limit is fetched first because it is spliced into the SQL text as a number, serving
		// as the fallback for courses without their own row.
		int globalLimit = getGlobalLimit(currentUserId);
		Timber.d("cfgfix: selectConfigurationStart()/globalLimit is %s", globalLimit);

		// The LEFT JOIN keeps every active learned course of the user even when no configuration
		// row exists. Such courses get 30 pages per day and the global repetitions limit. Example:
		// with a global row of 50 repetitions, an active course without a row yields PagesPerDay
		// 30 and RepetitionsPerDay 50.
		String selectQuery = "SELECT LC.CourseId AS 'CourseId', LC.UserId AS 'UserId', " +
			"IFNULL(LCC.PagesPerDay,30) AS 'PagesPerDay', " +
			"IFNULL(LCC.RepetitionsPerDay," + globalLimit + ") " +
			"AS 'RepetitionsPerDay' FROM LearnedCourses LC LEFT JOIN LearnedCoursesConfiguration LCC ON LC.CourseId = LCC.CourseId " +
			"AND LC.UserId = LCC.UserId " + "WHERE LC.UserId = ? AND LC.Status = ?";

		String[] selectArgs = new String[2];
		selectArgs[0] = Integer.toString(currentUserId);
		// Only courses whose Status equals the ACTIVE value are selected.
		selectArgs[1] = Integer.toString(StatusType.ACTIVE.toInt());

		database = DatabaseManager.getInstance(Core.context());
		Cursor cursor = database.rawQuery(selectQuery, selectArgs);
		// dumpCursorToString restores the cursor position afterwards, so the loop in
		// createConfigEntityList still starts before the first row.
		Timber.d("cfgfix: cursor: %s", DatabaseUtils.dumpCursorToString(cursor));
		Timber.d("cfgfix: cursor with configs has %s elements", cursor.getCount());

		return createConfigEntityList(cursor, currentUserId);
	}

	/**
	 * The cursor must hold UserId, CourseId, PagesPerDay and RepetitionsPerDay columns and must
	 * sit before its first row. The cursor is not closed here.
	 */
	public List<LearnedCoursesConfigurationEntity> createConfigEntityList(Cursor cursor, int currentUserId)
	{
		List<LearnedCoursesConfigurationEntity> configurationEntityList = new ArrayList<>();

		// An empty result, such as a user with no active courses, yields one entity with CourseId
		// -1 and the entity's default pages and repetitions. The returned list therefore always
		// has at least one element.
		if(cursor.getCount() == 0) // no configs available for the user
		{
			LearnedCoursesConfigurationEntity defaultEntity = new LearnedCoursesConfigurationEntity();
			defaultEntity.setUserId(currentUserId);
			defaultEntity.setCourseId(-1);
			defaultEntity.setPagesPerDay(LearnedCoursesConfigurationEntity.DEFAULT_PAGES_PER_DAY);
			defaultEntity.setRepetitionsPerDay(LearnedCoursesConfigurationEntity.DEFAULT_REPETITIONS_PER_DAY);
			configurationEntityList.add(defaultEntity);
		}
		else // iterate over all configs
		{
			while(cursor.moveToNext())
			{
				LearnedCoursesConfigurationEntity configEntity = new LearnedCoursesConfigurationEntity();
				configEntity.setUserId(
					cursor.getInt(cursor.getColumnIndex("UserId")));
				configEntity.setCourseId(
					cursor.getInt(cursor.getColumnIndex("CourseId")));
				configEntity.setPagesPerDay(
					cursor.getInt(cursor.getColumnIndex("PagesPerDay")));
				configEntity.setRepetitionsPerDay(
					cursor.getInt(cursor.getColumnIndex("RepetitionsPerDay")));
				configurationEntityList.add(configEntity);
			}
		}

		return configurationEntityList;
	}


	/**
	 * To get MAX Repetitions Per day number in Settings screen
	 *
	 * @param userId user
	 * @return Max MaxRepetitions Per day Number
	 */
	public int selectMaxLimit(int userId)
	{
		database = DatabaseManager.getInstance(Core.context());
		// MAX over the user's rows, the CourseId -1 row included, yields one row even when the
		// user has none. Its NULL value is read by getInt as 0, so such a user gets 0.
		String[] columns = {"MAX(RepetitionsPerDay)"};
		String[] args = new String[1];
		args[0] = Integer.toString(userId);
		Cursor cursor = database.select("LearnedCoursesConfiguration", columns,
			"UserId=?", args, null, null, null);
		int mRepetitionNumber = 0;
		while(cursor.moveToNext())
		{
			mRepetitionNumber = cursor.getInt(0);
		}
		return mRepetitionNumber;
	}

	/**
	 * Returns an open cursor over CourseId and PagesPerDay for the rows of all users. The caller
	 * must close it.
	 */
	public Cursor selectPagesPerDay()
	{
		database = DatabaseManager.getInstance(Core.context());
		return database.select("LearnedCoursesConfiguration",
			new String[]{"CourseId", "PagesPerDay"},
			null, new String[]{}, null, null, null);
	}


	public boolean update(LearnedCoursesConfigurationEntity learnedCoursesConfigurationEntity,
		int courseId, int userId)
	{
		database = DatabaseManager.getInstance(Core.context());
		String[] args = new String[2];
		args[0] = Integer.toString(courseId);
		args[1] = Integer.toString(userId);
		return database.update("LearnedCoursesConfiguration", toContentValues(learnedCoursesConfigurationEntity),
			"CourseId=? AND UserId=?",
			args) > 0;
	}


	/**
	 * update Pages Per day in Settings Screen
	 *
	 * @param courseId        course id
	 * @param userId          user id
	 * @param selectedPerDayLimit selected number by the user
	 * @return true if update is successful, false otherwise
	 */
	public boolean updatePagesPerDay(int courseId, int userId, int selectedPerDayLimit)
	{
		database = DatabaseManager.getInstance(Core.context());
		ContentValues values = new ContentValues();

		values.put("PagesPerDay", selectedPerDayLimit);
		// The change is stamped with the current time, so a later getSynchronizables call with an
		// earlier lastDate picks these rows up.
		values.put("Modified", new DateTime().getMillis());

		// With -1, the value and timestamp go to every row of the user, each course row and the
		// global row alike. Any other id changes only that course's row.
		if(courseId != -1)
		{
			String[] args = new String[2];
			args[0] = Integer.toString(courseId);
			args[1] = Integer.toString(userId);
			return database.update("LearnedCoursesConfiguration", values,
				"CourseId=? AND UserId=?",
				args) > 0;
		}
		else // courseId == -1 -> Update für alle UserId-Fälle in der Tabelle
		{
			String[] args = new String[1];
			args[0] = Integer.toString(userId);
			return database.update("LearnedCoursesConfiguration", values,
				"UserId=?", args) > 0;
		}
	}

	/**
	 * update RepetitionsPerDay in Settings screen
	 *
	 * @param selectedRepetitionsPerDay number entered by the user
	 * @param userId         user id
	 * @param courseId       course id
	 * @return true if successfully updates, false otherwise
	 */
	public boolean updateRepetitionsPerDay(int courseId, int userId, int selectedRepetitionsPerDay)
	{
		database = DatabaseManager.getInstance(Core.context());
		ContentValues values = new ContentValues();

		values.put("RepetitionsPerDay", selectedRepetitionsPerDay);
		values.put("Modified", new DateTime().getMillis());

		// Returns false when no row matches. No row is inserted here, so a course without a
		// configuration row keeps its fallback values.
		if(courseId != -1)
		{
			String[] args = new String[2];
			args[0] = Integer.toString(courseId);
			args[1] = Integer.toString(userId);
			return database.update("LearnedCoursesConfiguration", values,
				"CourseId=? AND UserId=?",
				args) > 0;
		}
		else // courseId == -1 -> Update für alle UserId-Fälle in der Tabelle
		{
			String[] args = new String[1];
			args[0] = Integer.toString(userId);
			return database.update("LearnedCoursesConfiguration", values,
				"UserId=?", args) > 0;
		}
	}

	/**
	 * Filters by course only, so it returns the PagesPerDay of that course for every user. The
	 * caller owns the cursor and must close it.
	 */
	public Cursor selectPagesPerDay(int courseId)
	{
		database = DatabaseManager.getInstance(Core.context());
		String[] columns = {"PagesPerDay"};
		String[] args = new String[1];
		args[0] = Integer.toString(courseId);

		return database.select("LearnedCoursesConfiguration", columns,
			"CourseId = ?", args, null, null, null);

	}

	/**
	 * Returns every row of the user, including the CourseId -1 global row, through loadFromCursor,
	 * which closes the cursor.
	 */
	public LinkedList<LearnedCoursesConfigurationEntity> select(int currentUser)
	{
		database = DatabaseManager.getInstance(Core.context());
		String[] args = new String[]{String.valueOf(currentUser)};
		return loadFromCursor(database.select("LearnedCoursesConfiguration", null,
			"UserId = ?", args, null, null, null));
	}
}
