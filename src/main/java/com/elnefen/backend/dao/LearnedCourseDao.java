/*
 * Reads and writes the LearnedCourses table, which links a user to a course with progress,
 * scheduling and synchronization fields. It also runs SQL reports that join that table with
 * courses, pages, tree nodes, learned pages, repetitions, drills and per-day settings. Every
 * public method first refreshes the inherited database handle from DatabaseManager with the
 * application context, then either maps rows into entities through the private loaders or hands a
 * raw Cursor to the caller. The loaders close their cursor themselves, while methods that return a
 * Cursor leave closing to the caller. Writes go through toContentValues, and most report queries
 * bind today's value from DaysConverter in the order their question marks appear in the final SQL.
 */
package com.elnefen.backend.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.elnefen.appComponents.database.DatabaseConnection;
import com.elnefen.appComponents.database.DatabaseManager;
import com.elnefen.appComponents.database.DbConfig;
import net.elnefen.util.language.Language;
import com.elnefen.backend.externalApi.withSession.requestModel.RestRemoteLearntCoursesModel;
import com.elnefen.backend.learnLogic.learn.AndroidRecordDataFactory;
import com.elnefen.backend.learnLogic.learn.SynchronizationRecordDataFactory;
import com.elnefen.backend.localApi.utils.DaysConverter;
import com.elnefen.backend.model.api.course.enums.CourseType;
import com.elnefen.backend.model.api.course.enums.StatusType;
import com.elnefen.backend.model.api.learncourses.LearntCoursesEntity;
import com.elnefen.backend.model.table.learn.LearnedCourseEntity;
import com.elnefen.core.Core;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.elnefen.common.algorithm.model.OptimizationRecord;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import timber.log.Timber;

/**
 * Relies on the database field inherited from DatabaseConnection; because each method reassigns it
 * before use, no method depends on an earlier call having set it up.
 */
public class LearnedCourseDao extends DatabaseConnection {


    /**
     * Supplies the integer from DaysConverter.todayInDays, which the report queries bind wherever
     * they compare NextRepetition, LastRepetition, LearnedPages.Date or Drills.Date with today.
     */
    private int getTodayInDays() {
        return DaysConverter.todayInDays();
    }

    /**
     * Builds one LearntCoursesEntity from the joined row produced by selectLearntCourse. If the
     * cursor holds several rows, each overwrites the previous one, so the last row wins; an empty
     * cursor yields null. The cursor is closed here, so the caller must not read it afterwards.
     */
    private LearntCoursesEntity loadFromCursor(Cursor cursor, int courseId, int userId) {
        LearntCoursesEntity learntCoursesEntity = null;
        while (cursor.moveToNext()) {
            learntCoursesEntity = new LearntCoursesEntity();
            learntCoursesEntity.setLastPageNumber(cursor.getInt(cursor.getColumnIndex(DbConfig.TableLearnedCoursesConfig.LastPageNum.name())));
            learntCoursesEntity.setCourseId(cursor.getInt(cursor.getColumnIndex(DbConfig.TableLearnedCoursesConfig.CourseId.name())));
            learntCoursesEntity.setUserId(cursor.getInt(cursor.getColumnIndex(DbConfig.TableLearnedCoursesConfig.UserId.name())));
            // The language, pages-per-day, title and type columns come from the tables joined in
            // selectLearntCourse, so they are looked up by their bare column names.
            learntCoursesEntity.setLanguageSource(Language.fromInt(cursor.getInt(cursor.getColumnIndex("LangSource"))));
            learntCoursesEntity.setLanguageTaught(Language.fromInt(cursor.getInt(cursor.getColumnIndex("LangTaught"))));
            learntCoursesEntity.setPagePerDay(cursor.getInt(cursor.getColumnIndex("PagesPerDay")));
            learntCoursesEntity.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
            learntCoursesEntity.setType(CourseType.fromInt(cursor.getInt(cursor.getColumnIndex("Type"))));
            learntCoursesEntity.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
            // Derived flag: 1 only when the type parsed from the Type column equals
            // CourseType.MOVIE, and 0 for any other value, including when fromInt yields no type.
            learntCoursesEntity.setIsMovieCourses(learntCoursesEntity.getType() == CourseType.MOVIE ? 1 : 0);
        }
        cursor.close();
        return learntCoursesEntity;
    }


    /**
     * Maps LearnedCourses rows into a single entity, used by both select overloads that look up
     * one course. With several rows the last one is kept, and with none the result is null; the
     * cursor is closed either way.
     */
    private LearnedCourseEntity loadFromCursorUnique(Cursor cursor) {
        LearnedCourseEntity learnedCourseEntity = null;
        while (cursor.moveToNext()) {
            learnedCourseEntity = new LearnedCourseEntity();
            learnedCourseEntity.setUserId(cursor.getInt(cursor.getColumnIndex(DbConfig.TableLearnedCoursesConfig.UserId.name())));
            learnedCourseEntity.setCourseId(cursor.getInt(cursor.getColumnIndex(DbConfig.TableLearnedCoursesConfig.CourseId.name())));
            learnedCourseEntity.setTreeNumber(cursor.getInt(cursor.getColumnIndex(DbConfig.TableLearnedCoursesConfig.TreeNumber.name())));
            learnedCourseEntity.setToday(cursor.getInt(cursor.getColumnIndex(DbConfig.TableLearnedCoursesConfig.Today.name())));
            learnedCourseEntity.setTodayDone(cursor.getInt(cursor.getColumnIndex(DbConfig.TableLearnedCoursesConfig.TodayDone.name())));
            learnedCourseEntity.setLastPageNum(cursor.getInt(cursor.getColumnIndex(DbConfig.TableLearnedCoursesConfig.LastPageNum.name())));
            learnedCourseEntity.setSelectedUnitNumber(cursor.getInt(cursor.getColumnIndex(DbConfig.TableLearnedCoursesConfig.SelectedUnitNumber.name())));
            learnedCourseEntity.setRequestedFI(cursor.getFloat(cursor.getColumnIndex(DbConfig.TableLearnedCoursesConfig.RequestedFI.name())));
            // OptRec is kept as the raw stored blob; it is only decoded when an entity is written
            // back through toContentValues.
            learnedCourseEntity.setOptRec(cursor.getBlob(cursor.getColumnIndex(DbConfig.TableLearnedCoursesConfig.OptRec.name())));
            learnedCourseEntity.setFlags(cursor.getInt(cursor.getColumnIndex(DbConfig.TableLearnedCoursesConfig.Flags.name())));
            learnedCourseEntity.setRevision(cursor.getInt(cursor.getColumnIndex(DbConfig.TableLearnedCoursesConfig.Revision.name())));
            // Modified and LastSynchronized are stored by toContentValues as epoch milliseconds
            // and read back as text. A NULL in either column makes Long.parseLong throw
            // NumberFormatException, so the rows loaded here need both values set.
            learnedCourseEntity.setModified(Long.parseLong(cursor.getString(cursor.getColumnIndex(DbConfig.TableLearnedCoursesConfig.Modified.name()))));
            learnedCourseEntity.setLastSynchronized(Long.parseLong(cursor.getString(cursor.getColumnIndex(DbConfig.TableLearnedCoursesConfig.LastSynchronized.name()))));
            learnedCourseEntity.setStatus(StatusType.fromInt(cursor.getInt(cursor.getColumnIndex(DbConfig.TableLearnedCoursesConfig.Status.name()))));
        }
        cursor.close();
        // When fromInt gave null for the stored status, the entity reports UNDEFINED, so callers
        // can compare status without a null check. The check runs after the loop, so it only
        // concerns the row that was kept.
        if (learnedCourseEntity != null && learnedCourseEntity.getStatus() == null) {
            learnedCourseEntity.setStatus(StatusType.UNDEFINED);
        }
        return learnedCourseEntity;
    }

