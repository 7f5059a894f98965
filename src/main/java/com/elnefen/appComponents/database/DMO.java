/*
 * Wraps one SQLite database file in a helper whose first instance opens it with write-ahead
 * logging, builds the full schema and seed rows on creation, and migrates older schemas step by
 * step. The open handle lives in a static field, so every instance and subclass shares it. The
 * insert, update, delete, query and SQL methods reopen that handle if it has been closed, then
 * delegate to SQLiteDatabase and log through Timber. onCreate and onUpgrade run inside
 * getWritableDatabase and store the handle they receive before any statement runs, because the
 * table, index and insert helpers all go through the field.
 */
package com.elnefen.appComponents.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import timber.log.Timber;

/**
 * Declared abstract although it implements both SQLiteOpenHelper callbacks, so only subclasses are
 * instantiated; all of them share the single handle below.
 */
@SuppressWarnings("WeakerAccess")
public abstract class DMO extends SQLiteOpenHelper {


    /**
     * Shared by every instance and null until the first constructor call. Closing does not reset
     * it to null, so the methods below test isOpen rather than null.
     */
    public static SQLiteDatabase db;

    /**
     * Creates the database helper and opens the database.
     *
     * @param appContext The application's context.
     */
    public DMO(Context appContext) {
        // The file lives under DbConfig.getDbPath() rather than the default database directory;
        // DbConfig.dbDefaultVersion (26) is the schema version, and raising it runs onUpgrade with
        // the stored version as oldVersion.
        super(appContext, DbConfig.getDbPath() + "/" + DbConfig.DATABASE_SMOG, null,
                DbConfig.dbDefaultVersion);
        // Opening here makes SQLiteOpenHelper run onCreate or onUpgrade immediately, when the file
        // is new or older, rather than on the first query.
        openTable();
    }

    /**
     * Order matters: tables first, then seed rows, then indexes. The inserts in initTables
     * therefore run before any index exists, and every index targets a table that is already
     * created. Runs only from onCreate, where db is the fresh database.
     */
    private void createAndInitTables() {

        /* Creates all of the tables */
        createTable(DbConfig.TableAccessConfig.generateCreateTableStatement());
        createTable(DbConfig.TableBrandingConfig.generateCreateTableStatement());
        createTable(DbConfig.Courses.createTableSQLQuery());
        createTable(DbConfig.TableCoursesFilesConfig.generateCreateTableStatement());
        createTable(DbConfig.TableDownloadReferenceConfig.generateCreateTableStatement());
        createTable(DbConfig.TableDrillsConfig.generateCreateTableStatement());
        createTable(DbConfig.TableLearnedCoursesConfig.generateCreateTableStatement());
        createTable(DbConfig.LearnedCoursesConfiguration.generateCreateTableStatement());
        createTable(DbConfig.LearnedCoursesDayConfig.generateCreateTableStatement());
        createTable(DbConfig.TableLearnedCoursesStatsConfig.generateCreateTableStatement());
        createTable(DbConfig.TableLearnedPagesConfig.generateCreateTableStatement());
        createTable(DbConfig.TableLearnedPagesConfigurationConfig.generateCreateTableStatement());
        createTable(DbConfig.TableNotesConfig.generateCreateTableStatement());
        createTable(DbConfig.TablePagesConfig.generateCreateTableStatement());
        createTable(DbConfig.TablePagesContentConfig.generateCreateTableStatement());
        createTable(DbConfig.TablePagesInteractionsConfig.generateCreateTableStatement());
        createTable(DbConfig.TableRepetitionsConfig.generateCreateTableStatement());
        createTable(DbConfig.TableSynchronizationFilesConfig.generateCreateTableStatement());
        createTable(DbConfig.TableTreeNodesConfig.generateCreateTableStatement());
        createTable(DbConfig.TableTreesConfig.generateCreateTableStatement());
        createTable(DbConfig.TableUserSessionsConfig.generateCreateTableStatement());
        createTable(DbConfig.TableVersionConfig.generateCreateTableStatement());
        createTable(DbConfig.TableUserStats.generateCreateTableStatement());
        createTable(DbConfig.PageSettings.generateCreateTableStatement());
        createTable(DbConfig.GlobalCourseSettings.generateCreateTableStatement());
        createTable(DbConfig.TableEndpoint.generateCreateTableStatement());
        createTable(DbConfig.OnlineNotifications.generateCreateTableStatement());
        createTable(DbConfig.CourseSpeechSettings.createTableSQLQuery());
        createTable(DbConfig.PageSpeechSettings.createTableSQLQuery());
        createTable(DbConfig.SpeechLanguagesList.createTableSQLQuery());
        createTable(DbConfig.Uuid.createTableSQLQuery());
        createTable(DbConfig.RepetitionsHistory.createTableSQLQuery());

        /* Fill tables with initial configuration */
        initTables();

        /* Indexes */
        createIndex(DbConfig.TableAccessConfig.generateIndexes());
        createIndex(DbConfig.TableBrandingConfig.generateIndexes());
        createIndex(DbConfig.Courses.generateIndexes());
        createIndex(DbConfig.TableCoursesFilesConfig.generateIndexes());
        createIndex(DbConfig.TableDownloadReferenceConfig.generateIndexes());
        createIndex(DbConfig.TableDrillsConfig.generateIndexes());
        createIndex(DbConfig.TableLearnedCoursesConfig.generateIndexes());
        createIndex(DbConfig.LearnedCoursesConfiguration.generateIndexes());
        createIndex(DbConfig.LearnedCoursesDayConfig.generateIndexes());
        createIndex(DbConfig.TableLearnedCoursesStatsConfig.generateIndexes());
        createIndex(DbConfig.TableLearnedPagesConfig.generateIndexes());
        createIndex(DbConfig.TableLearnedPagesConfigurationConfig.generateIndexes());
        createIndex(DbConfig.TableNotesConfig.generateIndexes());
        createIndex(DbConfig.TablePagesContentConfig.generateIndexes());
        createIndex(DbConfig.TablePagesInteractionsConfig.generateIndexes());
        createIndex(DbConfig.TableRepetitionsConfig.generateIndexes());
        createIndex(DbConfig.TableSynchronizationFilesConfig.generateIndexes());
        createIndex(DbConfig.TableTreesConfig.generateIndexes());
        createIndex(DbConfig.TableUserSessionsConfig.generateIndexes());
        createIndex(DbConfig.TableVersionConfig.generateIndexes());
        createIndex(DbConfig.TablePagesConfig.generateIndexes());
        createIndex(DbConfig.TableTreeNodesConfig.generateIndexes());
    }

