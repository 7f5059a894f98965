/*
 * Reads and writes rows of the TreeNodes table, where each row places one page of a course in a
 * numbered tree by LT, RT and Depth values, and picks the next page a user should see. Row mapping
 * runs through loadFromCursor and toContentValues, which share the DbConfig column names and store
 * Modified as epoch milliseconds, so writes and reads round-trip. getNextPage chains three queries
 * over LearnedCourses, Pages, LearnedPages and Drills, and moves to the next query only when the
 * previous one yields no row. All work goes through the inherited database field: most methods
 * first set it from DatabaseManager, while getNextPage and both select overloads use it as it
 * already stands.
 */
package com.elnefen.backend.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.elnefen.appComponents.database.DatabaseConnection;
import com.elnefen.appComponents.database.DatabaseManager;
import com.elnefen.appComponents.database.DbConfig;
import com.elnefen.backend.localApi.utils.DaysConverter;
import com.elnefen.backend.model.table.course.TreeNodeEntity;
import com.elnefen.core.Core;

import java.util.LinkedList;

import org.joda.time.DateTime;

public class TreeNodeDao extends DatabaseConnection {

    /**
     * Today's date as a day count from DaysConverter, compared against Drills.Date in the last
     * query of getNextPage.
     */
    private int getTodayInDays() {
        return DaysConverter.Companion.todayInDays();
    }

    /**
     * Maps each remaining row of the cursor to an entity in cursor order, then closes the cursor,
     * so callers must not reuse it; an empty cursor yields an empty list, never null.
     */
    private LinkedList<TreeNodeEntity> loadFromCursor(Cursor cursor) {
        LinkedList<TreeNodeEntity> treeNodeEntityList = new LinkedList<TreeNodeEntity>();

        while (cursor.moveToNext()) {
            TreeNodeEntity treeNodeEntity = new TreeNodeEntity();

            treeNodeEntity.setCourseId(cursor.getInt(cursor.getColumnIndex(DbConfig.TableTreeNodesConfig.CourseId.name())));
            treeNodeEntity.setTreeNumber(cursor.getInt(cursor.getColumnIndex(DbConfig.TableTreeNodesConfig.TreeNumber.name())));
            treeNodeEntity.setPageNumber(cursor.getInt(cursor.getColumnIndex(DbConfig.TableTreeNodesConfig.PageNumber.name())));
            treeNodeEntity.setLt(cursor.getInt(cursor.getColumnIndex(DbConfig.TableTreeNodesConfig.LT.name())));
            treeNodeEntity.setRt(cursor.getInt(cursor.getColumnIndex(DbConfig.TableTreeNodesConfig.RT.name())));
            treeNodeEntity.setDepth(cursor.getInt(cursor.getColumnIndex(DbConfig.TableTreeNodesConfig.Depth.name())));
            // Modified is read as raw milliseconds, the same unit toContentValues writes with
            // getMillis(), which lets getSynchronizables compare it numerically.
            treeNodeEntity.setModified(cursor.getLong(cursor.getColumnIndex(DbConfig.TableTreeNodesConfig.Modified.name())));

            treeNodeEntityList.add(treeNodeEntity);
        }

        cursor.close();

        return treeNodeEntityList;
    }

    /**
     * getNextPage calls this only on a non-empty LIMIT 1 result, so the list it builds there holds
     * exactly one page number.
     */
    private LinkedList<Integer> loadFromCursorPNumber(Cursor cursor) {
        LinkedList<Integer> pageList = new LinkedList<>();
        while (cursor.moveToNext()) {
            // The column name is the bare "Number", which SQLite gives to the selected "P.Number";
            // the drill query names D.PageNumber "Number" to match.
            int pageNumber = cursor.getInt(cursor.getColumnIndex("Number"));
            pageList.add(pageNumber);
        }
        cursor.close();
        return pageList;
    }