    /**
     * Turns an entity into column values for insert and both update overloads. Null fields are
     * left out, so an update keeps the stored value of those columns and an insert lets them take
     * the table defaults. OptRec is the exception: a null blob is written as an explicit NULL, so
     * updating with an entity that lacks OptRec clears the stored record.
     */
    private ContentValues toContentValues(LearnedCourseEntity learnedCourse) {
        ContentValues contentValues = new ContentValues();

        // The record is converted to the synchronization format, but the result is not stored.
        if (learnedCourse.getOptRec() != null) {
            OptimizationRecord optimizationRecord = new AndroidRecordDataFactory()
                    .createDeserializer()
                    .deserialize(learnedCourse.getOptRec());
            new SynchronizationRecordDataFactory()
                    .createSerializer()
                    .serialize(optimizationRecord);
        }
            if (learnedCourse.getUserId() != null) {
                contentValues.put(DbConfig.TableLearnedCoursesConfig.UserId.name(), learnedCourse.getUserId());
            }


        if (learnedCourse.getCourseId() != null) {
            contentValues.put(DbConfig.TableLearnedCoursesConfig.CourseId.name(), learnedCourse.getCourseId());
        }
        if (learnedCourse.getTreeNumber() != null) {
            contentValues.put(DbConfig.TableLearnedCoursesConfig.TreeNumber.name(), learnedCourse.getTreeNumber());
        }
        if (learnedCourse.getToday() != null) {
            contentValues.put(DbConfig.TableLearnedCoursesConfig.Today.name(), learnedCourse.getToday());
        }
        if (learnedCourse.getTodayDone() != null) {
            contentValues.put(DbConfig.TableLearnedCoursesConfig.TodayDone.name(), learnedCourse.getTodayDone());
        }
        if (learnedCourse.getLastPageNum() != null) {
            contentValues.put(DbConfig.TableLearnedCoursesConfig.LastPageNum.name(), learnedCourse.getLastPageNum());
        }
        if (learnedCourse.getSelectedUnitNumber() != null) {
            contentValues.put(DbConfig.TableLearnedCoursesConfig.SelectedUnitNumber.name(), learnedCourse.getSelectedUnitNumber());
        }
        if (learnedCourse.getRequestedFI() != null) {
            contentValues.put(DbConfig.TableLearnedCoursesConfig.RequestedFI.name(), learnedCourse.getRequestedFI());
        }
        if (learnedCourse.getOptRec() != null) {
            contentValues.put(DbConfig.TableLearnedCoursesConfig.OptRec.name(), learnedCourse.getOptRec());
        } else {
            contentValues.putNull(DbConfig.TableLearnedCoursesConfig.OptRec.name());
        }
        if (learnedCourse.getFlags() != null) {
            contentValues.put(DbConfig.TableLearnedCoursesConfig.Flags.name(), learnedCourse.getFlags());
        }
        if (learnedCourse.getRevision() != null) {
            contentValues.put(DbConfig.TableLearnedCoursesConfig.Revision.name(), learnedCourse.getRevision());
        }
        // DateTime fields are stored as epoch milliseconds, the form the loaders parse back with
        // Long.parseLong and getSynchronizables compares against.
        if (learnedCourse.getModified() != null) {
            contentValues.put(DbConfig.TableLearnedCoursesConfig.Modified.name(), learnedCourse.getModified().getMillis());
        }
        if (learnedCourse.getLastSynchronized() != null) {
            contentValues.put(DbConfig.TableLearnedCoursesConfig.LastSynchronized.name(), learnedCourse.getLastSynchronized().getMillis());
        }
        // Status is written in its toInt() form.
        if (learnedCourse.getStatus() != null) {
            contentValues.put(DbConfig.TableLearnedCoursesConfig.Status.name(), learnedCourse.getStatus().toInt());
        }
        return contentValues;
    }


    /**
     * Answers whether a row exists for the course and user. The EXISTS subquery sits in the column
     * list, so the two bound values fill its placeholders. The outer query runs over
     * LearnedCourses without a filter and returns the same 0 or 1 once per stored row.
     */
    public boolean checkIfExist(int courseId, int userId) {
        database = DatabaseManager.getInstance(Core.context());

        String[] columns = {"EXISTS (SELECT 1 FROM LearnedCourses WHERE CourseId = ? AND UserId = ?)"};
        String[] values = {Integer.toString(courseId), Integer.toString(userId)};
        boolean exist = false;
        Cursor query = database.select("LearnedCourses", columns, null, values, null, null, null);

        // Only the first row decides. For example, with three stored rows and a matching pair, the
        // first row holds 1, the cursor is closed and true is returned at once.
        while (query.moveToNext()) {
            exist = query.getInt(0) == 1;
            query.close();

            return exist;
        }

        // Reached only when the outer query returned no rows, which happens when LearnedCourses is
        // empty; the answer is then false.
        query.close();

        return exist;
    }

    /**
     * Removes the row for this course and user, and returns the count from the database handle's
     * delete (0 when nothing matched).
     */
    public int delete(int coursesId, int userId) {
        database = DatabaseManager.getInstance(Core.context());

        String[] values = {Integer.toString(coursesId), Integer.toString(userId)};

        return database.delete("LearnedCourses", "CourseId=? AND UserId=? ", values);
    }


