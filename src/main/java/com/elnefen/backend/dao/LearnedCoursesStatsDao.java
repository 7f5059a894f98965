/*
 * Reads and writes per-user, per-course daily statistics in the LearnedCoursesStats table. Each
 * public method first reassigns the inherited database field from
 * DatabaseManager.getInstance(Core.context()), then runs one insert-or-replace, delete or select.
 * Writes pass through toContentValues, which copies only the entity's non-null fields. Reads
 * either map one matching row into a LearnStatsByDayEntity and close the cursor, or return a raw
 * aggregate cursor that the caller must read and close.
 */
package com.elnefen.backend.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.elnefen.appComponents.database.DatabaseConnection;
import com.elnefen.appComponents.database.DatabaseManager;
import com.elnefen.appComponents.database.DbConfig;
import com.elnefen.backend.localApi.learnstats.LearnStatsByDayEntity;
import com.elnefen.backend.model.table.stats.LearnedCoursesStatsEntity;
import com.elnefen.core.Core;

/**
 * Holds no state of its own; every call works through the database field it inherits.
 */
public class LearnedCoursesStatsDao extends DatabaseConnection {
    /**
     * Przkonwertowanie przeslanego elementu do struktury zapisu w bazie danych
     * @param element Statystyki kursu
     * @return Rekord do zapisu w bazie
     */
    private ContentValues toContentValues(LearnedCoursesStatsEntity element) {
        // A null getter leaves its column out of the values entirely rather than writing SQL NULL,
        // so only the fields the caller set are sent to insertOrReplace.
        ContentValues values = new ContentValues();

        if(element.getUserid() != null)
            values.put(DbConfig.TableLearnedCoursesStatsConfig.UserId.name(), element.getUserid());
        if(element.getCourseId() != null)
            values.put(DbConfig.TableLearnedCoursesStatsConfig.CourseId.name(), element.getCourseId());
        if(element.getDate() != null)
            values.put(DbConfig.TableLearnedCoursesStatsConfig.Date.name(), element.getDate());
        if(element.getScheduledRepetitions() != null)
            values.put(DbConfig.TableLearnedCoursesStatsConfig.ScheduledRepetitions.name(), element.getScheduledRepetitions());
        if(element.getDoneNewPages() != null)
            values.put(DbConfig.TableLearnedCoursesStatsConfig.DoneNewPages.name(), element.getDoneNewPages());
        if(element.getDoneNewExercices() != null)
            values.put(DbConfig.TableLearnedCoursesStatsConfig.DoneNewExercises.name(), element.getDoneNewExercices());
        if(element.getDoneNewRepetitions() != null)
            values.put(DbConfig.TableLearnedCoursesStatsConfig.DoneNewRepetitions.name(), element.getDoneNewRepetitions());
        if(element.getDoneOldRepetitions() != null)
            values.put(DbConfig.TableLearnedCoursesStatsConfig.DoneOldRepetitions.name(), element.getDoneOldRepetitions());
        if(element.getDoneLapses() != null)
            values.put(DbConfig.TableLearnedCoursesStatsConfig.DoneLapses.name(), element.getDoneLapses());
        if(element.getIntroducedPages() != null)
            values.put(DbConfig.TableLearnedCoursesStatsConfig.IntroducedPages.name(), element.getIntroducedPages());
        if(element.getIntroducedRepetitions() != null)
            values.put(DbConfig.TableLearnedCoursesStatsConfig.IntroducedRepetitions.name(), element.getIntroducedRepetitions());
        if(element.getLearnPagesCounter() != null)
            values.put(DbConfig.TableLearnedCoursesStatsConfig.LearnPagesCounter.name(), element.getLearnPagesCounter());
        if(element.getLearnPagesTime() != null)
            values.put(DbConfig.TableLearnedCoursesStatsConfig.LearnPagesTime.name(), element.getLearnPagesTime());
        if(element.getRepetitionPagesCounter() != null)
            values.put(DbConfig.TableLearnedCoursesStatsConfig.RepetitionPagesCounter.name(), element.getRepetitionPagesCounter());
        if(element.getRepetitionPagesTime() != null)
            values.put(DbConfig.TableLearnedCoursesStatsConfig.RepetitionPagesTime.name(), element.getRepetitionPagesTime());
        // Modified is stored as the long millisecond value from getMillis, not as a date string.
        if(element.getModified() != null)
            values.put(DbConfig.TableLearnedCoursesStatsConfig.Modified.name(),element.getModified().getMillis());


        return values;
    }


    /**
     * Zapis statystyk kursu z danego dnia: nowy wiersz albo zastapienie istniejacego
     * @param element Statystyki kursu
     * @return Id wiersza, -1 gdy zapis sie nie powiodl
     */
    public long insertOrReplace(LearnedCoursesStatsEntity element) {
        // The connection is fetched again on every call, so no method depends on another having
        // run first.
        database = DatabaseManager.getInstance(Core.context());
        return database.insertOrReplace("LearnedCoursesStats", toContentValues(element));
    }

