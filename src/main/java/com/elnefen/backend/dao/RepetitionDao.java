/*
 * Reads and writes rows of the Repetitions table and builds the lists of pages due for review on a
 * given day. Most query methods first store the shared database from DatabaseManager in the
 * inherited database field and then run a parameterised query; loadRepetitionsLimit reads that
 * field without setting it, so it depends on getMixedRepetitionCursor having run first. Cursors go
 * to reader methods: loadFromCursor and loadFromCursorUnique map full rows to RepetitionEntity by
 * column name, while the two-argument loadFromCursor and loadMixedRepetitionsIntoObject read
 * computed columns by position into review models. Days are integer day numbers from
 * DaysConverter, and Modified holds epoch milliseconds.
 */
package com.elnefen.backend.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.SparseArray;

import com.elnefen.appComponents.database.DatabaseConnection;
import com.elnefen.appComponents.database.DatabaseManager;
import com.elnefen.appComponents.database.DbConfig.TableRepetitionsConfig;
import com.elnefen.backend.localApi.api.learn.repetition.MixedRepetitionModel;
import com.elnefen.backend.localApi.api.learn.repetition.Repetition;
import com.elnefen.backend.localApi.utils.DaysConverter;
import com.elnefen.backend.model.api.course.enums.StatusType;
import com.elnefen.backend.model.table.course.TreeNodeEntity;
import com.elnefen.backend.model.table.learn.LearnedCourseEntity;
import com.elnefen.backend.model.table.learn.RepetitionEntity;
import com.elnefen.core.Core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Repetitions entity database manager.
 * See {@link RepetitionEntity}, {@link DatabaseConnection}.
 */

public class RepetitionDao extends DatabaseConnection {

	// it deletes the user's repetitions in the chosen course
	// whose pages have no learned page entry
	public int delete(int courseId, int userId) {
		database = DatabaseManager.getInstance(Core.context());
		// The values follow the placeholders in text order: the outer CourseId and UserId first,
		// then the subquery's UserId and CourseId, so the same two ids appear twice with their
		// order swapped.
		String[] args = new String[] { Integer.toString(courseId), Integer.toString(userId), Integer.toString(userId), Integer.toString(courseId) };
		// The LEFT JOIN with LP.PageNumber IS NULL keeps only repetitions that have no learned
		// page for the same user, course and page; the outer IN then matches on page number within
		// that same course and user.
		return database.delete("Repetitions", "CourseId = ? AND UserId = ? AND PageNumber IN (" 
					+ " SELECT R.PageNumber "
					+ " FROM Repetitions R LEFT JOIN LearnedPages LP ON (R.UserId = LP.UserId AND R.CourseId = LP.CourseId AND R.PageNumber = LP.PageNumber) "
					+ " WHERE R.UserId = ? AND R.CourseId = ? AND LP.PageNumber IS NULL"
					+ " )", args);
	}

	/**
	 * Removes repetitions of the course for every user whose Modified is at or before syncDate, so
	 * rows changed after that moment survive.
	 */
	public int delete(Date syncDate, int courseId) {
		database = DatabaseManager.getInstance(Core.context());
		// Modified is compared in milliseconds since the epoch, the same unit toContentValues
		// writes.
		String[] args = new String[] { Long.toString(syncDate.getTime()), Integer.toString(courseId) };
		return database.delete("Repetitions", "Modified<=? AND CourseId=?", args);
	}

	/**
	 * Removes all of the user's repetitions in the course, whether or not the pages were learned.
	 */
	public int deleteSimple(int courseId, int userId) {
		database = DatabaseManager.getInstance(Core.context());
		String[] args = new String[] { Integer.toString(courseId), Integer.toString(userId) };
		return database.delete("Repetitions", "CourseId=? AND UserId=? ", args);
	}