    /**
     * Takes one config's index list. A null array or a null entry is skipped, so a config with no
     * indexes may return null. Statements run in order, and a failing one throws out of the loop,
     * leaving earlier indexes in place.
     */
    private void createIndex(String... statements) {
        if (statements != null)
            for (String createIndexQuery : statements) {
                if (createIndexQuery != null)
                    db.execSQL(createIndexQuery);
            }

    }

    /**
     * SQL errors propagate to the caller; upgrade steps that reuse this helper catch them in their
     * own try blocks.
     */
    private void createTable(String stmt) {
        db.execSQL(stmt);
    }

    private void initTables() {
        // Version config table
        ContentValues values = new ContentValues();
        // Seeds a single Version row with Major and Minor both 1. insert throws rather than
        // returning -1 if this fails, so a failure aborts onCreate.
        values.put(DbConfig.TableVersionConfig.Major.name(), 1);
        values.put(DbConfig.TableVersionConfig.Minor.name(), 1);
        insert("Version", values);

        // User stats table
        db.execSQL(DbConfig.TableUserStats.generateDefaultData());
    }

    /**
     * Reopens only when db is null or closed. getWritableDatabase may call onCreate or onUpgrade,
     * which set db themselves first; the assignment here then stores the same handle again.
     */
    private synchronized void openTable() {
        if (db == null || !db.isOpen()) {
            Timber.d("getWritableDatabase()");
            db = getWritableDatabase();
            // enableWriteAheadLogging returns whether WAL was turned on. The result is only
            // logged, so false leaves the database in its previous journal mode without any error.
            Timber.d("WAL enable: %s", db.enableWriteAheadLogging());
        }
    }

    @Override
    public synchronized void close() {
        // Closes the shared handle, so every other instance sees a closed database too. The field
        // keeps the closed object, and the next data call reopens it through openTable.
        if (db != null) {
            Timber.d("closeDatabase()");
            db.close();
        }
    }