    /**
     * Builds the column map for insert and update, key columns CourseId, TreeNumber and PageNumber
     * included; getModified() must be non-null or the getMillis call throws.
     */
    private ContentValues toContentValues(TreeNodeEntity treeNodeEntity) {
        ContentValues values = new ContentValues();

        values.put(DbConfig.TableTreeNodesConfig.CourseId.name(), treeNodeEntity.getCourseId());
        values.put(DbConfig.TableTreeNodesConfig.TreeNumber.name(), treeNodeEntity.getTreeNumber());
        values.put(DbConfig.TableTreeNodesConfig.PageNumber.name(), treeNodeEntity.getPageNumber());
        values.put(DbConfig.TableTreeNodesConfig.LT.name(), treeNodeEntity.getLt());
        values.put(DbConfig.TableTreeNodesConfig.RT.name(), treeNodeEntity.getRt());
        values.put(DbConfig.TableTreeNodesConfig.Depth.name(), treeNodeEntity.getDepth());
        values.put(DbConfig.TableTreeNodesConfig.Modified.name(), treeNodeEntity.getModified().getMillis());

        return values;
    }

    /**
     * Removes the nodes of one course across all its trees and returns the count that
     * database.delete reports.
     */
    public int delete(int courseId) {
        database = DatabaseManager.getInstance(Core.context());
        String[] whereArgs = { Integer.toString(courseId) };
        return database.delete("TreeNodes", "CourseId=?", whereArgs);
    }

    /**
     * A null where clause removes every row of the table.
     */
    public void deleteAll() {
        database = DatabaseManager.getInstance(Core.context());
        database.delete("TreeNodes", null, null);
    }

    public long insert(TreeNodeEntity treeNodeEntity) {
        database = DatabaseManager.getInstance(Core.context());
        return database.insert("TreeNodes", toContentValues(treeNodeEntity));
    }