	/**
	 * The SQL ORDER BY decides which pages survive trimming, because each course keeps the first
	 * entries of its list; the shuffle then discards that order in the returned list.
	 */
	public List<MixedRepetitionModel> getMixedRepetitions() {
		Cursor cursor = null;
		List<MixedRepetitionModel> repetitions;
		try {
			cursor = getMixedRepetitionCursor();
			SparseArray<List<MixedRepetitionModel>> mappedModels = loadMixedRepetitionsIntoObject(cursor);
			repetitions = trimDataToRepetitionLimit(mappedModels);
			Collections.shuffle(repetitions);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return repetitions;
	}

	/**
	 * Returns full rows changed strictly after lastSyncDate, compared in milliseconds;
	 * loadFromCursor closes the cursor.
	 */
	public LinkedList<RepetitionEntity> getSynchronizables(int courseId, int userId, DateTime lastSyncDate) {
		database = DatabaseManager.getInstance(Core.context());
		String[] args = new String[] { Integer.toString(courseId), Integer.toString(userId), Long.toString(lastSyncDate.getMillis()) };
		Cursor cursor = database.select("Repetitions", null, "CourseId=? AND UserId=? AND Modified>?", args, null, null, null);
		return loadFromCursor(cursor);
	}

	public long insert(RepetitionEntity repetition) {
		database = DatabaseManager.getInstance(Core.context());
		return database.insert("Repetitions", toContentValues(repetition));
	}

	/**
	 * Returns pages due on day today: next repetition on or before today, or last repetition
	 * exactly today, skipping disabled pages, dismissed repetitions and pages whose learned date
	 * is today.
	 */
	public LinkedList<Repetition> select(int courseId, int userId, int today, String order) {
		database = DatabaseManager.getInstance(Core.context());

		// These seven columns are read by position in the two-argument loadFromCursor, so any
		// reordering must change both; IFNULL gives 0 for a page with no node in the default tree.
		String[] columns = new String[] {
				"P.Number",
				"IFNULL(TN.LT, 0)",
				"IFNULL(TN.RT, 0)",
				"IFNULL(TN.Depth, 0)",
				" R.LastRepetition = ? AS IntroducedToday ",
				" R.NextRepetition <= ? AS IsRepetition",
				" IFNULL(D.UserId > 0, 0) AS IsDrill"
		};

		String where = "P.CourseId = R.CourseId " +
				" AND P.Number = R.PageNumber " +
				" AND NOT P.Disabled " +
				" AND LP.UserId = R.UserId " +
				" AND LP.CourseId = R.CourseId " +
				" AND LP.PageNumber = R.PageNumber " +
				" AND LP.Date <> ? " +
				" AND R.UserId = ? " +
				" AND R.CourseId = ? " +
				" AND (R.NextRepetition <= ? OR R.LastRepetition = ?) " +
				" AND NOT R.Dismissed ";

		// The eight values follow the placeholders in text order: the two in the columns, the
		// drill date in the Drills join, then the where clause's learned date, user, course and
		// the two day checks.
		String[] whereArgs = new String[] { Integer.toString(today), Integer.toString(today), Integer.toString(today),
				Integer.toString(today), Integer.toString(userId), Integer.toString(courseId),
				Integer.toString(today), Integer.toString(today) };

		String groupBy = null;
		String having = null;
		// order must not be null, since equalsIgnoreCase is called on it; "interval" in any case
		// sorts by interval before tree position, and any other value sorts by tree position
		// first.
		String interval = order.equalsIgnoreCase("interval") ? "R.Interval, TN.LT" : "TN.LT, R.Interval";
		// Ascending sort puts IsRepetition 0 (introduced today but not yet due) before due rows,
		// and non-drills before drills.
		String orderBy = "IsRepetition, IsDrill, D.Counter, " + interval;

		// Although LearnedPages is left-joined, the where clause compares LP columns, so
		// repetitions without a learned page row are dropped.
		String from = "Repetitions R, Pages P ";
		from += " LEFT JOIN Trees T ON T.CourseId = P.CourseId AND T.IsDefault ";
		from += " LEFT JOIN TreeNodes TN ON TN.CourseId = T.CourseId AND TN.TreeNumber = T.Number AND TN.PageNumber = P.Number ";
		from += " LEFT JOIN LearnedPages LP ON LP.UserId = R.UserId AND LP.CourseId = R.CourseId AND LP.PageNumber = R.PageNumber ";
		// The drill join matches only unfinished drills dated today, so IsDrill is 1 only for
		// those.
		from += " LEFT JOIN Drills D ON D.UserId = LP.UserId AND D.CourseId = LP.CourseId AND D.PageNumber = LP.PageNumber AND NOT D.Done AND D.Date = ? ";

		Cursor cursor = database.select(from, columns, where, whereArgs, groupBy, having, orderBy);
		return loadFromCursor(cursor, courseId);
	}

	/**
	 * Finds the chapter of a page in the course's chosen tree: the page's node gives an LT..RT
	 * range, and the depth-1 node whose range encloses it is the chapter. For example, a page node
	 * with LT 5 and RT 6 lies inside a depth-1 node with LT 2 and RT 9.
	 */
	public int selectChapterPageNumber(int courseId, int pageNumber) throws  Exception {
		database = DatabaseManager.getInstance(Core.context());
		LearnedCourseEntity learnedCourse = new LearnedCourseDao().select(courseId);
		TreeNodeEntity treeNode = new TreeNodeDao().select(courseId, pageNumber, learnedCourse.getTreeNumber()).getFirst();
		String query = "SELECT PageNumber FROM TreeNodes"
				+ " WHERE CourseId = ? " +
				"  AND TreeNumber = ? " +
				"  AND LT <= ? " +
				"  AND RT >= ? " +
				"  AND Depth = 1"
				+ " LIMIT 1";
		String[] params = new String[4];
		params[0] = String.valueOf(courseId);
		params[1] = String.valueOf(learnedCourse.getTreeNumber());
		params[2] = String.valueOf(treeNode.getLt());
		params[3] = String.valueOf(treeNode.getRt());

		Cursor cursor =  database.rawQuery(query, params);

		Integer chapterNumber = null;
		// LIMIT 1 gives at most one row; the loop keeps the last row read.
		while (cursor.moveToNext()) {
			chapterNumber = cursor.getInt(0);
		}
		// A plain Exception signals that no depth-1 node encloses the page.
		if(chapterNumber == null)
			throw new Exception();

		return chapterNumber;
	}

	/**
	 * Counts due rows with rules close to select's, except that a repetition last done today
	 * counts only when an unfinished drill dated today exists for the page.
	 */
	public int selectRepsNumberToday(int courseId, int userId, int today) {
		database = DatabaseManager.getInstance(Core.context());

		String from = "Repetitions R ";
		from += " LEFT JOIN Pages P on P.CourseId = R.CourseId and P.Number = R.PageNumber ";
		from += " LEFT JOIN Trees T ON T.CourseId = P.CourseId AND T.IsDefault ";
		from += " LEFT JOIN TreeNodes TN on TN.CourseId = R.CourseId and TN.TreeNumber = T.Number AND TN.PageNumber = P.Number ";
		from += " LEFT JOIN LearnedPages LP on LP.UserId = R.UserId and LP.CourseId = R.CourseId AND LP.PageNumber = R.PageNumber ";
		// As in select, only unfinished drills dated today join, so D.Date is NULL otherwise and
		// the LastRepetition branch of the where clause fails.
		from += " LEFT JOIN Drills D ON D.UserId = LP.UserId AND D.CourseId = LP.CourseId AND D.PageNumber = LP.PageNumber AND NOT D.Done AND D.Date = ? ";

		String[] columns = new String[] { "Count(*)" };

		String where = "R.UserId = ? "
				+ " AND R.CourseId = ? "
				+ " AND NOT R.Dismissed "
				+ " AND (R.NextRepetition <= ? OR (R.LastRepetition = ? AND D.Date = ?)) "
				+ " AND NOT P.Disabled "
				+ " AND LP.Date <> ?";

		// The first value fills the drill date in the Drills join; then come user, course and the
		// four day checks in where-clause order.
		String[] whereArgs = new String[] { Integer.toString(today), Integer.toString(userId), Integer.toString(courseId),
				Integer.toString(today), Integer.toString(today), Integer.toString(today), Integer.toString(today) };

		String groupBy = null;
		String having = null;
		String orderBy = null;

		Cursor cursor =  database.select(from, columns, where, whereArgs, groupBy, having, orderBy);
		int result = 0;
		// A count query returns one row; result stays 0 if none is read.
		while (cursor.moveToNext()) {
			result = cursor.getInt(0);
		}
		cursor.close();
		return result;
	}

	/**
	 * Matches on course, user and page; returns false when no row matched, and no row is inserted
	 * in that case.
	 */
	public boolean update(RepetitionEntity repetition) {
		database = DatabaseManager.getInstance(Core.context());
		ContentValues values = toContentValues(repetition);
		String[] args = new String[] { Integer.toString(repetition.getCourseId()), Integer.toString(repetition.getUserId()), Integer.toString(repetition.getPageNumber()) };
		int updated = database.update("Repetitions", values, "CourseId=? AND UserId=? AND PageNumber=?", args);
		return (updated > 0);
	}

	/**
	 * Builds due pages across every course whose LearnedCourses status equals the ACTIVE ordinal,
	 * using each course's tree number from LearnedCourses rather than the default tree. GROUP BY
	 * collapses duplicate join rows to one per course and page number.
	 */
	private Cursor getMixedRepetitionCursor() {
		database = DatabaseManager.getInstance(Core.context());
		String rawQuery = "SELECT P.CourseId, P.Number, P.Name, P.Level, \n"
				+ "                 IFNULL(TN.LT, 0), \n"
				+ "                 IFNULL(TN.RT, 0), \n"
				+ "                 IFNULL(TN.Depth, 0), \n"
				+ "                 (R.LastRepetition = ?) AS IntroducedToday, \n"
				+ "                 (R.NextRepetition <= ?) AS IsRepetition, \n"
				+ "                 IFNULL(D.Date = ?, 0) AS IsDrill\n"
				+ "               FROM LearnedCourses LC, Repetitions R \n"
				+ "                 LEFT JOIN Pages P ON P.CourseId = R.CourseId AND P.Number = R.PageNumber "
				+ "             \n"
				+ "                 LEFT JOIN TreeNodes TN ON TN.CourseId = R.CourseId AND TN.TreeNumber = LC.TreeNumber AND TN.PageNumber = R.PageNumber \n"
				+ "                 LEFT JOIN LearnedPages LP ON LP.CourseId = R.CourseId AND LP.PageNumber = R.PageNumber \n"
				+ "                 LEFT JOIN Drills D ON D.CourseId = LP.CourseId AND D.PageNumber = LP.PageNumber AND D.Date = ? AND NOT D.Done \n"
				+ "               WHERE LC.CourseId = R.CourseId \n"
				+ "                 AND LC.Status = ?                     \n"
				+ "                 AND NOT R.Dismissed \n"
				+ "                 AND (? >= R.NextRepetition OR R.LastRepetition =?) \n"
				+ "                 AND NOT P.Disabled \n"
				+ "                 AND LP.Date <> ? \n\t\t\t\t GROUP BY LC.CourseId, P.Number\n"
				+ "               ORDER BY LC.CourseId,IsDrill, D.Counter, R.Interval, TN.LT";
		// The values follow the placeholders in text order: IntroducedToday, IsRepetition,
		// IsDrill, the drill join date, the status, the next-repetition check, the last-repetition
		// check and the learned-page date.
		String[] params = new String[8];
		int days = getTodayInDays();
		params[0] = String.valueOf(days);
		params[1] = String.valueOf(days);
		params[2] = String.valueOf(days);
		params[3] = String.valueOf(days);
		// The status is compared by enum ordinal, so reordering StatusType constants changes which
		// courses match.
		params[4] = String.valueOf(StatusType.ACTIVE.ordinal());
		params[5] = String.valueOf(getTodayInDays());
		params[6] = String.valueOf(getTodayInDays());
		params[7] = String.valueOf(getTodayInDays());
		return database.rawQuery(rawQuery, params);
	}

	private int getTodayInDays() {
		return DaysConverter.Companion.todayInDays();
	}

	/**
	 * Reads columns by position in the SELECT order of getMixedRepetitionCursor and groups the
	 * models into one list per course id.
	 */
	private SparseArray<List<MixedRepetitionModel>> loadMixedRepetitionsIntoObject(Cursor cursor) {
		SparseArray<List<MixedRepetitionModel>> courseArray = new SparseArray<>();
		MixedRepetitionModel repetition;
		int col = 0;
		while (cursor.moveToNext()) {
			repetition = new MixedRepetitionModel();
			int courseId = cursor.getInt(col++);
			repetition.setCourseId(courseId);
			repetition.setNumber(cursor.getInt(col++));
			repetition.setName(cursor.getString(col++));
			repetition.setLevel(null);
			// the Level column is not read
			col++;
			repetition.setLt(cursor.getInt(col++));
			repetition.setRt(cursor.getInt(col++));
			repetition.setDepth(cursor.getInt(col++));
			// Every row comes from Repetitions, so each page here is marked as already introduced.
			repetition.setIntroduced(true);
			repetition.setIntroducedToday(cursor.getInt(col++) > 0);
			repetition.setRepetition(cursor.getInt(col++) > 0);
			repetition.setDrill(cursor.getInt(col++) > 0);
			repetition.setMode();
			// The first row of a course creates its list; later rows append to it, so each list
			// keeps the SQL order within its course.
			List<MixedRepetitionModel> courseRepetitions = courseArray.get(courseId);
			if (courseRepetitions == null) {
				courseRepetitions = new ArrayList<>();
			}
			courseRepetitions.add(repetition);
			courseArray.put(courseId, courseRepetitions);
			// The column counter is reset so the next row is read from column 0.
			col = 0;
		}
		return courseArray;
	}

	/**
	 * Keeps the first limit entries of each course's list. For example, with limit 20, a course
	 * with 35 entries keeps 20, while a course with 8 makes subList throw
	 * IndexOutOfBoundsException and the catch adds all 8; a limit of 0 or less also falls into the
	 * catch, so nothing is trimmed.
	 */
	private List<MixedRepetitionModel> trimDataToRepetitionLimit(SparseArray<List<MixedRepetitionModel>> repetitionArray) {
		List<MixedRepetitionModel> repetitions = new ArrayList<>();
		int limit = loadRepetitionsLimit();
		List<MixedRepetitionModel> repetition;
		for (int i = 0; i < repetitionArray.size(); i++) {
			repetition = repetitionArray.get(repetitionArray.keyAt(i));
			try {
				if(limit <= 0) {
					throw new Exception();
				}
				repetitions.addAll(repetition.subList(0, limit));
			} catch (Exception ng) {
				repetitions.addAll(repetition);
			}
		}
		return repetitions;
	}

	/**
	 * Takes the single highest RepetitionsPerDay across all configuration rows and applies it to
	 * every course; an empty table gives 0 through IFNULL, which means no trimming.
	 */
	private int loadRepetitionsLimit() {
		Cursor cursor = null;
		try {
			// Uses the database field as last set, here by getMixedRepetitionCursor earlier in the
			// same call chain.
			cursor = database.rawQuery("SELECT IFNULL(MAX(RepetitionsPerDay), 0) FROM LearnedCoursesConfiguration;", null);
			cursor.moveToNext();
			return cursor.getInt(0);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Column names come from the TableRepetitionsConfig constant names, so they must match the
	 * table's columns.
	 */
	private ContentValues toContentValues(RepetitionEntity repetition) {
		ContentValues values = new ContentValues();
		values.put(TableRepetitionsConfig.UserId.name(), repetition.getUserId());
		values.put(TableRepetitionsConfig.CourseId.name(), repetition.getCourseId());
		values.put(TableRepetitionsConfig.PageNumber.name(), repetition.getPageNumber());
		values.put(TableRepetitionsConfig.LastRepetition.name(), repetition.getLastRepetition());
		values.put(TableRepetitionsConfig.Interval.name(), repetition.getInterval());
		values.put(TableRepetitionsConfig.NextRepetition.name(), repetition.getNextRepetition());
		values.put(TableRepetitionsConfig.AFactor.name(), repetition.getAFactor());
		values.put(TableRepetitionsConfig.UFactor.name(), repetition.getUFactor());
		values.put(TableRepetitionsConfig.EstimatedFI.name(), repetition.getEstimatedFi());
		values.put(TableRepetitionsConfig.ExpectedFI.name(), repetition.getExpectedFi());
		values.put(TableRepetitionsConfig.NormalizedGrade.name(), repetition.getNormalizedGrade());
		values.put(TableRepetitionsConfig.FirstGrade.name(), repetition.getFirstGrade());
		values.put(TableRepetitionsConfig.Grades.name(), repetition.getGrades());
		values.put(TableRepetitionsConfig.Lapses.name(), repetition.getLapses());
		values.put(TableRepetitionsConfig.Repetitions.name(), repetition.getRepetitions());
		values.put(TableRepetitionsConfig.RepetitionsCategory.name(), repetition.getRepetitionsCategory());
		values.put(TableRepetitionsConfig.IntervalHistory.name(), repetition.getIntervalHistory());
		values.put(TableRepetitionsConfig.Dismissed.name(), repetition.isDismissed());
		// Modified is stored in milliseconds, the unit that the sync delete and getSynchronizables
		// compare against.
		values.put(TableRepetitionsConfig.Modified.name(), repetition.getModified().getMillis());
		return values;
	}

	/**
	 * Columns are looked up by name, so the cursor must cover full Repetitions rows, as the null
	 * column lists in the callers give; the cursor is closed before returning.
	 */
	public LinkedList<RepetitionEntity> loadFromCursor(Cursor cursor) {
		LinkedList<RepetitionEntity> repetitions = new LinkedList<>();
		while (cursor.moveToNext()) {
			RepetitionEntity repetition = new RepetitionEntity();
			repetition.setUserId(cursor.getInt(cursor.getColumnIndex(TableRepetitionsConfig.UserId.name())));
			repetition.setCourseId(cursor.getInt(cursor.getColumnIndex(TableRepetitionsConfig.CourseId.name())));
			repetition.setPageNumber(cursor.getInt(cursor.getColumnIndex(TableRepetitionsConfig.PageNumber.name())));
			repetition.setLastRepetition(cursor.getInt(cursor.getColumnIndex(TableRepetitionsConfig.LastRepetition.name())));
			repetition.setInterval(cursor.getInt(cursor.getColumnIndex(TableRepetitionsConfig.Interval.name())));
			repetition.setNextRepetition(cursor.getInt(cursor.getColumnIndex(TableRepetitionsConfig.NextRepetition.name())));
			repetition.setAFactor(cursor.getFloat(cursor.getColumnIndex(TableRepetitionsConfig.AFactor.name())));
			repetition.setUFactor(cursor.getFloat(cursor.getColumnIndex(TableRepetitionsConfig.UFactor.name())));
			repetition.setEstimatedFi(cursor.getFloat(cursor.getColumnIndex(TableRepetitionsConfig.EstimatedFI.name())));
			repetition.setExpectedFi(cursor.getFloat(cursor.getColumnIndex(TableRepetitionsConfig.ExpectedFI.name())));
			repetition.setNormalizedGrade(cursor.getFloat(cursor.getColumnIndex(TableRepetitionsConfig.NormalizedGrade.name())));
			repetition.setFirstGrade(cursor.getShort(cursor.getColumnIndex(TableRepetitionsConfig.FirstGrade.name())));
			repetition.setGrades(cursor.getInt(cursor.getColumnIndex(TableRepetitionsConfig.Grades.name())));
			repetition.setLapses(cursor.getShort(cursor.getColumnIndex(TableRepetitionsConfig.Lapses.name())));
			repetition.setRepetitions(cursor.getShort(cursor.getColumnIndex(TableRepetitionsConfig.Repetitions.name())));
			repetition.setRepetitionsCategory(cursor.getShort(cursor.getColumnIndex(TableRepetitionsConfig.RepetitionsCategory.name())));
			repetition.setIntervalHistory(cursor.getString(cursor.getColumnIndex(TableRepetitionsConfig.IntervalHistory.name())));
			repetition.setDismissed(cursor.getInt(cursor.getColumnIndex(TableRepetitionsConfig.Dismissed.name())));
			// Modified is read as a string and parsed; a NULL value would make Long.parseLong
			// throw NumberFormatException.
			repetition.setModified(Long.parseLong(cursor.getString(cursor.getColumnIndex(TableRepetitionsConfig.Modified.name()))));
			repetitions.add(repetition);
		}
		cursor.close();
		return repetitions;
	}

	/**
	 * Reads the seven columns of select by position; the course id is passed in because the query
	 * does not return it.
	 */
	private LinkedList<Repetition> loadFromCursor(Cursor cursor, int courseId) {
		LinkedList<Repetition> repetitions = new LinkedList<>();
		while (cursor.moveToNext()) {
			Repetition repetition = new Repetition();
			repetition.setCourseId(courseId);
			repetition.setDepth(cursor.getInt(3));
			repetition.setNumber(cursor.getInt(0));
			repetition.setLt(cursor.getInt(1));
			repetition.setRt(cursor.getInt(2));
			repetition.setIntroducedToday(cursor.getInt(4));
			repetition.setRepetition(cursor.getInt(5));
			repetition.setDrill(cursor.getInt(6));
			repetition.setMode();
			repetitions.add(repetition);
		}
		cursor.close();
		return repetitions;
	}

	/**
	 * Each row overwrites the previous one, so the last row is returned, or null when the cursor
	 * is empty.
	 */
	public RepetitionEntity loadFromCursorUnique(Cursor cursor) {
		RepetitionEntity repetition =null;
		while (cursor.moveToNext()) {
			 repetition = new RepetitionEntity();
			repetition.setUserId(cursor.getInt(cursor.getColumnIndex(TableRepetitionsConfig.UserId.name())));
			repetition.setCourseId(cursor.getInt(cursor.getColumnIndex(TableRepetitionsConfig.CourseId.name())));
			repetition.setPageNumber(cursor.getInt(cursor.getColumnIndex(TableRepetitionsConfig.PageNumber.name())));
			repetition.setLastRepetition(cursor.getInt(cursor.getColumnIndex(TableRepetitionsConfig.LastRepetition.name())));
			repetition.setInterval(cursor.getInt(cursor.getColumnIndex(TableRepetitionsConfig.Interval.name())));
			repetition.setNextRepetition(cursor.getInt(cursor.getColumnIndex(TableRepetitionsConfig.NextRepetition.name())));
			repetition.setAFactor(cursor.getFloat(cursor.getColumnIndex(TableRepetitionsConfig.AFactor.name())));
			repetition.setUFactor(cursor.getFloat(cursor.getColumnIndex(TableRepetitionsConfig.UFactor.name())));
			repetition.setEstimatedFi(cursor.getFloat(cursor.getColumnIndex(TableRepetitionsConfig.EstimatedFI.name())));
			repetition.setExpectedFi(cursor.getFloat(cursor.getColumnIndex(TableRepetitionsConfig.ExpectedFI.name())));
			repetition.setNormalizedGrade(cursor.getFloat(cursor.getColumnIndex(TableRepetitionsConfig.NormalizedGrade.name())));
			repetition.setFirstGrade(cursor.getShort(cursor.getColumnIndex(TableRepetitionsConfig.FirstGrade.name())));
			repetition.setGrades(cursor.getInt(cursor.getColumnIndex(TableRepetitionsConfig.Grades.name())));
			repetition.setLapses(cursor.getShort(cursor.getColumnIndex(TableRepetitionsConfig.Lapses.name())));
			repetition.setRepetitions(cursor.getShort(cursor.getColumnIndex(TableRepetitionsConfig.Repetitions.name())));
			repetition.setRepetitionsCategory(cursor.getShort(cursor.getColumnIndex(TableRepetitionsConfig.RepetitionsCategory.name())));
			repetition.setIntervalHistory(cursor.getString(cursor.getColumnIndex(TableRepetitionsConfig.IntervalHistory.name())));
			repetition.setDismissed(cursor.getInt(cursor.getColumnIndex(TableRepetitionsConfig.Dismissed.name())));
			repetition.setModified(Long.parseLong(cursor.getString(cursor.getColumnIndex(TableRepetitionsConfig.Modified.name()))));
		}
		cursor.close();
		return repetition;
	}



	/**
	 * The key is course, user and page, so at most one row is expected; returns null when the page
	 * has no repetition.
	 */
	public RepetitionEntity select(int courseId, int userId, int pageId) {
		database = DatabaseManager.getInstance(Core.context());
		String[] args = new String[] { Integer.toString(courseId), Integer.toString(userId), Integer.toString(pageId) };
		Cursor cursor = database.select("Repetitions", null, "CourseId=? AND UserId=? AND PageNumber=?", args, null, null, null);
		return loadFromCursorUnique(cursor);
	}

}