    public int delete(String tableName, String where, String[] whereArgs) {
        // Assumes db is non-null, which holds once any constructor has run.
        if (!db.isOpen())
            openTable();
        Timber.d("DELETE table name: %s", tableName);
        // Returns the number of rows removed; a null where clause removes every row of the table.
        return db.delete(tableName, where, whereArgs);
    }

    public void executeSQL(String sql, Object[] args) {
        if (!db.isOpen())
            openTable();
        Timber.d("EXECUTE_SQL: %s", sql);
        // args bind to the ? placeholders in order. execSQL returns nothing, so statements that
        // yield rows belong in rawQuery.
        db.execSQL(sql, args);
    }

    public long insert(String tableName, ContentValues values) {
        if (!db.isOpen())
            openTable();
        // insertOrThrow throws SQLException on a constraint violation instead of returning -1, so
        // the log line that follows appears only after a successful insert.
        long returnValue = db.insertOrThrow(tableName, null, values);
        Timber.d("INSERT into table name: %s", tableName);
        return returnValue;
    }

    public long insertOrReplace(String tableName, ContentValues values) {
        if (!db.isOpen())
            openTable();
        // CONFLICT_REPLACE deletes any row clashing on a unique or primary key before inserting.
        // For example, inserting id 5 twice leaves one row holding the second values. Returns the
        // new row id, or -1 on error.
        long returnValue = db
                .insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        Timber.d("INSERT into table name: %s", tableName);
        return returnValue;
    }