    /**
     * Returns the course and user rows whose Modified value is strictly later than dateTime, both
     * compared as epoch milliseconds. A row modified exactly at dateTime is excluded, and no match
     * gives an empty list.
     */
    public LinkedList<LearnedCourseEntity> getSynchronizables(int coursesId, int userId, DateTime dateTime) {
        database = DatabaseManager.getInstance(Core.context());

        String[] values = {Integer.toString(coursesId), Integer.toString(userId), Long.toString(dateTime.getMillis())};
        Cursor query = database.select("LearnedCourses", null, "CourseId=? AND UserId=? AND Modified>?", values, null, null, null);

        return loadFromCursor(query);
    }

    /**
     * Inserts only the entity's non-null fields (plus OptRec, possibly as NULL) and returns what
     * the database handle's insert returns.
     */
    public long insert(LearnedCourseEntity learnedCourse) {
        database = DatabaseManager.getInstance(Core.context());
        return database.insert("LearnedCourses", toContentValues(learnedCourse));
    }

    /**
     * Looks up the row for one course and user; null when the pair has no row.
     */
    public LearnedCourseEntity select(int coursesId, int userId) {
        database = DatabaseManager.getInstance(Core.context());

        String[] values = {Integer.toString(coursesId), Integer.toString(userId)};
        Cursor query = database.select("LearnedCourses", null, "CourseId=? AND UserId=?", values, null, null, null);
        return loadFromCursorUnique(query);
    }