    /**
     * Finds the next page for user uid in course cid and returns it as a one-element list, or null
     * when no query matches. Step one walks the tree recorded in the user's LearnedCourses row,
     * starting from the node of LastPageNum in LT order. Step two repeats the walk from the
     * caller's lt. Step three falls back to today's undone drills. Steps one and two keep only
     * enabled pages that have no LearnedPages row for the user. Step three instead requires a
     * LearnedPages row dated the same as the drill. tn is used only in step three.
     */
    public LinkedList<Integer> getNextPage(int cid, int uid, int tn, int lt) {
        String[] colsToReturn = new String[1];
        colsToReturn[0] = "P.Number";
        String[] whereArgs = new String[2];
        whereArgs[0] = Integer.toString(uid);
        whereArgs[1] = Integer.toString(cid);
        // TN2.LT >= TN.LT includes the last page itself, so that page comes back if it is still
        // unlearned. Example: nodes at LT 5, 7 and 9, where 5 is learned and the page at 7 is
        // disabled, yield the page at LT 9. Depth > 1 drops nodes of depth 0 and 1. Conditions on
        // joined columns in WHERE drop rows whose joins matched nothing, because NOT P.Disabled is
        // not true on NULL.
        Cursor cursor = database.select(
                "LearnedCourses LC " +
                " LEFT JOIN TreeNodes TN ON TN.CourseId = LC.CourseId AND TN.TreeNumber = LC.TreeNumber AND TN.PageNumber = LC.LastPageNum " +
                " LEFT JOIN TreeNodes TN2 ON TN2.CourseId = TN.CourseId AND TN2.TreeNumber = TN.TreeNumber AND TN2.LT >= TN.LT " +
                " LEFT JOIN Pages P ON P.CourseId = TN2.CourseId AND P.Number = TN2.PageNumber " +
                " LEFT JOIN LearnedPages LP ON LP.UserId = LC.UserId AND LP.CourseId = P.CourseId AND LP.PageNumber = P.number ",
            colsToReturn,
                "LC.UserId = ? " +
                        " AND LC.CourseId = ? " +
                        " AND NOT P.Disabled " +
                        " AND LP.UserId IS NULL " +
                        " AND TN2.Depth > 1 ",
            whereArgs,
                null,
                null,
                "TN2.LT " +
                " LIMIT 1 ");
        // An empty result here, including the case of no LearnedCourses row for the user and
        // course, moves on to the caller-supplied starting point.
        if (cursor.getCount() == 0) {
            colsToReturn = new String[1];
            colsToReturn[0] = "P.Number";
            // lt is bound first because its placeholder sits in the join text, ahead of the WHERE
            // placeholders in the statement; reordering these arguments would shift every binding.
            whereArgs = new String[3];
            whereArgs[0] = Integer.toString(lt);
            whereArgs[1] = Integer.toString(uid);
            whereArgs[2] = Integer.toString(cid);
            // The start is now the given lt rather than the LastPageNum node, while TreeNumber
            // still comes from LearnedCourses.
            cursor = database.select("LearnedCourses LC " +
                    " LEFT JOIN TreeNodes TN ON TN.CourseId = LC.CourseId AND TN.TreeNumber = LC.TreeNumber AND TN.LT >= ?" +
                    " LEFT JOIN Pages P ON P.CourseId = TN.CourseId AND P.Number = TN.PageNumber " +
                    " LEFT JOIN LearnedPages LP ON LP.UserId = LC.UserId and LP.CourseId = P.CourseId AND LP.PageNumber = P.Number\t",
                colsToReturn, " LC.UserId = ? " +
                        " AND LC.CourseId = ? " +
                        " AND NOT P.Disabled " +
                        " AND LP.UserId IS NULL " +
                        " AND TN.Depth > 1 ",
                whereArgs,
                null,
                null,
                "TN.LT " +
                " LIMIT 1 ");
            if (cursor.getCount() == 0) {
                colsToReturn = new String[1];
                colsToReturn[0] = "D.PageNumber AS Number";
                whereArgs = new String[4];
                // Binding follows the text order again: tn in the TreeNodes join first, then user,
                // course and today's day count.
                whereArgs[0] = Integer.toString(tn);
                whereArgs[1] = Integer.toString(uid);
                whereArgs[2] = Integer.toString(cid);
                whereArgs[3] = Integer.toString(getTodayInDays());

                // Drills and Pages are matched in WHERE, while TreeNodes stays an outer join, so a
                // drill page with no node in tree tn is still eligible. Its NULL TN.LT sorts first
                // within a Counter value, because SQLite orders NULLs before numbers. The lowest
                // D.Counter wins.
                cursor = database.select("Drills D, Pages P " +
                        " LEFT JOIN TreeNodes TN ON TN.CourseId = D.CourseId AND TN.TreeNumber = ? AND TN.PageNumber = D.PageNumber AND TN.Depth > 1 " +
                        " LEFT JOIN LearnedPages LP ON LP.UserId = D.UserId AND LP.CourseId = D.CourseId AND LP.PageNumber = D.PageNumber ",
                    colsToReturn,
                        "D.CourseId = P.CourseId AND D.PageNumber = P.Number AND NOT P.Disabled AND D.UserId = ? AND D.CourseId = ? AND NOT D.Done "
                                + "AND D.Date = ?"
                                + "AND LP.Date = D.Date ",
                    whereArgs,
                        null,
                        null,
                        " D.Counter, TN.LT " +
                        " LIMIT 1 ");
                // null, not an empty list, tells callers that no step found a page, so they must
                // check for it.
                if (cursor.getCount() == 0) {
                    return null;
                } else {
                    return loadFromCursorPNumber(cursor);
                }
            } else {
                return loadFromCursorPNumber(cursor);
            }
        } else {
            return loadFromCursorPNumber(cursor);
        }
    }

    /**
     * TreeNumber is not filtered, so this can return one row for each tree of the course that
     * holds the page, in no specified order.
     */
    public LinkedList<TreeNodeEntity> select(int courseId, int pageNumber) {
        String[] whereArgs = { Integer.toString(courseId), Integer.toString(pageNumber) };

        Cursor cursor = database.select(
            "TreeNodes",
                null,
                "CourseId=? AND PageNumber=?",
                whereArgs,
                null,
                null,
                null);

        return loadFromCursor(cursor);
    }

