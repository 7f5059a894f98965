/*
 * Reads and writes the Pages table of a local SQLite course database and joins it with tree,
 * learning, drill and repetition tables to pick study material for one user and course. Methods
 * that return a Cursor leave reading and closing it to the caller. Methods that return entities or
 * collections walk the cursor through a private loader that closes it. Time filters compare
 * Pages.Modified in epoch milliseconds taken from Joda DateTime, while drill, repetition and
 * introduction dates are compared as plain day numbers. Writes go through toContentValues, which
 * skips null fields.
 */
package com.elnefen.backend.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.elnefen.appComponents.database.DatabaseConnection;
import com.elnefen.appComponents.database.DatabaseManager;
import com.elnefen.appComponents.database.DbConfig;
import com.elnefen.backend.localApi.api.pages.Page;
import com.elnefen.backend.localApi.api.pages.PageCollection;
import com.elnefen.backend.localApi.utils.DaysConverter;
import com.elnefen.backend.model.api.calendar.Tag;
import com.elnefen.backend.model.api.calendar.TagCollection;
import com.elnefen.backend.model.table.course.PageEntity;
import com.elnefen.core.Core;

import java.util.LinkedList;

import org.joda.time.DateTime;

/**
 * Each method first reassigns the inherited database field from
 * DatabaseManager.getInstance(Core.context()), so no method depends on an earlier call having set
 * it.
 */
public class PageDao extends DatabaseConnection {