    /**
     * Returns every user's rows whose Status equals the ordinal position of ACTIVE, bound as text;
     * an empty list when none match.
     */
    public LinkedList<LearnedCourseEntity> selectActive() {
        database = DatabaseManager.getInstance(Core.context());

        String query = "Select * from LearnedCourses WHERE LearnedCourses.Status = ?;";

        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(StatusType.ACTIVE.ordinal())});
        return loadFromCursor(cursor);
    }

    /**
     * Builds one upload model per active course, pairing the course Guid from Courses with the
     * LastSynchronized value of its LearnedCourses row. The inner join drops learned rows without
     * a matching course. As in selectActive, the status is bound as ACTIVE's ordinal position.
     */
    public List<RestRemoteLearntCoursesModel> selectActiveCourses() {
        database = DatabaseManager.getInstance(Core.context());
        String query = "SELECT Courses.Guid AS guid, LearnedCourses.LastSynchronized AS date" +
                " FROM Courses" +
                " INNER JOIN LearnedCourses" +
                " ON Courses.Id = LearnedCourses.CourseId" +
                " WHERE LearnedCourses.Status = ?";
        Cursor data = database.rawQuery(query, new String[]{String.valueOf(StatusType.ACTIVE.ordinal())});

        // moveToFirst fails on an empty result, so both a null cursor and a query with no rows
        // lead to a new empty list rather than null.
        if (data != null && data.moveToFirst()) {
            List<RestRemoteLearntCoursesModel> uploadModels = new ArrayList<>();
            // Column positions are resolved once through the aliases guid and date, rather than
            // once per row.
            int guidIndex = data.getColumnIndex("guid");
            int dateIndex = data.getColumnIndex("date");
            do {
                // LastSynchronized holds epoch milliseconds as text. It is turned into a UTC Joda
                // DateTime, whose toString gives ISO-8601 text for dateFrom. A NULL value here
                // makes parseLong throw.
                long dateFrom = Long.parseLong(data.getString(dateIndex));
                String guid = data.getString(guidIndex);

                DateTime jodaTime = new DateTime(dateFrom, DateTimeZone.UTC);

                RestRemoteLearntCoursesModel model = new RestRemoteLearntCoursesModel();
                model.setGuid(guid);
                model.setDateFrom(jodaTime.toString());
                uploadModels.add(model);
            } while (data.moveToNext());

            data.close();
            return uploadModels;
        } else {
            if (data != null) {
                data.close();
            }
            return new ArrayList<>();
        }
    }

    /**
     * Counts pages per course for one user, returning a cursor of course id and AllPages. The CASE
     * picks the rule by course type. For CourseType.BASE every enabled page counts; for other
     * types only pages matched to a node of depth 2 or more in the user's selected tree
     * (LC.TreeNumber) count, because COUNT skips the NULLs the LEFT JOIN leaves. For example, 10
     * enabled pages with 6 matching one node each give 6 for a non-base course and 10 for a base
     * course. The caller closes the cursor.
     */
    public Cursor selectAllPages(int userId) {
        database = DatabaseManager.getInstance(Core.context());

        String[] columns = {" C.Id", "CASE WHEN C.Type = ? THEN" +
                " COUNT(P.CourseId)" +
                " ELSE " +
                "COUNT(TN.CourseId) " +
                "END AS 'AllPages'"};

        // Placeholders bind in the order they appear in the final SQL. The one in the CASE column
        // comes before the WHERE clause, so the BASE type value must precede userId.
        String[] values = {Integer.toString(CourseType.BASE.toInt()), Integer.toString(userId)};

        // Courses, LearnedCourses and Pages are comma-joined, with their conditions in the WHERE
        // text; the LC.CourseId argument groups the rows so that each course gets one count.
        return database.select("Courses C, LearnedCourses LC, Pages P" +
                        "  LEFT JOIN TreeNodes TN ON TN.CourseId = LC.CourseId AND TN.TreeNumber = LC.TreeNumber" +
                        " AND TN.PageNumber = P.Number" +
                        " AND TN.Depth >= 2",
                columns,
                "LC.CourseId = C.Id" +
                        "  AND LC.UserId = ? " +
                        " AND P.CourseId = LC.CourseId" +
                        "  AND NOT P.Disabled ", values, "LC.CourseId", null, null);
    }

    /**
     * Works like selectAllPages but only counts pages that the user has a LearnedPages row for,
     * giving IntroducedPages per course. For non-base courses, the tree-node test uses the learned
     * page's number. Bound order is again the BASE type for the CASE, then userId.
     */
    public Cursor selectIntroducedPages(int userId) {
        database = DatabaseManager.getInstance(Core.context());

        String[] columns = {"C.Id",
                "CASE WHEN C.Type = ? THEN " +
                        "COUNT(LP.CourseId) " +
                        "ELSE COUNT(TN.CourseId) " +
                        "END AS 'IntroducedPages'"
        };

        String[] values = {Integer.toString(CourseType.BASE.toInt()), Integer.toString(userId)};

        return database.select("Courses C, LearnedCourses LC, Pages P, LearnedPages LP" +
                        "   LEFT JOIN TreeNodes TN ON TN.CourseId = C.Id AND TN.TreeNumber = LC.TreeNumber" +
                        " AND TN.PageNumber = LP.PageNumber" +
                        " AND TN.Depth >= 2 ",
                columns,
                "LC.CourseId = C.Id" +
                        "  AND LC.UserId = ? " +
                        " AND P.CourseId = LC.CourseId" +
                        "  AND NOT P.Disabled " +
                        " AND LP.UserId = LC.UserId " +
                        " AND LP.CourseId = LC.CourseId " +
                        " AND LP.PageNumber = P.Number ", values, "LP.CourseId", null, null);
    }

    /**
     * Reads one course's last page, languages, pages per day, title and type for a user by joining
     * LearnedCourses with Courses and LearnedCoursesConfiguration. A course with no configuration
     * row falls out of the inner join, so the loader returns null. Grouping by course keeps a
     * single row.
     */
    public LearntCoursesEntity selectLearntCourse(int courseId, int userId) {
        database = DatabaseManager.getInstance(Core.context());

        // Columns without a table prefix, such as Title or PagesPerDay, must exist in only one of
        // the joined tables, or SQLite rejects them as ambiguous.
        String[] columns = {"LC.UserId", "LC.CourseId", "LastPageNum", "LangSource", "LangTaught", "PagesPerDay", "Title", "Type"};

        String[] values = {Integer.toString(courseId),
                Integer.toString(userId)};

        Cursor cursor = database.select("LearnedCourses AS LC" +
                        " JOIN Courses AS C ON C.Id=LC.CourseId" +
                        "  JOIN LearnedCoursesConfiguration AS LCC ON LC.CourseId=LCC.CourseId",
                columns, "LC.CourseId=?" +
                        " AND LC.UserId=?", values, "LC.CourseId", null, null);
        return loadFromCursor(cursor, courseId, userId);
    }


    /**
     * Lists every course the user has joined, one row per course. Each row holds course metadata,
     * progress fields and the Guid of the tree the user selected (LC.TreeNumber). The LEFT JOINs
     * to pages, tree nodes, learned pages and configuration never remove a course; they only
     * multiply its rows, which the LC.CourseId grouping collapses again.
     */
    public Cursor selectLearntCourses(int userId) {
        database = DatabaseManager.getInstance(Core.context());

        // Readers go by position: LC.CourseId is column 0, and both C.Guid and T.Guid carry the
        // name Guid.
        String[] columns = {"LC.CourseId",
                " C.Guid",
                " C.Type",
                " C.Title",
                " C.TitlePrefix",
                " C.TitleSubtitle",
                " C.Path",
                " C.Author",
                " LC.Status",
                " C.Version",
                " C.Logo",
                " LC.LastSynchronized",
                " C.CreateDate",
                " C.RightsOwner",
                " LC.TreeNumber",
                " C.OwnerId",
                " LC.LastPageNum",
                " C.LangSource",
                " C.LangTaught",
                " T.Guid",
                " C.DefaultExerciseConfiguration"};

        String[] values = {Integer.toString(userId)};
        Cursor cursorLearntCourses = null;

        // On a query error the exception is printed and null is returned, so callers must handle a
        // null cursor as well as an empty one.
        try {
            cursorLearntCourses = database.select(" LearnedCourses LC, Courses C" +
                            "  LEFT JOIN Pages P ON P.CourseId = LC.CourseId" +
                            " AND NOT P.Disabled" +
                            "  LEFT JOIN Trees T ON T.CourseId = LC.CourseId" +
                            " AND T.Number = LC.TreeNumber" +
                            "  LEFT JOIN TreeNodes TN ON TN.CourseId = LC.CourseId" +
                            " AND TN.PageNumber = P.Number" +
                            " AND TN.TreeNumber = T.Number" +
                            " AND TN.Depth >= 2" +
                            "  LEFT JOIN LearnedPages LP ON LP.UserId = LC.UserId" +
                            " AND LP.CourseId = LC.CourseId" +
                            " AND LP.PageNumber = TN.PageNumber" +
                            "  LEFT JOIN LearnedCoursesConfiguration LCC ON LCC.UserId = LC.UserId" +
                            " AND LCC.CourseId = LC.CourseId ",
                    columns, "LC.UserId = ? AND LC.CourseId=C.Id", values, "LC.CourseId", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return cursorLearntCourses;
    }

    /**
     * Gives the same report for a single course, with two differences. The tree is the course's
     * default tree (T.IsDefault) rather than the user's selected one. The column order also
     * differs: C.Guid comes first and C.Id appears third from the end, so position-based readers
     * cannot share indexes between the two overloads.
     */
    public Cursor selectLearntCourses(int userId, int courseId) {
        database = DatabaseManager.getInstance(Core.context());

        String[] columns = {" C.Guid",
                " C.Type",
                " C.Title",
                " C.TitlePrefix",
                " C.TitleSubtitle",
                " C.Path",
                " C.Author",
                " LC.Status",
                " C.Version",
                " C.Logo",
                " LC.LastSynchronized",
                " C.CreateDate",
                " C.RightsOwner",
                " LC.TreeNumber",
                " C.OwnerId",
                " LC.LastPageNum",
                " C.LangSource",
                " C.LangTaught",
                " C.Id",
                " T.Guid",
                " C.DefaultExerciseConfiguration"};

        // userId fills the LC.UserId placeholder and courseId the final LC.CourseId one, matching
        // their order in the WHERE clause.
        String[] values = {Integer.toString(userId), Integer.toString(courseId)};
        Cursor cursorLearntCourses = null;

        try {
            cursorLearntCourses = database.select(" LearnedCourses LC, Courses C" +
                            "  LEFT JOIN Pages P ON P.CourseId = LC.CourseId" +
                            " AND NOT P.Disabled" +
                            "  LEFT JOIN Trees T ON T.CourseId = LC.CourseId" +
                            " AND T.IsDefault" +
                            "  LEFT JOIN TreeNodes TN ON TN.CourseId = LC.CourseId" +
                            " AND TN.PageNumber = P.Number" +
                            " AND TN.TreeNumber = T.Number" +
                            " AND TN.Depth >= 2" +
                            "  LEFT JOIN LearnedPages LP ON LP.UserId = LC.UserId" +
                            " AND LP.CourseId = LC.CourseId" +
                            " AND LP.PageNumber = TN.PageNumber" +
                            "  LEFT JOIN LearnedCoursesConfiguration LCC ON LCC.UserId = LC.UserId" +
                            " AND LCC.CourseId = LC.CourseId ",
                    columns, "LC.UserId = ? AND LC.CourseId=C.Id" +
                            " AND LC.CourseId=?", values, "LC.CourseId", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return cursorLearntCourses;
    }

    /**
     * Looks up by course alone, across all users. If several users hold the course, the last row
     * the cursor returns is kept; no row gives null.
     */
    public LearnedCourseEntity select(int coursesId) {
        database = DatabaseManager.getInstance(Core.context());

        String[] values = {Integer.toString(coursesId)};
        Cursor query = database.select("LearnedCourses", null, "CourseId=?", values, null, null, null);
        return loadFromCursorUnique(query);
    }

    /**
     * Counts, per course, the repetitions still open today for one user's courses in the given
     * status. A repetition counts when its NextRepetition day is today or earlier. It also counts
     * when it was last repeated today on a page learned before today and that page's drill dated
     * today is not done. Dismissed repetitions and disabled pages are skipped, as are days whose
     * LearnedCoursesDayConfig row has Disabled set; a missing day row keeps the repetition.
     */
    public Cursor selectLeftRepetitions(int userId, int status) {
        database = DatabaseManager.getInstance(Core.context());

        String[] columns = {"R.CourseId", "Count(R.CourseId) AS 'LeftRepetitions'"};

        // There are six placeholders, in WHERE order: userId, status, then today for
        // NextRepetition, LastRepetition, LP.Date and D.Date. For example, with today = 100, a
        // repetition due on day 98 counts. One due on day 103 counts only if LastRepetition is
        // 100, its page was learned on day 99 or earlier, and its drill dated 100 is not done.
        String[] values = {Integer.toString(userId), Integer.toString(status),
                Integer.toString(getTodayInDays()), Integer.toString(getTodayInDays()), Integer.toString(getTodayInDays()),
                Integer.toString(getTodayInDays())};
        Cursor cursorLeftRepetitions = null;

        try {

            cursorLeftRepetitions = database.select("LearnedCourses LC, Pages P, Repetitions R, LearnedPages LP" +
                            "  LEFT JOIN Drills D ON D.UserId = LC.UserId" +
                            " AND D.CourseId = LC.CourseId" +
                            " AND D.PageNumber = P.Number" +
                            "  LEFT JOIN LearnedCoursesDayConfig DC ON DC.UserId = LC.UserId" +
                            " AND DC.CourseId = LC.CourseId" +
                            " AND DC.Day = R.NextRepetition",
                    columns,
                    "LC.UserId = ? " +
                            " AND LC.Status =? " +
                            " AND P.CourseId = LC.CourseId " +
                            " AND NOT P.Disabled " +
                            " AND R.UserId = LC.UserId " +
                            " AND R.CourseId = LC.CourseId " +
                            " AND R.PageNumber = P.Number " +
                            " AND (R.NextRepetition <=?" +
                            " OR" +
                            "(R.LastRepetition = ?" +
                            " AND LP.Date < ?" +
                            " AND D.Date = ?" +
                            " AND NOT D.Done)) " +
                            " AND NOT R.Dismissed " +
                            " AND LP.UserId = R.UserId " +
                            " AND LP.CourseId = LC.CourseId " +
                            " AND LP.PageNumber = R.PageNumber " +
                            " AND (DC.Disabled = 0 OR DC.Disabled IS NULL)", values, "R.CourseId", null, "R.CourseId");
            // Logs the report cursor and the whole LearnedCoursesDayConfig table at debug level.
            // The cursor is already assigned, so an exception here is caught and the report cursor
            // is still returned.
            Timber.d("lftfix: leftReps cursor %s", DatabaseUtils.dumpCursorToString(cursorLeftRepetitions));

            Cursor rr = database.rawQuery("SELECT * FROM LearnedCoursesDayConfig", null);
            Timber.d("lftfix: cursor count: %s, column count: %s", rr.getCount(), rr.getColumnCount());
            Timber.d("lftfix: %s", DatabaseUtils.dumpCursorToString(rr));

        } catch (Exception e) {
            e.printStackTrace();
        }


        return cursorLeftRepetitions;
    }

    /**
     * Counts, per course, the pages the user learned today, meaning LearnedPages.Date equals
     * today. Pages without a repetition row stay in through the LEFT JOIN because R.Dismissed is
     * then NULL; only pages whose repetition is dismissed drop out. Non-base courses only count
     * pages under a node of depth 2 or more in the selected tree. Bound order: BASE type for the
     * CASE, userId, then today.
     */
    public Cursor selectTodayDonePages(int userId) {

        database = DatabaseManager.getInstance(Core.context());

        String query = "SELECT C.id," +
                " CASE WHEN C.Type = ? THEN" +
                " COUNT(P.CourseId)" +
                " ELSE" +
                " COUNT(TN.CourseId)" +
                " END AS 'TodayDonePages'" +
                " FROM Courses C, LearnedCourses LC, Pages P, LearnedPages LP" +
                "  LEFT JOIN Repetitions R ON R.UserId = LC.UserId" +
                " AND R.CourseId = LC.CourseId" +
                " AND R.PageNumber = LP.PageNumber" +
                "   LEFT JOIN TreeNodes TN ON TN.CourseId = C.Id" +
                " AND TN.TreeNumber = LC.TreeNumber" +
                " AND TN.PageNumber = P.Number" +
                " AND TN.Depth >= 2" +
                "   WHERE LC.CourseId = C.Id" +
                "     AND LC.UserId = ?" +
                "     AND P.CourseId = LC.CourseId" +
                "     AND P.Number = LP.PageNumber" +
                "     AND NOT P.Disabled" +
                "     AND LP.UserId = LC.UserId" +
                "     AND LP.CourseId = LC.CourseId" +
                "     AND LP.Date = ?" +
                "     AND (R.Dismissed IS NULL OR NOT R.Dismissed)" +
                " GROUP BY LC.CourseId";

        String[] values = {Integer.toString(CourseType.BASE.toInt()), Integer.toString(userId), Integer.toString(getTodayInDays())};


        return database.rawQuery(query, values);
    }

    /**
     * Counts, per course, the repetitions in today's schedule: those due today or earlier, or
     * already repeated today, on pages first learned before today, so pages introduced today are
     * left out. Unlike selectLeftRepetitions, a repetition done today counts whatever its drill
     * state, and day settings are not consulted. Values: userId, status, then today for
     * NextRepetition, LastRepetition and LP.Date.
     */
    public Cursor selectScheduledRepetitions(int userId, int status) {
        database = DatabaseManager.getInstance(Core.context());

        String[] columns = {"R.CourseId", "Count(R.CourseId) AS 'ScheduledRepetitions' "};
        String[] values = {Integer.toString(userId), Integer.toString(status), Integer.toString(getTodayInDays()), Integer.toString(getTodayInDays()),
                Integer.toString(getTodayInDays())};

        return database.select("LearnedCourses LC, Pages P, Repetitions R, LearnedPages LP",
                columns,
                "LC.UserId = ? " +
                        " AND LC.Status = ? " +
                        " AND P.CourseId = LC.CourseId " +
                        " AND NOT P.Disabled " +
                        " AND R.UserId = LC.UserId " +
                        " AND R.CourseId = LC.CourseId " +
                        " AND R.PageNumber = P.Number " +
                        " AND (R.NextRepetition <= ? " +
                        "OR R.LastRepetition = ?) " +
                        " AND NOT R.Dismissed " +
                        " AND LP.UserId = LC.UserId " +
                        " AND LP.CourseId = LC.CourseId " +
                        " AND LP.PageNumber = R.PageNumber " +
                        " AND LP.Date < ? ", values, "R.CourseId", null, "R.CourseId");

    }

    /**
     * Applies the same rule as selectScheduledRepetitions plus the LearnedCoursesDayConfig filter,
     * but without grouping. It returns one row holding a single total across all of the user's
     * courses in that status.
     */
    public Cursor selectScheduledRepetitionsCorrect(int userId, int status) {
        database = DatabaseManager.getInstance(Core.context());

        String[] columns = {"Count(R.CourseId) AS 'ScheduledRepetitions' "};
        String[] values = {Integer.toString(userId), Integer.toString(status), Integer.toString(getTodayInDays()), Integer.toString(getTodayInDays()),
                Integer.toString(getTodayInDays())};

        return database.select("LearnedCourses LC, Pages P, Repetitions R, LearnedPages LP" +
                        "  LEFT JOIN LearnedCoursesDayConfig DC ON DC.UserId = LC.UserId" +
                        " AND DC.CourseId = LC.CourseId" +
                        " AND DC.Day = R.NextRepetition",
                columns,
                "LC.UserId = ? " +
                        " AND LC.Status = ? " +
                        " AND P.CourseId = LC.CourseId " +
                        " AND NOT P.Disabled " +
                        " AND R.UserId = LC.UserId " +
                        " AND R.CourseId = LC.CourseId " +
                        " AND R.PageNumber = P.Number " +
                        " AND (R.NextRepetition <= ? " +
                        "OR R.LastRepetition = ?) " +
                        " AND NOT R.Dismissed " +
                        " AND LP.UserId = LC.UserId " +
                        " AND LP.CourseId = LC.CourseId " +
                        " AND LP.PageNumber = R.PageNumber " +
                        " AND LP.Date < ? " +
                        " AND (DC.Disabled = 0 OR DC.Disabled IS NULL)", values, null, null, null);

    }

    /**
     * Per course, sums the given day's stats columns for one user, with IFNULL returning 0 when
     * the course has no stats row for that day. The day test sits in the LEFT JOIN's ON clause,
     * which keeps courses without stats in the result. Because that clause precedes WHERE in the
     * SQL, today is bound first and userId second.
     */
    public Cursor selectStats(int userId, int today) {
        database = DatabaseManager.getInstance(Core.context());
        String[] values = {Integer.toString(today), Integer.toString(userId)};

        String[] columns = {
                "LC.CourseId",
                " IFNULL(SUM(LCS.DoneNewPages), 0)",
                " IFNULL(SUM(LCS.DoneOldRepetitions), 0)",
                " IFNULL(SUM(LCS.DoneNewRepetitions), 0)",
                " IFNULL(SUM(LCS.ScheduledRepetitions), 0) "
        };


        return database.select("LearnedCourses LC" +
                        "  LEFT JOIN LearnedCoursesStats LCS ON LC.UserId = LCS.UserId" +
                        " AND LC.CourseId = LCS.CourseId" +
                        " AND (LCS.Date IS NULL OR LCS.Date = ?)",
                columns, "LC.UserId = ?", values, "LC.CourseId", null, null);
    }

    /**
     * Applies the same open-repetition rule as selectLeftRepetitions, but to every user's active
     * courses rather than one user's. Counts are grouped and ordered by course, so different
     * users' repetitions on the same course add together. Values: ACTIVE's toInt() for status,
     * then today four times. A query error is printed and null is returned.
     */
    public Cursor selectTotalLocalRepetitions() {
        int status = StatusType.ACTIVE.toInt();
        database = DatabaseManager.getInstance(Core.context());

        String[] columns = {"R.CourseId", "Count(R.CourseId) AS 'LeftRepetitions'"};

        String[] values = {Integer.toString(status), Integer.toString(getTodayInDays()), Integer.toString(getTodayInDays()),
                Integer.toString(getTodayInDays()), Integer.toString(getTodayInDays())};
        Cursor cursorLeftRepetitions = null;

        try {

            cursorLeftRepetitions = database.select("LearnedCourses LC, Pages P, Repetitions R, LearnedPages LP" +
                            "  LEFT JOIN Drills D ON D.UserId = LC.UserId" +
                            " AND D.CourseId = LC.CourseId" +
                            " AND D.PageNumber = P.Number" +
                            "  LEFT JOIN LearnedCoursesDayConfig DC ON DC.UserId = LC.UserId" +
                            " AND DC.CourseId = LC.CourseId" +
                            " AND DC.Day = R.NextRepetition",
                    columns,
                    "LC.Status = ? " +
                            " AND P.CourseId = LC.CourseId " +
                            " AND NOT P.Disabled " +
                            " AND R.UserId = LC.UserId " +
                            " AND R.CourseId = LC.CourseId " +
                            " AND R.PageNumber = P.Number " +
                            " AND (R.NextRepetition <=?" +
                            " OR" +
                            "(R.LastRepetition = ?" +
                            " AND LP.Date < ?" +
                            " AND D.Date = ?" +
                            " AND NOT D.Done)) " +
                            " AND NOT R.Dismissed " +
                            " AND LP.UserId = R.UserId " +
                            " AND LP.CourseId = LC.CourseId " +
                            " AND LP.PageNumber = R.PageNumber " +
                            " AND (DC.Disabled = 0 OR DC.Disabled IS NULL)", values, "R.CourseId", null, "R.CourseId");


        } catch (Exception e) {
            e.printStackTrace();
        }


        return cursorLeftRepetitions;
    }

    /**
     * Writes the entity's set fields to the row for this course and user, returning true when at
     * least one row changed. Because null fields are omitted, an entity with only a few fields set
     * performs a partial update, except that a null OptRec clears the stored record.
     */
    public boolean update(LearnedCourseEntity learnedCourse, int coursesId, int userId) {
        database = DatabaseManager.getInstance(Core.context());
        String[] values = {Integer.toString(coursesId), Integer.toString(userId)};
        return database.update("LearnedCourses", toContentValues(learnedCourse), "CourseId=? AND UserId=?", values) > 0;
    }

    /**
     * Updates by course only, so every user's row for that course receives the same values;
     * returns true when any row changed.
     */
    public boolean update(LearnedCourseEntity learnedCourse, int coursesId) {
        database = DatabaseManager.getInstance(Core.context());
        String[] values = {Integer.toString(coursesId)};
        return database.update("LearnedCourses", toContentValues(learnedCourse), "CourseId=?", values) > 0;
    }

    /**
     * Loads every LearnedCourses row, for all users, into entities.
     */
    public LinkedList<LearnedCourseEntity> select() {
        database = DatabaseManager.getInstance(Core.context());
        Cursor cursor = database.rawQuery("Select * from LearnedCourses", null);
        return loadFromCursor(cursor);

    }


    /**
     * Single-course form of selectAllPages, returning one row with just the AllPages count. With
     * no grouping argument the aggregate always yields a row: when nothing matches, C.Type is
     * NULL, the ELSE branch runs and the count is 0. Values follow SQL order: BASE type, userId,
     * then courseId.
     */
    public Cursor selectAllPages(int userId, int courseId) {
        database = DatabaseManager.getInstance(Core.context());

        String[] columns = {

                "CASE WHEN C.Type = ? THEN" +
                        " COUNT(P.CourseId)" +
                        " ELSE " +
                        "COUNT(TN.CourseId) " +
                        "END AS 'AllPages'"

        };

        String[] values = {Integer.toString(CourseType.BASE.toInt()), Integer.toString(userId), Integer.toString(courseId)};

        return database.select("Courses C, LearnedCourses LC, Pages P" +
                        "  LEFT JOIN TreeNodes TN ON TN.CourseId = LC.CourseId" +
                        " AND TN.TreeNumber = LC.TreeNumber" +
                        " AND TN.PageNumber = P.Number" +
                        " AND TN.Depth >= 2",
                columns,
                "LC.CourseId = C.Id" +
                        "  AND LC.UserId = ? " +
                        " AND LC.CourseId =?" +
                        "  AND P.CourseId = LC.CourseId" +
                        "  AND NOT P.Disabled ", values, null, null, null);
    }


    /**
     * Single-course form of selectIntroducedPages, returning one IntroducedPages count. The WHERE
     * clause tests C.Id before LC.UserId, so courseId is bound before userId, the reverse of the
     * parameter order.
     */
    public Cursor selectIntroducedPages(int userId, int courseId) {
        database = DatabaseManager.getInstance(Core.context());

        String[] columns = {

                "CASE WHEN C.Type = ? THEN" +
                        " COUNT(LP.CourseId)" +
                        " ELSE" +
                        " COUNT(TN.CourseId)" +
                        " END AS 'IntroducedPages'"
        };

        String[] values = {Integer.toString(CourseType.BASE.toInt()), Integer.toString(courseId), Integer.toString(userId)};

        return database.select("Courses C, LearnedCourses LC, Pages P, LearnedPages LP" +
                        "  LEFT JOIN TreeNodes TN ON TN.CourseId = C.Id" +
                        " AND TN.TreeNumber = LC.TreeNumber" +
                        " AND TN.PageNumber = LP.PageNumber" +
                        " AND TN.Depth >= 2 ",
                columns,
                "C.Id = ?" +
                        " AND LC.CourseId = C.Id" +
                        "  AND LC.UserId = ? " +
                        " AND P.CourseId = LC.CourseId" +
                        "  AND NOT P.Disabled " +
                        " AND LP.UserId = LC.UserId " +
                        " AND LP.CourseId = LC.CourseId " +
                        " AND LP.PageNumber = P.Number ", values, null, null, null);
    }

    /**
     * Single-course form of selectTodayDonePages. The query still groups by course, so a course
     * with no pages learned today yields no row at all rather than a 0 count. Values: BASE type,
     * courseId for C.Id, userId, then today.
     */
    public Cursor selectTodayDonePages(int userId, int courseId) {
        database = DatabaseManager.getInstance(Core.context());

        String query = "SELECT " +

                "CASE WHEN C.Type = ? THEN" +
                " COUNT(P.CourseId)" +
                " ELSE" +
                " COUNT(TN.CourseId)" +
                " END AS 'TodayDonePages'" +
                " FROM Courses C, LearnedCourses LC, Pages P, LearnedPages LP" +
                "  LEFT JOIN Repetitions R ON R.UserId = LC.UserId" +
                " AND R.CourseId = LC.CourseId" +
                " AND R.PageNumber = LP.PageNumber" +
                "   LEFT JOIN TreeNodes TN ON TN.CourseId = C.Id" +
                " AND TN.TreeNumber = LC.TreeNumber" +
                " AND TN.PageNumber = P.Number" +
                " AND TN.Depth >= 2" +
                "   WHERE C.Id = ?" +
                "     AND LC.CourseId = C.Id" +
                "     AND LC.UserId = ?" +
                "     AND P.CourseId = LC.CourseId" +
                "     AND P.Number = LP.PageNumber" +
                "     AND NOT P.Disabled" +
                "     AND LP.UserId = LC.UserId" +
                "     AND LP.CourseId = LC.CourseId" +
                "     AND LP.Date = ?" +
                "     AND (R.Dismissed IS NULL OR NOT R.Dismissed)" +
                " GROUP BY LC.CourseId";

        String[] values = {Integer.toString(CourseType.BASE.toInt()), Integer.toString(courseId), Integer.toString(userId),
                Integer.toString(getTodayInDays())};


        return database.rawQuery(query, values);
    }

    /**
     * Single-course count of scheduled repetitions with the day-config filter applied, returned as
     * one row that holds 0 when nothing is due. Values: userId, courseId, status, then today for
     * NextRepetition, LastRepetition and LP.Date.
     */
    public Cursor selectScheduledRepetitions(int userId, int status, int courseId) {
        database = DatabaseManager.getInstance(Core.context());

        String[] columns = {"Count(R.CourseId) AS 'ScheduledRepetitions' "};
        String[] values = {Integer.toString(userId), Integer.toString(courseId), Integer.toString(status), Integer.toString(getTodayInDays()), Integer.toString(getTodayInDays()),
                Integer.toString(getTodayInDays())};

        return database.select("LearnedCourses LC, Pages P, Repetitions R, LearnedPages LP" +
                        "  LEFT JOIN LearnedCoursesDayConfig DC ON DC.UserId = LC.UserId" +
                        " AND DC.CourseId = LC.CourseId" +
                        " AND DC.Day = R.NextRepetition",
                columns,
                "LC.UserId = ? AND LC.CourseId = ? " +
                        " AND LC.Status = ? " +
                        " AND P.CourseId = LC.CourseId " +
                        " AND NOT P.Disabled " +
                        " AND R.UserId = LC.UserId " +
                        " AND R.CourseId = LC.CourseId " +
                        " AND R.PageNumber = P.Number " +
                        " AND (R.NextRepetition <= ? " +
                        "OR R.LastRepetition = ?) " +
                        " AND NOT R.Dismissed " +
                        " AND LP.UserId = LC.UserId " +
                        " AND LP.CourseId = LC.CourseId " +
                        " AND LP.PageNumber = R.PageNumber " +
                        " AND LP.Date < ? " +
                        " AND (DC.Disabled = 0 OR DC.Disabled IS NULL)", values, null, null, null);

    }

    /**
     * Single-course form of selectLeftRepetitions: one row with the LeftRepetitions count and no
     * grouping. Values: userId, courseId, status, then today four times for NextRepetition,
     * LastRepetition, LP.Date and D.Date. A query error is printed and null is returned.
     */
    public Cursor selectLeftRepetitions(int userId, int status, int courseId) {
        database = DatabaseManager.getInstance(Core.context());

        String[] columns = {"Count(R.CourseId) AS 'LeftRepetitions'"};

        String[] values = {Integer.toString(userId), Integer.toString(courseId), Integer.toString(status),
                Integer.toString(getTodayInDays()), Integer.toString(getTodayInDays()), Integer.toString(getTodayInDays()),
                Integer.toString(getTodayInDays())};
        Cursor cursorLeftRepetitions = null;

        try {

            cursorLeftRepetitions = database.select("LearnedCourses LC, Pages P, Repetitions R, LearnedPages LP" +
                            "  LEFT JOIN Drills D On D.UserId = LC.UserId" +
                            " AND D.CourseId = LC.CourseId" +
                            " AND D.PageNumber = P.Number" +
                            "  LEFT JOIN LearnedCoursesDayConfig DC ON DC.UserId = LC.UserId" +
                            " AND DC.CourseId = LC.CourseId" +
                            " AND DC.Day = R.NextRepetition",
                    columns,
                    "LC.UserId = ?" +
                            " AND LC.CourseId = ?" +
                            " AND LC.Status =? " +
                            " AND P.CourseId = LC.CourseId " +
                            " AND NOT P.Disabled " +
                            " AND R.UserId = LC.UserId " +
                            " AND R.CourseId = LC.CourseId " +
                            " AND R.PageNumber = P.Number " +
                            " AND (R.NextRepetition <=?" +
                            " OR" +
                            "(R.LastRepetition = ?" +
                            " AND LP.Date < ?" +
                            " AND D.Date = ?" +
                            " AND NOT D.Done)) " +
                            " AND NOT R.Dismissed " +
                            " AND LP.UserId = R.UserId " +
                            " AND LP.CourseId = LC.CourseId " +
                            " AND LP.PageNumber = R.PageNumber " +
                            " AND (DC.Disabled = 0 OR DC.Disabled IS NULL)", values, null, null, null);

        } catch (Exception e) {
            e.printStackTrace();
        }


        return cursorLeftRepetitions;
    }

    /**
     * Maps every row into a LearnedCourseEntity in cursor order and closes the cursor. An empty
     * cursor yields an empty list, never null. Used by getSynchronizables, selectActive and
     * select().
     */
    private LinkedList<LearnedCourseEntity> loadFromCursor(Cursor cursor) {
        LinkedList<LearnedCourseEntity> learnedCourseEntities = new LinkedList<>();
        while (cursor.moveToNext()) {
            LearnedCourseEntity learnedCourseEntity = new LearnedCourseEntity();
            learnedCourseEntity.setUserId(cursor.getInt(cursor.getColumnIndex(DbConfig.TableLearnedCoursesConfig.UserId.name())));
            learnedCourseEntity.setCourseId(cursor.getInt(cursor.getColumnIndex(DbConfig.TableLearnedCoursesConfig.CourseId.name())));
            learnedCourseEntity.setTreeNumber(cursor.getInt(cursor.getColumnIndex(DbConfig.TableLearnedCoursesConfig.TreeNumber.name())));
            learnedCourseEntity.setToday(cursor.getInt(cursor.getColumnIndex(DbConfig.TableLearnedCoursesConfig.Today.name())));
            learnedCourseEntity.setTodayDone(cursor.getInt(cursor.getColumnIndex(DbConfig.TableLearnedCoursesConfig.TodayDone.name())));
            learnedCourseEntity.setLastPageNum(cursor.getInt(cursor.getColumnIndex(DbConfig.TableLearnedCoursesConfig.LastPageNum.name())));
            learnedCourseEntity.setSelectedUnitNumber(cursor.getInt(cursor.getColumnIndex(DbConfig.TableLearnedCoursesConfig.SelectedUnitNumber.name())));
            learnedCourseEntity.setRequestedFI(cursor.getFloat(cursor.getColumnIndex(DbConfig.TableLearnedCoursesConfig.RequestedFI.name())));
            learnedCourseEntity.setOptRec(cursor.getBlob(cursor.getColumnIndex(DbConfig.TableLearnedCoursesConfig.OptRec.name())));
            learnedCourseEntity.setFlags(cursor.getInt(cursor.getColumnIndex(DbConfig.TableLearnedCoursesConfig.Flags.name())));
            learnedCourseEntity.setRevision(cursor.getInt(cursor.getColumnIndex(DbConfig.TableLearnedCoursesConfig.Revision.name())));
            learnedCourseEntity.setModified(Long.parseLong(cursor.getString(cursor.getColumnIndex(DbConfig.TableLearnedCoursesConfig.Modified.name()))));
            learnedCourseEntity.setLastSynchronized(Long.parseLong(cursor.getString(cursor.getColumnIndex(DbConfig.TableLearnedCoursesConfig.LastSynchronized.name()))));
            learnedCourseEntity.setStatus(StatusType.fromInt(cursor.getInt(cursor.getColumnIndex(DbConfig.TableLearnedCoursesConfig.Status.name()))));
            learnedCourseEntities.add(learnedCourseEntity);
        }
        cursor.close();
        return learnedCourseEntities;
    }

}