    public LinkedList<TreeNodeEntity> select(int courseId, int pageNumber, int treeNumber) {
        String[] whereArgs = { Integer.toString(courseId), Integer.toString(pageNumber), Integer.toString(treeNumber) };

        Cursor cursor = database.select(
                "TreeNodes",
                null,
                "CourseId=? AND PageNumber=? AND TreeNumber=?",
                whereArgs,
                null,
                null,
                null);

        return loadFromCursor(cursor);
    }

    /**
     * Reads only LT, RT and Depth for a page. If several trees hold the page, the last row read
     * wins; if none match, the entity keeps its defaults. Column indexes 0 to 2 follow the SELECT
     * list order.
     */
    public TreeNodeEntity getNodeInfoForCourseId(int cid, int pageId) {
        String query = "SELECT \n" +
                "\tLT, RT, Depth\n" +
                "FROM \n" +
                "\t TreeNodes\n" +
                "WHERE\n" +
                "\tCourseId = ?\n" +
                "\tAND\n" +
                "\tpageNumber = ? ";

        database = DatabaseManager.getInstance(Core.context());
        Cursor cursor = database.rawQuery(query, new String[] {String.valueOf(cid), String.valueOf(pageId)});

        TreeNodeEntity treeNodeEntity = new TreeNodeEntity();

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            treeNodeEntity.setLt(cursor.getInt(0));
            treeNodeEntity.setRt(cursor.getInt(1));
            treeNodeEntity.setDepth(cursor.getInt(2));

            cursor.moveToNext();
        }

        return  treeNodeEntity;
    }

    /**
     * Like getNodeInfoForCourseId but narrowed to one tree; only LT, RT and Depth are filled, so
     * the other fields of the result are not taken from the row.
     */
    public TreeNodeEntity getNode(int cid, int pageId, int treeNumber) {
        database = DatabaseManager.getInstance(Core.context());
        String[] whereArgs = {Integer.toString(cid), Integer.toString(pageId), Integer.toString(treeNumber)};
        Cursor cursor = database.select("TreeNodes",
                null, "CourseId = ? AND PageNumber = ? AND TreeNumber = ?",
                whereArgs,
                null, null, null);

        TreeNodeEntity nodeEntity = new TreeNodeEntity();

        cursor.moveToFirst();
        while(!cursor.isAfterLast()) {
            nodeEntity.setLt(cursor.getInt(cursor.getColumnIndex("LT")));
            nodeEntity.setRt(cursor.getInt(cursor.getColumnIndex("RT")));
            nodeEntity.setDepth(cursor.getInt(cursor.getColumnIndex("Depth")));

            cursor.moveToNext();
        }

        return nodeEntity;
    }

    /**
     * Returns nodes of the course changed strictly after modified, comparing the epoch
     * milliseconds stored by toContentValues; a row stamped exactly at modified is excluded.
     */
    public LinkedList<TreeNodeEntity> getSynchronizables(int courseId, DateTime modified) {
        database = DatabaseManager.getInstance(Core.context());
        String[] whereArgs = new String[] {
            Integer.toString(courseId),
            Long.toString(modified.getMillis())
        };

        Cursor cursor = database.select(
            "TreeNodes",
            null,
            "CourseId=? AND Modified>?",
            whereArgs,
            null,
            null,
            null);

        return loadFromCursor(cursor);
    }

    /**
     * Matches the row by its three key columns and rewrites every column, keys included with their
     * same values. Returns true only when at least one row was updated, so a missing row gives
     * false and nothing is inserted.
     */
    public boolean update(TreeNodeEntity treeNodeEntity) {
        database = DatabaseManager.getInstance(Core.context());
        String[] whereArgs = {
            Integer.toString(treeNodeEntity.getCourseId()),
            Integer.toString(treeNodeEntity.getTreeNumber()),
            Integer.toString(treeNodeEntity.getPageNumber())
        };

        return database.update(
            "TreeNodes",
            toContentValues(treeNodeEntity),
            "CourseId=? AND TreeNumber=? AND PageNumber=?",
            whereArgs) > 0;
    }
}