    /**
     * Usuniecie wpisow z tabeli
     * @param CourseId Id kursu dla którego usuwamy wpis
     * @param UserId Id użytkownika dla którego usuwany jest wpis
     * @return Liczba usuniętych wierszy
     */
    public int delete(int CourseId, int UserId) {
        database = DatabaseManager.getInstance(Core.context());
        // The order here must match the placeholders below: CourseId first, then UserId, even
        // though both are plain ints and easy to swap.
        String[] selectionArgs = new String[]{ Integer.toString(CourseId), Integer.toString(UserId)};
        return database.delete("LearnedCoursesStats", DbConfig.TableLearnedCoursesStatsConfig.CourseId.name()+"=? AND "+ DbConfig.TableLearnedCoursesStatsConfig.UserId.name()+"=? ",selectionArgs);
    }


    /**
     * Laczna liczba powtorzeń w oparciu o rekordy DoneNewRepetitions DoneOldRepetitions
     */

    public  int doneReps(int userID, int courseId){
        database = DatabaseManager.getInstance(Core.context());
        // A computed expression evaluated by SQLite for each matching row, one row per stored Date
        // for this user and course.
        String[] select=new String[]{"DoneNewRepetitions + DoneOldRepetitions"};
        String[] selectionArgs = new String[]{Integer.toString(userID), Integer.toString(courseId)};
        Cursor cursor = database.select("LearnedCoursesStats", select, DbConfig.TableLearnedCoursesStatsConfig.UserId.name()+" = ? AND CourseId=?", selectionArgs, null, null, null);

       // Starts at 0 so a user and course with no rows returns 0.
       int doneReps =0;
       // Each pass overwrites doneReps instead of adding to it, so the result is the value from
       // the last row the cursor yields. For rows with 3+2 and 4+1 the method returns 5 from
       // whichever comes last, not 10.
       while(cursor.moveToNext())
            doneReps = cursor.getInt(0);
        cursor.close();

        return doneReps;

    }
    /**
     * Dla okreslonego uzytkownika oraz daty wyciaga informacje o czasie trwania zajec z kazdego z kursow
     * oraz numery identyfikacyjne tych kursow
     */
    public LearnStatsByDayEntity select(int userId, int courseId, int day) {
        database = DatabaseManager.getInstance(Core.context());
        // The index notes only document the column order; loadFromCursor looks every column up by
        // name, so reordering this array does not change the mapping.
        String[] projection = {
                DbConfig.TableLearnedCoursesStatsConfig.UserId.name(),//0
                DbConfig.TableLearnedCoursesStatsConfig.CourseId.name(),//1
                DbConfig.TableLearnedCoursesStatsConfig.Date.name(),//2
                DbConfig.TableLearnedCoursesStatsConfig.DoneLapses.name(),//3
                DbConfig.TableLearnedCoursesStatsConfig.DoneNewExercises.name(),//4
                DbConfig.TableLearnedCoursesStatsConfig.DoneNewPages.name(),//5
                DbConfig.TableLearnedCoursesStatsConfig.DoneNewRepetitions.name(),//6
                DbConfig.TableLearnedCoursesStatsConfig.DoneOldRepetitions.name(),//7
                DbConfig.TableLearnedCoursesStatsConfig.IntroducedPages.name(),//8
                DbConfig.TableLearnedCoursesStatsConfig.IntroducedRepetitions.name(),//9
                DbConfig.TableLearnedCoursesStatsConfig.LearnPagesCounter.name(),//10
                DbConfig.TableLearnedCoursesStatsConfig.LearnPagesTime.name(),//11
                DbConfig.TableLearnedCoursesStatsConfig.RepetitionPagesCounter.name(),//12
                DbConfig.TableLearnedCoursesStatsConfig.RepetitionPagesTime.name(),//13
                DbConfig.TableLearnedCoursesStatsConfig.ScheduledRepetitions.name()//14
        };
        // Three arguments bound in order to UserId, CourseId and Date; day is compared as text
        // against the Date column.
        String[] selectionArgs = new String[]{Integer.toString(userId), Integer.toString(courseId), Integer.toString(day)};
        Cursor cursor = database.select(
                "LearnedCoursesStats",
                projection,
                DbConfig.TableLearnedCoursesStatsConfig.UserId.name()+" = ? AND CourseId=? AND Date=?",
                selectionArgs,
                null,
                null,
                null);

        // Returns null when no row exists for that user, course and day.
        return loadFromCursor(cursor);
    }