    //SELECT STATEMENTS:
    public Cursor getUnits(int userId, int courseId) {
        database = DatabaseManager.getInstance(Core.context());

        // Introduced is 1 when a LearnedPages row exists for the page and 0 otherwise: with no
        // match LP.PageNumber is NULL, the comparison yields NULL, and IFNULL turns it into 0.
        // Ordering by TN.LT lists tree nodes in left-bound order, so each node comes before the
        // nodes whose LT/RT interval lies inside its own.
        String sql = "SELECT P.Number, P.Level, P.Name, TN.RT, TN.LT, TN.Depth,    " +
                "IFNULL(LP.PageNumber > 0, 0) AS Introduced,    P.Disabled AS IsDisabled,    P.Type " +
                "FROM LearnedCourses LC, TreeNodes TN, Pages P    " +
                "LEFT JOIN LearnedPages LP ON LP.UserId = LC.UserId AND LP.CourseId = LC.CourseId AND LP.PageNumber = P.Number " +
                "WHERE LC.UserId = ?   " +
                "AND LC.CourseId = ?   " +
                "AND TN.CourseId = LC.CourseId   " +
                "AND TN.TreeNumber = LC.TreeNumber   " +
                "AND P.CourseId = LC.CourseId   " +
                "AND P.Number = TN.PageNumber " +
                "ORDER BY " +
                "TN.LT";

        // Bound in placeholder order: the first ? is LC.UserId and the second is LC.CourseId.
        String[] args = {String.valueOf(userId), String.valueOf(courseId)};
        // Any exception raised while running the query is swallowed and the caller gets null
        // instead of a Cursor, so callers must test for null.
        try {
            return database.rawQuery(sql, args);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Keeps only the last row it reads, since each pass replaces pageEntity. It returns null when
     * the cursor is empty and closes the cursor in both cases.
     */
    private PageEntity loadFromCursorUnique(Cursor cursor) {
        PageEntity pageEntity = null;
        while (cursor.moveToNext()) {
            pageEntity = new PageEntity();
            pageEntity.setCourseId(cursor.getInt(cursor.getColumnIndex(DbConfig.TablePagesConfig.CourseId.name())));
            pageEntity.setNumber(cursor.getInt(cursor.getColumnIndex(DbConfig.TablePagesConfig.Number.name())));
            pageEntity.setType(cursor.getInt(cursor.getColumnIndex(DbConfig.TablePagesConfig.Type.name())));
            pageEntity.setContentType(cursor.getInt(cursor.getColumnIndex(DbConfig.TablePagesConfig.ContentType.name())));
            pageEntity.setName(cursor.getString(cursor.getColumnIndex(DbConfig.TablePagesConfig.Name.name())));
            pageEntity.setTag(cursor.getInt(cursor.getColumnIndex(DbConfig.TablePagesConfig.Tag.name())));
            pageEntity.setLockedBy(cursor.getInt(cursor.getColumnIndex(DbConfig.TablePagesConfig.LockedBy.name())));
            pageEntity.setLevel(cursor.getInt(cursor.getColumnIndex(DbConfig.TablePagesConfig.Level.name())));
            pageEntity.setKeywords(cursor.getString(cursor.getColumnIndex(DbConfig.TablePagesConfig.Keywords.name())));
            pageEntity.setDisabled(cursor.getInt(cursor.getColumnIndex(DbConfig.TablePagesConfig.Disabled.name())));
            // Modified is read as text and parsed with Long.parseLong, so every row must hold a
            // numeric value there.
            pageEntity.setModified(Long.parseLong(cursor.getString(cursor.getColumnIndex(DbConfig.TablePagesConfig.Modified.name()))));
        }
        cursor.close();
        return pageEntity;
    }

    public Cursor getMemoCardsUnits(int userId, int courseId) {
        database = DatabaseManager.getInstance(Core.context());

        // Unlike getUnits, this query has no TreeNodes join and drops disabled pages. It lists
        // every enabled page of the course in Modified order, with the same 0/1 Introduced flag.
        String sql = "SELECT P.Number, P.Modified, IFNULL(LP.PageNumber > 0, 0) AS Introduced " +
                "FROM " +
                "LearnedCourses LC, Pages P " +
                "  LEFT JOIN LearnedPages LP ON LP.UserId = LC.UserId " +
                "AND LP.CourseId = LC.CourseId " +
                "AND LP.PageNumber = P.Number WHERE LC.UserId = ?   " +
                "AND LC.CourseId = ?   " +
                "AND P.CourseId = LC.CourseId " +
                "  AND NOT P.Disabled " +
                "ORDER BY P.Modified";
        String[] args = {String.valueOf(userId), String.valueOf(courseId)};
        return database.rawQuery(sql, args);
    }

    public Cursor selectChapters(int userId, int courseId) {
        database = DatabaseManager.getInstance(Core.context());


        // Pages sits on the left of the LEFT JOIN, so a page with no LearnedPages row for this
        // user still appears, with Introduced 0.
        String tablesNames = "LearnedCourses LC, TreeNodes TN, Pages P " +
                "  LEFT JOIN LearnedPages LP ON LP.UserId = LC.UserId " +
                "AND LP.CourseId = LC.CourseId " +
                "AND LP.PageNumber = P.Number ";

        String[] columnsNames = new String[]{
                "P.Number", "P.Level", "P.Name", "TN.RT", "TN.LT", "TN.Depth", " IFNULL(LP.PageNumber > 0, 0) AS Introduced "};

        // Only tree nodes at depth 1 or 2 of the user's chosen tree (LC.TreeNumber) are kept, so
        // deeper pages never appear in the result.
        String where = "LC.UserId = ? " +
                "AND LC.CourseId = ?  " +
                "AND TN.CourseId = LC.CourseId " +
                "AND TN.TreeNumber = LC.TreeNumber " +
                "AND TN.Depth IN (1, 2)  " +
                "AND P.CourseId = TN.CourseId " +
                "AND P.Number = TN.PageNumber ";

        String[] whereArgs = new String[]{Integer.toString(userId), Integer.toString(courseId)};

        return database.select(tablesNames, columnsNames,
                where, whereArgs, null, null, "TN.LT");
    }

    // Counts, per chapter node (depth 1 or 2), the enabled pages below it and how many of them were introduced
    public Cursor selectIntroducedPages(int userId, int courseId) {
        database = DatabaseManager.getInstance(Core.context());

        // A node counts under a parent when its LT lies in the parent's closed interval. For a
        // parent with LT 2 and RT 9 and nodes at LT 2, 3, 5 and 7, all four count, the parent's
        // own page included.
        String tablesNames = "LearnedCourses LC, TreeNodes AS Parent, TreeNodes AS Node, Pages P  " +
                "LEFT JOIN LearnedPages LP ON LP.UserId = LC.UserId " +
                "AND LP.CourseId = P.CourseId " +
                "AND LP.PageNumber = P.Number ";

        // COUNT(Node.PageNumber) counts every matched enabled page. COUNT(LP.PageNumber) skips the
        // NULLs that the LEFT JOIN leaves for pages never introduced, so it gives only the
        // introduced ones.
        String[] columnsNames = new String[]{
                "Parent.PageNumber AS PageNumber", " COUNT(Node.PageNumber) AS PagesNumber", " COUNT(LP.PageNumber) AS IntroducedNumber"};

        String where = "LC.UserId =? " +
                "AND LC.CourseId = ?  " +
                "AND Parent.CourseId = LC.CourseId " +
                "AND Parent.TreeNumber = LC.TreeNumber " +
                "AND Parent.Depth IN(1, 2)  " +
                "AND Node.CourseId = Parent.CourseId " +
                "AND Node.TreeNumber = Parent.TreeNumber " +
                "AND Node.LT BETWEEN Parent.LT AND Parent.RT  " +
                "AND P.CourseId = Node.CourseId " +
                "AND P.Number = Node.PageNumber " +
                "AND NOT P.Disabled";

        String[] whereArgs = new String[]{Integer.toString(userId), Integer.toString(courseId)};

        // Grouped by Parent.PageNumber, so each chapter yields one row, and rows follow the
        // chapters' LT order.
        return database.select(tablesNames, columnsNames,
                where, whereArgs, "Parent.PageNumber", null, "Parent.LT");
    }

    public Cursor selectPagesToMMC(int courseId, int userId) {

        database = DatabaseManager.getInstance(Core.context());

        String tablesNames = "LearnedCourses LC, Pages P";

        // Returns a single COUNT(*) row. If the user has no LearnedCourses row for the course,
        // nothing joins and the count is 0.
        String[] columnsNames = new String[]{"COUNT(*)"};

        String where = "LC.UserId = ? " +
                " AND LC.CourseId = ?  " +
                "AND P.CourseId = LC.CourseId " +
                " AND NOT P.Disabled";

        // courseId comes first in the signature, but userId is bound first because LC.UserId is
        // the first placeholder.
        String[] whereArgs = new String[]{Integer.toString(userId), Integer.toString(courseId)};

        return database.select(tablesNames, columnsNames, where, whereArgs, null, null, null);
    }

    public Cursor selectPagesMMC1(int userId, int courseId, DateTime lastRepetitionStartDate) {

        database = DatabaseManager.getInstance(Core.context());

        String tables = "LearnedCourses LC, Pages P " +
                "LEFT JOIN LearnedPages LP " +
                "ON LP.UserId = LC.UserId " +
                "AND LP.CourseId = LC.CourseId " +
                "AND LP.PageNumber = P.Number ";

        String[] columnsNames = new String[]{"P.Number"};

        // LP.UserId IS NULL keeps only pages with no LearnedPages match, meaning pages this user
        // has not yet introduced.
        String where = "LC.UserId = ? " +
                " AND LC.CourseId = ?  " +
                "AND P.CourseId = LC.CourseId " +
                " AND NOT P.Disabled " +
                " AND LP.UserId IS NULL " +
                " AND P.Modified >? ";

        // The cut-off is sent as epoch milliseconds, the same unit that toContentValues writes
        // into Modified, so the strict > compares like with like.
        String[] whereArgs = new String[]{Integer.toString(userId), Integer.toString(courseId), Long.toString(lastRepetitionStartDate.getMillis())};
        // The order text carries a LIMIT 1 clause after the sort key, so the earliest-modified
        // matching page is the only candidate returned.
        String order = "P.Modified LIMIT 1";

        return database.select(tables, columnsNames, where, whereArgs, null, null, order);
    }

    public Cursor selectPagesMMC2(int courseId, int userId) {
        database = DatabaseManager.getInstance(Core.context());

        String tables = "LearnedCourses LC, Pages P " +
                "LEFT JOIN LearnedPages LP " +
                "ON LP.UserId = LC.UserId " +
                "AND LP.CourseId = LC.CourseId " +
                "AND LP.PageNumber = P.Number " +
                " LEFT JOIN Pages LAST ON LAST.CourseId = LC.CourseId AND LAST.Number = LC.LastPageNum ";

        String[] columnsNames = new String[]{"P.Number"};

        String where = "LC.UserId = ? " +
                " AND LC.CourseId = ?  " +
                "AND P.CourseId = LC.CourseId " +
                " AND NOT P.Disabled " +
                " AND LP.UserId IS NULL " +
                " AND P.Modified > LAST.Modified ";

        String[] whereArgs = new String[]{Integer.toString(userId), Integer.toString(courseId)};

        String order = "P.Modified LIMIT 1";

        return database.select(tables, columnsNames, where, whereArgs, null, null, order);

    }

    public Cursor selectPagesMMC3(int courseId, int userId) {
        database = DatabaseManager.getInstance(Core.context());

        String tables = "LearnedCourses LC, Pages P " +
                " LEFT JOIN LearnedPages LP " +
                "ON LP.UserId = LC.UserId " +
                "AND LP.CourseId = LC.CourseId " +
                "AND LP.PageNumber = P.Number";
        String[] columnsNames = new String[]{"P.Number"};

        String where = "LC.UserId = ? " +
                " AND LC.CourseId = ?  " +
                "AND P.CourseId = LC.CourseId " +
                " AND NOT P.Disabled " +
                " AND LP.UserId IS NULL ";
        String[] whereArgs = new String[]{Integer.toString(userId), Integer.toString(courseId)};

        String order = "P.Modified LIMIT 1";

        return database.select(tables, columnsNames, where, whereArgs, null, null, order);
    }

    public Cursor selectPagesMMC4(int courseId, int userId, int today) {
        database = DatabaseManager.getInstance(Core.context());

        String tablesNames = "Drills D, Pages P " +
                " LEFT JOIN LearnedPages LP ON LP.UserId = D.UserId " +
                "AND LP.CourseId = D.CourseId " +
                "AND LP.PageNumber = D.PageNumber ";

        String[] columnsNames = new String[]{"D.PageNumber"};

        String where = "D.CourseId = P.CourseId " +
                " AND D.PageNumber = P.Number " +
                " AND NOT P.Disabled " +
                " AND D.UserId = ? " +
                " AND D.CourseId = ? " +
                " AND NOT D.Done " +
                " AND D.Date = ? " +
                " AND LP.Date = D.Date ";

        // Bound in order: D.UserId, then D.CourseId, then D.Date.
        String[] whereArgs = new String[]{Integer.toString(userId), Integer.toString(courseId), Integer.toString(today)};

        // The drill with the lowest Counter wins, and ties go to the earliest-modified page.
        String order = "D.Counter, P.Modified LIMIT 1";

        return database.select(tablesNames, columnsNames, where, whereArgs, null, null, order);

    }

    public Cursor selectPagesMMC5(int courseId, int userId) {
        database = DatabaseManager.getInstance(Core.context());

        String tables = "LearnedCourses LC, Pages P";

        String[] columnsNames = new String[]{"P.Number"};

        String where = " LC.UserId = ? " +
                " AND LC.CourseId = ? " +
                " AND P.CourseId = LC.CourseId " +
                " AND NOT P.Disabled ";

        String[] whereArgs = new String[]{Integer.toString(userId), Integer.toString(courseId)};

        // There is no learned-page filter here, so this returns the earliest-modified enabled page
        // of the course even when it was already introduced.
        String order = "P.Modified LIMIT 1";

        return database.select(tables, columnsNames, where, whereArgs, null, null, order);
    }

    public Cursor selectPagesMMC6(int courseId, int pageNumber) {
        database = DatabaseManager.getInstance(Core.context());

        String tables = "Pages P, PagesContent PC ";

        String[] columnsNames = new String[]{"P.Modified",
                "P.Name",
                "P.Type",
                "P.Tag",
                "P.Keywords",
                "P.Disabled",
                "P.ContentType",
                "PC.LessonTitle",
                "PC.ChapterTitle",
                "PC.QuestionTitle",
                "PC.Question",
                "PC.Answer"};

        // Pages and PagesContent are inner-joined, so a page with no content row produces an empty
        // cursor. No user is involved in this lookup.
        String where = "P.CourseId = " +
                "? " +
                " AND P.Number = " +
                "? " +
                " AND PC.CourseId = P.CourseId " +
                " AND PC.PageNumber = P.Number";

        String[] whereArgs = new String[]{Integer.toString(courseId), Integer.toString(pageNumber)};

        return database.select(tables, columnsNames, where, whereArgs, null, null, null);
    }

    public Cursor selectPagesMMCNewMaterial(int courseId, int userId, DateTime lastRepetitionStartDate, DateTime currentRepetitionStartDate, int today) {
        database = DatabaseManager.getInstance(Core.context());

        // These join conditions hold placeholders of their own, and they come before those of
        // WHERE in the statement text. whereArgs must therefore list the join values first.
        String tables = "Pages P " +
                " LEFT JOIN LearnedPages LP ON (LP.CourseId = P.CourseId AND LP.PageNumber = P.Number AND LP.UserId = ?) " +
                " LEFT JOIN Drills D ON (D.UserId = ? AND D.CourseId = P.CourseId AND D.PageNumber = P.Number AND NOT D.Done AND D.Date = ?) " +
                " LEFT JOIN Repetitions R ON (R.UserId = ? AND R.CourseId = P.CourseId AND R.PageNumber = P.Number AND R.NextRepetition <= ? AND NOT R.Dismissed) ";

        // IsDrill and IsRepetition become 1 when the corresponding LEFT JOIN found a row and 0
        // otherwise. IntroducedDate is 0 for pages never introduced. A page matching several drill
        // or repetition rows appears once per match.
        String[] columns = new String[]{"P.Number", "P.Modified",
                " IFNULL(D.PageNumber > 0, 0) AS IsDrill",
                " IFNULL(R.PageNumber > 0, 0) AS IsRepetition",
                " IFNULL(LP.Date, 0) AS IntroducedDate "};

        String where = "P.CourseId = ? " +
                " AND P.Modified > ? " +
                " AND P.Modified < ? " +
                " AND NOT P.Disabled ";

        // Bound in order: LP.UserId, D.UserId, D.Date (today), R.UserId, R.NextRepetition bound
        // (today), P.CourseId, then the lower and upper Modified bounds in milliseconds.
        String[] whereArgs = new String[]{
                Integer.toString(userId),
                Integer.toString(userId),
                Integer.toString(today),
                Integer.toString(userId),
                Integer.toString(today),
                Integer.toString(courseId),
                Long.toString(lastRepetitionStartDate.getMillis()),
                Long.toString(currentRepetitionStartDate.getMillis())
        };

        // Ascending IsDrill puts pages with no open drill today (0) before drill pages (1). Drill
        // pages are then ordered by Counter, and remaining ties by Modified.
        String order = "IsDrill, D.Counter, P.Modified";

        return database.select(tables, columns, where, whereArgs, null, null, order);
    }

    public LinkedList<PageEntity> select(int courseId, DateTime lastRepetitionStartDate) {
        database = DatabaseManager.getInstance(Core.context());
        String[] whereArgs = {Integer.toString(courseId), Long.toString(lastRepetitionStartDate.getMillis())};
        // Passing null for the columns fetches every Pages column, which loadFromCursor needs for
        // its full mapping. The Modified test is strict, so a page modified exactly at the cut-off
        // is excluded.
        Cursor cursor = database.select("Pages", null, "CourseId=? AND Modified>?",
                whereArgs, null, null, null);
        return loadFromCursor(cursor);
    }

    public PageEntity select(int courseId, int pageNumber) {
        database = DatabaseManager.getInstance(Core.context());
        String[] whereArgs = {Integer.toString(courseId), Integer.toString(pageNumber)};
        Cursor cursor = database.select("Pages", null, "CourseId=? AND Number=?",
                whereArgs, null, null, null);
        // The CourseId and Number pair is used as the key. loadFromCursorUnique returns null when
        // no page matches.
        return loadFromCursorUnique(cursor);
    }


    public PageCollection select(int courseId, int userId, int treeNumber, int lt, int rt) {
        // The collection is built before the query because its getToday() value supplies the day
        // bound used by the drill and repetition joins.
        PageCollection pages = new PageCollection(courseId, userId, treeNumber, lt, rt);
        database = DatabaseManager.getInstance(Core.context());

        String tableName = "TreeNodes TN, Pages P " +

                " LEFT JOIN LearnedPages LP ON (LP.CourseId = P.CourseId AND LP.PageNumber = P.Number AND LP.UserId = ?) " +
                " LEFT JOIN Drills D ON (D.UserId =? AND D.CourseId = P.CourseId AND D.PageNumber = P.Number AND NOT D.Done AND D.Date = ?) " +
                " LEFT JOIN Repetitions R ON (R.UserId = ? AND R.CourseId = P.CourseId AND R.PageNumber = P.Number AND R.NextRepetition <= ? AND NOT R.Dismissed ) " +
                " LEFT JOIN Repetitions R2 ON (R2.UserId = ? AND R2.CourseId = P.CourseId AND R2.PageNumber = P.Number AND R2.Dismissed) ";

        String[] columnsNames = new String[]{
                "P.Number",
                "TN.LT",
                "TN.RT",
                "TN.Depth",
                "  IFNULL(D.PageNumber, 0) >0 AS IsDrill ",
                "  IFNULL(R.PageNumber, 0) >0 AS IsRepetition ",
                " IFNULL(R2.Dismissed, 0) AS IsDismissed",
                "  IFNULL(LP.Date,0) AS IntroducedDate"};

        // The strict bounds keep only nodes lying strictly inside the (lt, rt) interval, so the
        // node that defines the interval is excluded. For lt 4 and rt 11, a node at LT 5 and RT 6
        // is kept, and one at LT 4 is not.
        final String where = "P.CourseId = ? " +
                "  AND TN.CourseId = P.CourseId " +
                "  AND TN.PageNumber = P.Number " +
                "  AND TN.TreeNumber = ? " +
                "  AND TN.LT > ? " +
                "  AND TN.RT < ? " +
                "  AND NOT P.Disabled ";

        // Ten arguments in statement order: userId for LP, userId and today for D, userId and
        // today for R, userId for R2, then courseId, treeNumber, lt and rt for WHERE.
        String[] whereArgs =
                new String[]{Integer.toString(userId),
                        Integer.toString(userId),
                        Integer.toString(pages.getToday()),
                        Integer.toString(userId),
                        Integer.toString(pages.getToday()),
                        Integer.toString(userId),
                        Integer.toString(courseId),
                        Integer.toString(treeNumber),
                        Integer.toString(lt),
                        Integer.toString(rt)};

        // Pages without an open drill come first in tree order. Drill pages follow, ordered by
        // drill Counter.
        String order = "IsDrill, D.Counter, TN.LT";
        Cursor cursor = database.select(tableName, columnsNames, where, whereArgs, null, null, order);

        return loadFromCursor(cursor, pages);
    }

    public PageCollection loadFromCursor(Cursor cursor, PageCollection pages) {

        // Each row is appended to the collection it was given, so entries already there are kept.
        // Columns are looked up by name, so the query must expose Number, LT, RT, Depth, IsDrill,
        // IsRepetition, IntroducedDate and IsDismissed.
        while (cursor.moveToNext()) {
            pages.getPageCollection().add(new Page(
                    pages.getCourseId(),
                    cursor.getInt(cursor.getColumnIndex(DbConfig.TablePagesConfig.Number.name())),
                    cursor.getInt(cursor.getColumnIndex(DbConfig.TableTreeNodesConfig.LT.name())),
                    cursor.getInt(cursor.getColumnIndex(DbConfig.TableTreeNodesConfig.RT.name())),
                    cursor.getInt(cursor.getColumnIndex(DbConfig.TableTreeNodesConfig.Depth.name())),
                    cursor.getInt(cursor.getColumnIndex("IsDrill")),
                    cursor.getInt(cursor.getColumnIndex("IsRepetition")),
                    cursor.getInt(cursor.getColumnIndex("IntroducedDate")),
                    cursor.getInt(cursor.getColumnIndex("IsDismissed"))));
        }
        // The cursor is closed here, so callers must not reuse it after this call.
        cursor.close();
        return pages;
    }

    public TagCollection selectTagCollection(int nextRepetition, int treeId, int dismissed,
                                             int courseId, int userId) {
        TagCollection tagList = new TagCollection(nextRepetition, treeId, dismissed, courseId, userId);
        database = DatabaseManager.getInstance(Core.context());

        String tables = " Pages P, Repetitions R, LearnedPages LP LEFT JOIN Drills D " +
                "ON D.UserId = R.UserId AND D.CourseId = R.CourseId AND D.PageNumber = R.PageNumber AND NOT D.Done" +
                " AND D.Date > LP.Date";

        String[] columns = {"P.Keywords",
                " R.Interval",
                "R.IntervalHistory"};

        // Pages, Repetitions and LearnedPages are inner-joined on the repetition's user, course
        // and page, so only pages with both a repetition and an introduction row take part.
        String where = "P.Number = R.PageNumber " +
                " AND P.CourseId = R.CourseId " +
                " AND LP.UserId = R.UserId and LP.CourseId = R.CourseId" +
                " AND LP.PageNumber = R.PageNumber " +
                " AND NOT P.Disabled " +
                " AND R.UserId = ? " +
                " AND R.CourseId = ? " +
                " AND (R.NextRepetition = ? OR (D.Date = ? AND D.Date = R.LastRepetition AND D.Date = ?)) " +
                " AND NOT R.Dismissed LIMIT 100";

        // Bound in order: R.UserId, R.CourseId, R.NextRepetition, D.Date for today, then D.Date
        // again for the requested day.
        String[] whereArgs = {Integer.toString(userId),
                Integer.toString(courseId),
                Integer.toString(tagList.getNextRepetition()),
                Integer.toString(getTodayInDays()),
                Integer.toString(tagList.getNextRepetition())};

        Cursor cursor = database.select(tables, columns, where, whereArgs, null, null, null);

        return loadTagsCursor(cursor, tagList);
    }

    private TagCollection loadTagsCursor(Cursor cursor, TagCollection tagList) {
        while (cursor.moveToNext()) {
            // Each row becomes one Tag built from its Keywords and Interval columns. Tags are
            // added in the order the cursor returns them.
            tagList.getTagCollection().add(new Tag(cursor.getString(cursor.getColumnIndex(DbConfig.TablePagesConfig.Keywords.name())),
                    cursor.getInt(cursor.getColumnIndex(DbConfig.TableRepetitionsConfig.Interval.name())), tagList.getIntrarvalHistory()));
        }
        // The cursor is closed before the filled collection is returned.
        cursor.close();
        return tagList;
    }

    //INSERT STATEMENTS:
    public long insert(PageEntity pageEntity) {
        database = DatabaseManager.getInstance(Core.context());
        // The row is built by toContentValues, so any null entity field is left out of the INSERT.
        return database.insert("Pages", toContentValues(pageEntity));
    }

    //DELETE STATEMENTS:
    public int delete(int courseId) {
        database = DatabaseManager.getInstance(Core.context());
        // Removes every page row of one course and returns the count reported by database.delete.
        String where = "CourseId=? "
                + " ";
        String[] whereArgs = {Integer.toString(courseId)};
        return database.delete("Pages", where, whereArgs);
    }

    public void deleteAll() {
        database = DatabaseManager.getInstance(Core.context());
        // With no where clause, every Pages row for every course is removed.
        database.delete("Pages", null, null);
    }

    public boolean update(PageEntity pageEntity) {
        database = DatabaseManager.getInstance(Core.context());
        // The entity's own CourseId and Number select the row to change, so both must be set.
        // Otherwise Integer.toString would be given a null value.
        String[] whereArgs = {Integer.toString(pageEntity.getCourseId()), Integer.toString(pageEntity.getNumber())};
        int rows = database.update("Pages", toContentValues(pageEntity), "CourseId=? AND Number=?", whereArgs);
        // Returns true when at least one row matched the key and was written.
        return rows > 0;
    }

    //HELP METHODS:
    private ContentValues toContentValues(PageEntity pageEntity) {
        ContentValues contentValues = new ContentValues();

        // Null fields are skipped, so an update leaves those columns unchanged rather than writing
        // NULL.
        if (pageEntity.getCourseId() != null)
            contentValues.put(DbConfig.TablePagesConfig.CourseId.name(), pageEntity.getCourseId());
        if (pageEntity.getNumber() != null)
            contentValues.put(DbConfig.TablePagesConfig.Number.name(), pageEntity.getNumber());
        // Type, ContentType, Tag and Level are stored as the string form of their toInt() value.
        if (pageEntity.getType() != null)
            contentValues.put(DbConfig.TablePagesConfig.Type.name(), String.valueOf(pageEntity.getType().toInt()));
        if (pageEntity.getContentType() != null)
            contentValues.put(DbConfig.TablePagesConfig.ContentType.name(), String.valueOf(pageEntity.getContentType().toInt()));
        if (pageEntity.getName() != null)
            contentValues.put(DbConfig.TablePagesConfig.Name.name(), pageEntity.getName());
        if (pageEntity.getTag() != null)
            contentValues.put(DbConfig.TablePagesConfig.Tag.name(), String.valueOf(pageEntity.getTag().toInt()));
        if (pageEntity.getLockedBy() != null)
            contentValues.put(DbConfig.TablePagesConfig.LockedBy.name(), pageEntity.getLockedBy());
        if (pageEntity.getLevel() != null)
            contentValues.put(DbConfig.TablePagesConfig.Level.name(), String.valueOf(pageEntity.getLevel().toInt()));
        if (pageEntity.getKeywords() != null)
            contentValues.put(DbConfig.TablePagesConfig.Keywords.name(), pageEntity.getKeywords());

        // Disabled and Modified are written on every call. getModified() must therefore be
        // non-null, and Modified is stored in epoch milliseconds.
        contentValues.put(DbConfig.TablePagesConfig.Disabled.name(), pageEntity.isDisabled());
        contentValues.put(DbConfig.TablePagesConfig.Modified.name(), pageEntity.getModified().getMillis());

        return contentValues;
    }

    /**
     * Uses the same column mapping as loadFromCursorUnique but keeps every row in cursor order. An
     * empty cursor gives an empty list, and the cursor is closed either way.
     */
    private LinkedList<PageEntity> loadFromCursor(Cursor cursor) {
        LinkedList<PageEntity> pageEntities = new LinkedList<>();
        PageEntity pageEntity;
        while (cursor.moveToNext()) {
            pageEntity = new PageEntity();
            pageEntity.setCourseId(cursor.getInt(cursor.getColumnIndex(DbConfig.TablePagesConfig.CourseId.name())));
            pageEntity.setNumber(cursor.getInt(cursor.getColumnIndex(DbConfig.TablePagesConfig.Number.name())));
            pageEntity.setType(cursor.getInt(cursor.getColumnIndex(DbConfig.TablePagesConfig.Type.name())));
            pageEntity.setContentType(cursor.getInt(cursor.getColumnIndex(DbConfig.TablePagesConfig.ContentType.name())));
            pageEntity.setName(cursor.getString(cursor.getColumnIndex(DbConfig.TablePagesConfig.Name.name())));
            pageEntity.setTag(cursor.getInt(cursor.getColumnIndex(DbConfig.TablePagesConfig.Tag.name())));
            pageEntity.setLockedBy(cursor.getInt(cursor.getColumnIndex(DbConfig.TablePagesConfig.LockedBy.name())));
            pageEntity.setLevel(cursor.getInt(cursor.getColumnIndex(DbConfig.TablePagesConfig.Level.name())));
            pageEntity.setKeywords(cursor.getString(cursor.getColumnIndex(DbConfig.TablePagesConfig.Keywords.name())));
            pageEntity.setDisabled(cursor.getInt(cursor.getColumnIndex(DbConfig.TablePagesConfig.Disabled.name())));
            // As in the single-row loader, Modified is read as text and parsed, so each row needs
            // a numeric value there.
            pageEntity.setModified(Long.parseLong(cursor.getString(cursor.getColumnIndex(DbConfig.TablePagesConfig.Modified.name()))));
            pageEntities.add(pageEntity);
        }
        cursor.close();
        return pageEntities;
    }

    /**
     * Gives today's day number, which selectTagCollection compares directly with D.Date.
     */
    private int getTodayInDays() {
        return DaysConverter.Companion.todayInDays();
    }
}