    /**
     * Reads the shared handle without reopening it, so this reports false after close until some
     * data call reopens the database.
     */
    public boolean isOpen() {
        return db.isOpen();
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Must come first: createAndInitTables and insert use the static field, which is still
        // null or stale while getWritableDatabase is running this callback.
        db = database;
        createAndInitTables();
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Same reason as in onCreate: the upgrade steps and createIndex go through the field, not
        // the parameter.
        db = database;
        Timber.e("Database upgrade %s to %s", oldVersion, newVersion);

        // No case ends with break, so execution falls through from the case matching oldVersion to
        // the last one; an upgrade from 20 runs cases 20 through 25 in order. An oldVersion below
        // 3 or above 25 matches no case and runs nothing. Each block catches its own exceptions,
        // so one failed step never stops later cases, but statements after a failing one in the
        // same block are skipped.
        switch (oldVersion) {
            case 3:
                for (String stmt : DbConfig.TableSynchronizationFilesConfig.generateIndexes()) {
                    if (stmt != null)
                        db.execSQL(stmt);
                }
            case 4:
                try {
                    // NOT NULL ON CONFLICT REPLACE makes SQLite store the default 0 when an insert
                    // or update supplies NULL, instead of rejecting the row.
                    db.execSQL(
                            "ALTER TABLE CoursesFiles ADD "
                                    + "COLUMN " + DbConfig.TableCoursesFilesConfig.Remote.name() + " " +
                                    "BOOLEAN NOT NULL ON CONFLICT REPLACE DEFAULT 0");
                } catch (Exception ignored) {
                    // Column already exist
                }
            case 5:
                try {
                    db.execSQL(DbConfig.TableDownloadReferenceConfig.generateCreateTableStatement());
                } catch (Exception ignored) {
                    // Table already exist
                }
            case 6:
                try {
                    db.execSQL(DbConfig.TableBrandingConfig.generateCreateTableStatement());
                } catch (Exception e) {
                    // Table already exist
                }
            case 7:
                try {
                    db.execSQL("ALTER TABLE Courses ADD COLUMN "
                            + "DefaultExerciseConfiguration text NOT NULL " +
                            "ON CONFLICT REPLACE DEFAULT '' ");
                    db.execSQL("ALTER TABLE LearnedCoursesConfiguration " +
                            "ADD COLUMN ExercisesConfiguration text NOT " +
                            "NULL ON CONFLICT REPLACE DEFAULT '' ");
                    db.execSQL(DbConfig.TableLearnedPagesConfigurationConfig.generateCreateTableStatement());
                } catch (Exception e) {
                    // Column already exist
                }
            case 8:
                try {
                    // Must run before the update below. It picks type-1 courses whose
                    // configuration is still null or empty, and once the second update fills those
                    // in, this subquery would match nothing.
                    String query = "UPDATE LearnedCourses\n" +
                            "SET LastSynchronized = 0\n" +
                            "WHERE CourseId \n" +
                            "IN (SELECT Id FROM Courses" +
                            " WHERE Type = 1 AND (" +
                                "DefaultExerciseConfiguration" +
                                " IS NULL OR " +
                                "DefaultExerciseConfiguration" +
                            " = ''));";
                    db.execSQL(query);

                    String defaultDefaultConfiguration = "{" +
                            "\"def-audio\":true, " +
                            "\"image\":true, " +
                            "\"translation\":true, " +
                            "\"definition\":true, " +
                            "\"def-example\":true, " +
                            "\"def-extras\":true, " +
                            "\"spellpad\":false, " +
                            "\"phr-audio\":true, " +
                            "\"phrase\":true, " +
                            "\"examples\":true, " +
                            "\"phr-extras\":true" +
                            "}";

                    query = "UPDATE Courses " +
                            "SET DefaultExerciseConfiguration" +
                            " = '" + defaultDefaultConfiguration + "'" +
                            "WHERE \t(DefaultExerciseConfiguration" +
                            " IS NULL OR DefaultExerciseConfiguration = '')" +
                            " AND Type = 1;";

                    db.execSQL(query);
                } catch (Exception e) {
                }
            case 9:
                try {
                    db.execSQL(DbConfig.LearnedCoursesDayConfig.generateCreateTableStatement());
                    // Runs only the first statement of the index list, unlike createIndex, which
                    // runs them all.
                    db.execSQL(DbConfig.LearnedCoursesDayConfig.generateIndexes()[0]);
                } catch (Exception e) {
                    // Table already exist
                }
            // Versions 10 and 11 share one step.
            case 10:
            case 11:
                try {
                    db.execSQL(DbConfig.TableUserStats.generateCreateTableStatement());
                    db.execSQL(DbConfig.TableUserStats.generateDefaultData());
                } catch (Exception ignore) {
                }
            case 12:
                try {
                    db.execSQL("DROP INDEX tni1; DROP INDEX tni2;");
                    createIndex(DbConfig.TableTreeNodesConfig.generateIndexes());
                    createIndex(DbConfig.TablePagesConfig.generateIndexes());
                } catch (Exception ignore) {
                }
            case 13:
                try {
                    db.execSQL(DbConfig.PageSettings.generateCreateTableStatement());
                    db.execSQL(DbConfig.GlobalCourseSettings.generateCreateTableStatement());
                } catch (Exception ignore) {
                }
            case 14:
                try {
                    createIndex(DbConfig.TableCoursesFilesConfig.generateIndexes());
                } catch (Exception ignore) {
                }
            case 15:
                try {
                    // All four drops share one try, so if the first table is already gone, the
                    // later drops are skipped too. RepetitionsHistory dropped here is created
                    // again by case 22 during the same run.
                    db.execSQL("DROP TABLE EmptySlot;");
                    db.execSQL("DROP TABLE OnlineServiceDataa;");
                    db.execSQL("DROP TABLE SortedFilesToDownload;");
                    db.execSQL("DROP TABLE RepetitionsHistory;");
                } catch (Exception ignore) {
                }
            case 16:
                try {
                    db.execSQL(DbConfig.OnlineNotifications.generateCreateTableStatement());
                } catch (Exception ignore) {
                }
            case 17:
                try {
                    db.execSQL(DbConfig.TableEndpoint.generateCreateTableStatement());
                } catch (Exception ignore) {
                }
            case 18:
                try {
                    // Rows that already exist receive the default 0 from the new column, and the
                    // update then sets all of them to 1. Rows present before the upgrade therefore
                    // end with Synchronized 1.
                    db.execSQL("ALTER TABLE OnlineNotifications ADD " +
                            "COLUMN Synchronized boolean NOT NULL ON CONFLICT REPLACE DEFAULT 0");
                    db.execSQL("UPDATE OnlineNotifications" +
                            " SET Synchronized = " + 1);

                } catch (Exception e) {
                    Timber.e(new Exception("Error on db upgrade: " + oldVersion + " to " + newVersion));
                }
            case 19:
                Timber.d("Database upgrade -> 20");
                try {
                    db.execSQL("ALTER TABLE PagesContent" +
                            " ADD COLUMN " + DbConfig.TablePagesContentConfig.Speech +
                            " TEXT NOT NULL ON CONFLICT REPLACE DEFAULT ''");

                } catch (Exception e) {
                    Timber.e(e);
                    Timber.e(new Exception("Error on db upgrade: " + oldVersion + " to " + newVersion));
                }

            case 20:
                Timber.d("Database upgrade -> 21");
                try {

                    Timber.d("Query: %s", DbConfig.CourseSpeechSettings.createTableSQLQuery());
                    // Empties the two settings tables but keeps them, then creates three speech
                    // tables through createTable, whose errors land in this catch.
                    db.execSQL(DbConfig.PageSettings.deleteFromTableSQLQuery());
                    db.execSQL(DbConfig.GlobalCourseSettings.deleteFromTableSQLQuery());
                    createTable(DbConfig.CourseSpeechSettings.createTableSQLQuery());
                    createTable(DbConfig.PageSpeechSettings.createTableSQLQuery());
                    createTable(DbConfig.SpeechLanguagesList.createTableSQLQuery());


                } catch (Exception e) {
                    Timber.e(e);
                    Timber.e(new Exception("Error on db upgrade" +
                            " + " + oldVersion + " -> " + newVersion));
                }

            case 21:
                Timber.d("Database upgrade -> 22");
                try {
                    db.execSQL(DbConfig.Uuid.createTableSQLQuery());
                } catch (Exception e) {
                    Timber.e(e);
                    Timber.e(new Exception("Error on db upgrade" +
                            " + " + oldVersion + " -> " + newVersion));
                }

            case 22:
                Timber.d("Database upgrade -> 23");
                try {
                    db.execSQL(DbConfig.RepetitionsHistory.createTableSQLQuery());
                } catch (Exception e) {
                    Timber.e(e);
                    Timber.e(new Exception("Error on db upgrade" +
                            " + " + oldVersion + " -> " + newVersion));
                }
            case 23:
                Timber.d("Database upgrade -> 24");
                try {
                    // Recreates the table from case 22. An upgrade from 22 therefore builds it,
                    // drops it and builds it again, and any rows it held before this step are
                    // lost.
                    db.execSQL("DROP TABLE RepetitionsHistory;");
                    db.execSQL(DbConfig.RepetitionsHistory.createTableSQLQuery());
                } catch (Exception e) {
                    Timber.e(e);
                    Timber.e(new Exception("Error on db upgrade" +
                            " + " + oldVersion + " -> " + newVersion));
                }
            case 24:
                Timber.d("Database upgrade -> 25");
                try {
                    // Unlike the columns added in earlier steps, Flag is nullable with a NULL
                    // default, so existing courses get NULL.
                    db.execSQL("ALTER TABLE Courses ADD COLUMN Flag INTEGER DEFAULT NULL");
                    
                    // Reset sync markers of all courses
                    db.execSQL("UPDATE Courses SET Modified = 0");
                    db.execSQL("UPDATE LearnedCourses SET LastSynchronized = 0");
                    
                } catch (Exception e) {
                    Timber.e(e);
                    Timber.e(new Exception("Error on db upgrade" +
                            " + " + oldVersion + " -> " + newVersion));
                }
            // Repeats the reset from case 24, so an upgrade from 24 resets the markers twice and
            // one from 25 resets them once.
            case 25:
                Timber.d("Database upgrade -> 26");
                try {
                    // Reset sync markers of all courses
                    db.execSQL("UPDATE Courses SET Modified = 0");
                    db.execSQL("UPDATE LearnedCourses SET LastSynchronized = 0");
                    
                } catch (Exception e) {
                    Timber.e(e);
                    Timber.e(new Exception("Error on db upgrade" +
                            " + " + oldVersion + " -> " + newVersion));
                }
        }
    }

    /**
     * Unlike select, SQL errors propagate from here. The caller owns the returned cursor and must
     * close it.
     */
    public Cursor rawQuery(String query, String[] arg) {
        if (!db.isOpen())
            openTable();
        Timber.d("RAW_QUERY: %s", query);
        return db.rawQuery(query, arg);
    }

    public Cursor select(String tableName, String[] columns, String selection, String[] selectionArgs,
                         String groupBy, String having, String orderBy) {
        if (!db.isOpen())
            openTable();
        Cursor cursor = null;
        Timber.d("SELECT table name: %s", tableName);
        // On SQLiteException, the stack trace is printed and null is returned, so callers must
        // check the cursor for null.
        try {
            cursor = db.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    public int update(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
        if (!db.isOpen())
            openTable();
        // Returns the number of rows changed; a null where clause updates every row.
        return db.update(tableName, values, whereClause, whereArgs);
    }
}