    private LearnStatsByDayEntity loadFromCursor(Cursor cursor) {
        // Stays null when the cursor is empty, which is how select signals that no statistics
        // exist for the day.
        LearnStatsByDayEntity entity = null;
        // If several rows match, each pass builds a fresh entity, so only the last row is
        // returned.
        while(cursor.moveToNext()){
            entity = new LearnStatsByDayEntity();
            entity.setUserId(cursor.getInt(cursor.getColumnIndex(DbConfig.TableLearnedCoursesStatsConfig.UserId.name())));
            entity.setCourseId(cursor.getInt(cursor.getColumnIndex(DbConfig.TableLearnedCoursesStatsConfig.CourseId.name())));
            entity.setScheduledRepetitions(cursor.getInt(cursor.getColumnIndex(DbConfig.TableLearnedCoursesStatsConfig.ScheduledRepetitions.name())));
            entity.setRepetitionPagesTime(cursor.getInt(cursor.getColumnIndex(DbConfig.TableLearnedCoursesStatsConfig.RepetitionPagesTime.name())));
            entity.setRepetitionPagesCounter(cursor.getInt(cursor.getColumnIndex(DbConfig.TableLearnedCoursesStatsConfig.RepetitionPagesCounter.name())));
            // The Date column fills the entity's day field.
            entity.setDay(cursor.getInt(cursor.getColumnIndex(DbConfig.TableLearnedCoursesStatsConfig.Date.name())));
            entity.setDoneLapses(cursor.getInt(cursor.getColumnIndex(DbConfig.TableLearnedCoursesStatsConfig.DoneLapses.name())));
            entity.setDoneNewExercises(cursor.getInt(cursor.getColumnIndex(DbConfig.TableLearnedCoursesStatsConfig.DoneNewExercises.name())));
            entity.setDoneNewPages(cursor.getInt(cursor.getColumnIndex(DbConfig.TableLearnedCoursesStatsConfig.DoneNewPages.name())));
            entity.setDoneNewRepetitions(cursor.getInt(cursor.getColumnIndex(DbConfig.TableLearnedCoursesStatsConfig.DoneNewRepetitions.name())));
            entity.setDoneOldRepetitions(cursor.getInt(cursor.getColumnIndex(DbConfig.TableLearnedCoursesStatsConfig.DoneOldRepetitions.name())));
            entity.setIntroducedPages(cursor.getInt(cursor.getColumnIndex(DbConfig.TableLearnedCoursesStatsConfig.IntroducedPages.name())));
            entity.setIntroducedRepetitions(cursor.getInt(cursor.getColumnIndex(DbConfig.TableLearnedCoursesStatsConfig.IntroducedRepetitions.name())));
            entity.setLearnPagesCounter(cursor.getInt(cursor.getColumnIndex(DbConfig.TableLearnedCoursesStatsConfig.LearnPagesCounter.name())));
            entity.setLearnPagesTime(cursor.getInt(cursor.getColumnIndex(DbConfig.TableLearnedCoursesStatsConfig.LearnPagesTime.name())));
        }
        // The cursor is closed here, so callers of select never touch it.
        cursor.close();
        return entity;
    }

    /**
     * Sumy liczników i czasów stron nauki i powtórek - z rekordów wyraźnie mówiących że "realizowano"
     * @param userId id użytkownika dla którego policzyć sumy
     * @return kursor zwracający poszukiwane sumy
     */
    public Cursor selectDailyLearnStats(int userId){
        // The returned cursor is left open and unpositioned; the caller must move to its first row
        // before reading and must close it.
        database = DatabaseManager.getInstance(Core.context());
        // One array element holds a comma-separated list, so the result columns are read by index:
        // 0 learn page count, 1 learn time, 2 repetition page count, 3 repetition time.
        String[] select= new String[]{
                "  SUM(LearnPagesCounter),"+
                "   SUM(LearnPagesTime),"+
                "   SUM(RepetitionPagesCounter),"+
                "   SUM(RepetitionPagesTime) "
        };

        String[] where = new String[]{Integer.toString(userId)};
        // Rows with neither learned nor repeated pages are left out. With no GROUP BY the query
        // yields one row, and SQL SUM gives NULL rather than 0 when no row matches.
        String clause="UserId = ? AND (LearnPagesCounter > 0 OR RepetitionPagesCounter > 0)";

        return database.select("LearnedCoursesStats", select, clause, where, null, null, null);

    }
    /**
     * Zbiera statystyki (LS Stats) z całego okresu korzystania z aplikacji
     * @param userId id użytkownika dla którego należy policzyć statystyki
     * @return jeden wiersz zawierający podsumowanie
     */
    public Cursor selectLeanrStats(int userId){
        // Same cursor contract as selectDailyLearnStats: caller positions and closes it.
        database = DatabaseManager.getInstance(Core.context());
        // Days counts distinct Date values across all courses of the user, so course 1 studied on
        // days 10 and 11 plus course 2 on day 11 gives Days = 2. Columns by index: 0 Days, 1 to 4
        // the page sums, 5 scheduled repetitions.
        String[] select= new String[]{
                "COUNT(DISTINCT(Date)) AS Days, "+
                " SUM(LearnPagesCounter), "+
                " SUM(LearnPagesTime), "+
                " SUM(RepetitionPagesCounter), "+
                " SUM(RepetitionPagesTime), "+
                " SUM(ScheduledRepetitions) "
        };

        String[] where = new String[]{Integer.toString(userId)};
        // Same filter as the daily query, so days with scheduled repetitions but no learned or
        // repeated pages add nothing to Days or to the ScheduledRepetitions sum.
        String clause="UserId = ? AND (LearnPagesCounter > 0 OR RepetitionPagesCounter > 0)";

        return database.select("LearnedCoursesStats", select, clause, where, null, null, null);

    }
}
