/*
 * Holds the SQLite schema for the app's local database as string constants and static builders.
 * Most nested enums and classes name one table's columns and return the CREATE TABLE text for it,
 * and some also return CREATE INDEX or seed statements for a caller to run. Column names come
 * either from enum constant names via name() or from String constants, so renaming either one
 * renames the SQL column. Fragment constants such as INTEGER or NOT_NULL carry their own padding
 * spaces, which lets the builders join them with plain concatenation. The only mutable state is
 * the database directory path, which is filled lazily from the Android context unless setPath
 * stored one first.
 */
package com.elnefen.appComponents.database;

import android.database.sqlite.SQLiteDatabase;

import com.elnefen.core.Core;

/**
 * Main database configuration
 */
public class DbConfig {
    /**
     * Cached directory for database files. It stays null until getDbPath fills it or setPath
     * stores a value, and because it is static it is shared by every caller.
     */
    private static String dbPath; // Database directory path
    // Static variables
    public static final String DATABASE_SMOG = "DATABASE_SMOG";
    /**
     * SQLiteDatabase and SQLiteOpenHelper take a null factory to mean the platform's standard
     * cursor, so callers passing this constant get ordinary cursors.
     */
    public static final SQLiteDatabase.CursorFactory dbDefaultCursorFactory = null; // Default cursor factory
    /**
     * Integer schema version exposed as a default for callers. None of the statement builders here
     * read it, so changing a table definition does not change this number.
     */
    public static final int dbDefaultVersion = 26; // Default version

    // Database commands shortcuts
    public static final String sqlCmdStart = "CREATE TABLE IF NOT EXISTS "; // Command to start
    /**
     * Opening parenthesis for the column list. It is padded so that sqlCmdStart + name + this
     * yields "Name (  ...", keeping the table name apart from the bracket.
     */
    public static final String sqlCmdOpen = " (  "; // Open bracket
    /**
     * Closes the column list and ends the statement with a semicolon. Builders that append it must
     * not leave a trailing comma before it.
     */
    public static final String sqlCmdEnd = ");"; // End of the column list
    /**
     * Unlike the other fragments this one has no padding, so it depends on its neighbours.
     * PRIMARY_KEY ends with a space and NOT_NULL starts with one, giving " PRIMARY KEY
     * AUTOINCREMENT NOT NULL ". SQLite accepts AUTOINCREMENT only on an INTEGER PRIMARY KEY
     * column.
     */
    public static final String AUTOINCREMENT = "AUTOINCREMENT";
    public static final String PRIMARY_KEY = " PRIMARY KEY ";
    public static final String NOT_NULL = " NOT NULL ";
    public static final String ON = " ON ";
    /**
     * Conflict policy placed after NOT NULL or UNIQUE. In SQLite a violation aborts the statement
     * and rolls back the whole open transaction, or behaves like ABORT when no transaction is
     * open.
     */
    public static final String ROLLBACK = " ROLLBACK ";
    /**
     * After NOT_NULL and ON_CONFLICT this forms "NOT NULL ON CONFLICT REPLACE DEFAULT x". REPLACE
     * is the conflict policy of the NOT NULL constraint and DEFAULT x is a separate constraint, so
     * SQLite stores the default when NULL is written instead of failing.
     */
    public static final String REPLACE_DEFAULT = " REPLACE DEFAULT ";
    /**
     * Default value fragment used after REPLACE_DEFAULT for numeric and boolean columns.
     */
    public static final String ZERO = " 0 ";
    public static final String BOOLEAN = " BOOLEAN ";
    public static final String TEXT = " TEXT ";
    /**
     * SQL literal for an empty string. TEXT columns use it as their default, so a NULL written
     * there becomes ''.
     */
    public static final String QUOTE = " '' ";
    /**
     * SQL text literal holding a single comma character. It differs from COMMA, which is the bare
     * separator that joins column definitions.
     */
    public static final String COMMA_TEXT =" ',' ";

    /**
     * Type names are padded on both sides. SQLite maps them to type affinities, and INTEGER,
     * SMALLINT and BIGINT all get INTEGER affinity, so the declared width does not limit what can
     * be stored.
     */
    public static final String INTEGER = " INTEGER ";
    public static final String SMALLINT = " SMALLINT ";
    public static final String BLOB = " BLOB ";
    public static final String FLOAT = " FLOAT ";
    /**
     * SQLite ignores the numbers in FLOAT(10) and FLOAT(10,2) and gives the column REAL affinity.
     * Values therefore keep double precision and are not rounded to two decimals.
     */
    public static final String FLOAT10 = " FLOAT(10) ";
    public static final String FLOAT10_2 = " FLOAT(10,2) ";
    public static final String UNIQUE = " UNIQUE ";
    public static final String BIGINT = " BIGINT ";
    /**
     * Bare separator with no padding. The fragment before it already ends in a space, so text such
     * as "Flags INTEGER ... 0 ," still parses.
     */
    public static final String COMMA = ",";
    public static final String ON_CONFLICT = " ON CONFLICT ";
    /**
     * Includes IF NOT EXISTS, so index statements built on it can be run again on an existing
     * database. Statements below that spell "CREATE INDEX" directly lack this guard, and SQLite
     * reports an error if that index already exists.
     */
    public static final String CREATE_INDEX = "CREATE INDEX IF NOT EXISTS ";
    public static final String DATETIME = " DATETIME ";
    public static final String DATE = " DATE ";

    // Tables names static variables
    public static final String TABLE_COURSES_FILES = "CoursesFiles";
    /**
     * The enum builders take their table names from these constants. The nested classes keep their
     * own TABLE_NAME strings. Where both exist (TreeNodes, LearnedCourses, LearnedCoursesStats,
     * RepetitionsHistory) the two values are identical, so both spellings address the same table.
     */
    public static final String TABLE_ACCESS = "Access";
    public static final String TABLE_LEARNED_COURSES_STATS = "LearnedCoursesStats";
    public static final String TABLE_LEARNED_PAGES = "LearnedPages";
    public static final String TABLE_LEARNED_PAGES_CONFIGURATION = "LearnedPagesConfiguration";
    public static final String TABLE_NOTES = "Notes";
    public static final String TABLE_DRILLS = "Drills";
    public static final String TABLE_PAGES_INTERACTIONS = "PagesInteractions";
    public static final String TABLE_PAGES_CONTENT = "PagesContent";
    public static final String TABLE_PAGES = "Pages";
    public static final String TABLE_SORTED_FILES_TO_DOWNLOAD = "SortedFilesToDownload";
    public static final String TABLE_TREE_NODES = "TreeNodes";
    public static final String TABLE_REPETITIONS = "Repetitions";
    public static final String TABLE_REPETITIONS_HISTORY = "RepetitionsHistory";
    public static final String TABLE_TREES = "Trees";
    public static final String TABLE_USER_STATS = "UserStats";
    public static final String TABLE_USER_SESSIONS = "UserSessions";
    public static final String TABLE_VERSION = "Version";
    public static final String TABLE_ENDPOINT = "Endpoint";
    public static final String TABLE_LEARNED_COURSES = "LearnedCourses";
    public static final String TABLE_EMPTY_SLOT = "EmptySlot";
    public static final String TABLE_ONLINE_SERVICE_DATA = "OnlineServiceDataa";
    public static final String TABLE_DOWNLOAD_REFERENCE = "DownloadReference";
    public static final String TABLE_SYNCHRONIZATION_FILES = "SynchronizationFiles";
    public static final String TABLE_BRANDING = "Branding";

    /**
     * Returns database directory path, defaulting to the app's external files directory
     * @return Path to the database directory
     */
    public static String getDbPath() {
        // Lazy initialisation: the platform lookup happens on a call that finds dbPath null. A
        // later setPath(null) makes the next call look the path up again.
        if (dbPath == null) {
            // Core.context() supplies the Context whose getExternalFilesDir result is turned into
            // a path string by getPath and cached in dbPath.
            dbPath = Core.context().getExternalFilesDir("").getPath();
        }
        return dbPath;
    }

    /**
     * Sets database directory path
     * @param path Path to the database directory
     */
    public static void setPath(String path) {
        // Overrides the cached path for all later getDbPath calls. Calling it before the first
        // getDbPath skips the external-storage lookup entirely.
        dbPath = path;
    }

    /**
     * Enumeration class for the version table
     */
    public static enum TableVersionConfig {
        /**
         * Constant names double as column names through name(), so renaming a constant renames the
         * column in every statement built from it.
         */
        Major, Minor;

        /**
         * Builds the Version table with two NOT NULL columns that fall back to 0 when NULL is
         * written. There is no primary key, so nothing stops several rows from existing.
         */
        public static String generateCreateTableStatement() {
            String columns = "";
            // This line yields "Major INTEGER  NOT NULL  ON CONFLICT  REPLACE DEFAULT  0 ,". The
            // full result starts "CREATE TABLE IF NOT EXISTS Version (  Major ..." and ends "... 0
            // );". SQLite ignores the doubled spaces.
            columns += Major.name() + DbConfig.INTEGER + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + ",";
            columns += Minor.name() + DbConfig.SMALLINT + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO;

            return DbConfig.sqlCmdStart +  DbConfig.TABLE_VERSION + DbConfig.sqlCmdOpen + columns +  DbConfig.sqlCmdEnd;
        }

        /**
         * Returns null rather than an empty array, so a caller looping over index statements has
         * to check for null first.
         */
        public static String[] generateIndexes() {
            return null;
        }
    }

    /**
     * Enumeration class for the user sessions table
     */
    public static enum TableUserSessionsConfig {
        /**
         * Id, UserId, Login, Email and Quality all become UserSessions columns, in this order.
         */
        Id, UserId, Login, Email, Quality;

        public static String generateCreateTableStatement() {
            String columns = "";
            // The ON CONFLICT ROLLBACK follows NOT NULL, so it governs a NULL Id, which rolls back
            // the enclosing transaction. PRIMARY KEY carries no clause of its own, so a duplicate
            // Id fails with SQLite's default ABORT.
            columns += Id.name() + DbConfig.TEXT + DbConfig.PRIMARY_KEY + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + ",";
            // Here the clause follows UNIQUE, so a second row with the same UserId rolls back the
            // enclosing transaction. A NULL UserId has no clause on its NOT NULL and fails with
            // ABORT.
            columns += UserId.name() + DbConfig.INTEGER + DbConfig.NOT_NULL + DbConfig.UNIQUE + DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + ",";
            // Login and Email become '' when NULL is written, so readers see an empty string
            // rather than NULL.
            columns += Login.name() + DbConfig.TEXT + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.QUOTE + ",";
            columns += Email.name() + DbConfig.TEXT + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.QUOTE + ",";
            columns += Quality.name() + DbConfig.SMALLINT + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO;
            return DbConfig.sqlCmdStart + DbConfig.TABLE_USER_SESSIONS +  DbConfig.sqlCmdOpen + columns + DbConfig.sqlCmdEnd;
        }

        /**
         * Also null; there are no extra indexes for this table.
         */
        public static String[] generateIndexes() {
            return null;
        }
    }

    /**
     * Enumeration class for the endpoint table
     */
    public static enum TableEndpoint {
        /**
         * The lowercase constants map to lowercase column names, id and value.
         */
        id, value;

        /**
         * Neither column has a conflict clause. NULL in either fails with the default ABORT, and a
         * repeated id fails through UNIQUE.
         */
        public static String generateCreateTableStatement() {
            String columns = "";
            columns += id.name() + DbConfig.INTEGER + DbConfig.NOT_NULL + DbConfig.UNIQUE + ",";
            columns += value.name() + DbConfig.INTEGER + DbConfig.NOT_NULL;

            return DbConfig.sqlCmdStart +  DbConfig.TABLE_ENDPOINT + DbConfig.sqlCmdOpen + columns +  DbConfig.sqlCmdEnd;
        }
    }

    /**
     * Enumeration class for the trees table
     */
    public static enum TableTreesConfig {
        /**
         * CourseId and Number form the composite key under which each tree row is stored.
         */
        CourseId, Number, Guid, Type, Name, IsDefault, Modified;

        /**
         * Number is SMALLINT only as a declared type; SQLite still stores it as an integer of any
         * size.
         */
        public static String generateCreateTableStatement() {
            String columns = "";
            // Key columns use ROLLBACK for NULL. Inserting a tree without CourseId or Number
            // undoes the whole surrounding transaction, not just the statement.
            columns += CourseId.name() + DbConfig.INTEGER + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + ",";
            columns += Number.name() + DbConfig.SMALLINT + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + ",";
            columns += Guid.name() + DbConfig.TEXT + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.QUOTE  + ",";
            columns += Type.name() + DbConfig.SMALLINT + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + ",";
            columns += Name.name() + DbConfig.TEXT + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.QUOTE + ",";
            columns += IsDefault.name() + DbConfig.BOOLEAN + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + ",";
            columns += Modified.name() + DbConfig.BIGINT + DbConfig.BIGINT + DbConfig.NOT_NULL + ",";
            // Table-level composite key with no conflict clause. A second row with the same
            // CourseId and Number fails with ABORT unless the write names its own policy, such as
            // INSERT OR REPLACE.
            columns += " PRIMARY KEY ("+ CourseId.name() +"," + Number.name() +")";
            
            return DbConfig.sqlCmdStart +  DbConfig.TABLE_TREES + DbConfig.sqlCmdOpen + columns +  DbConfig.sqlCmdEnd;
        }
        public static String[] generateIndexes() {
            return null;
        }
    }

    /**
     * Enumeration class for the user statistics table
     */
    public static enum TableUserStats {
        /**
         * The statement below uses BootCounter, CrashCounter and ShouldAskForDialog as columns.
         */
        BootCounter, CrashCounter, StartCounter, IsAppRated, ShouldAskForDialog;

        /**
         * No primary key and no conflict clauses: each column is plain NOT NULL, so writing NULL
         * fails with ABORT.
         */
        public static String generateCreateTableStatement() {
            String columns = "";
            columns += BootCounter.name() + DbConfig.INTEGER + DbConfig.NOT_NULL + ",";
            columns += CrashCounter.name() + DbConfig.INTEGER + DbConfig.NOT_NULL + ",";
            columns += ShouldAskForDialog.name() + DbConfig.BOOLEAN + DbConfig.NOT_NULL;

            return DbConfig.sqlCmdStart +  DbConfig.TABLE_USER_STATS + sqlCmdOpen + columns + DbConfig.sqlCmdEnd;
        }

        /**
         * Seed row: "INSERT INTO UserStats(BootCounter,CrashCounter,ShouldAskForDialog) VALUES
         * (0,0,1);". It must run after the create statement. The table has no key, so running it
         * twice leaves two rows, and the caller decides when it runs.
         */
        public static String generateDefaultData() {
            return "INSERT INTO " + DbConfig.TABLE_USER_STATS + "(" + BootCounter.name() + "," + CrashCounter.name() + "," +
                                    ShouldAskForDialog.name() + ") VALUES (0,0,1);";
        }
    }

    /**
     * Enumeration class for the user repetitions table
     */
    public static enum TableRepetitionsConfig {
        /**
         * Besides the column names, idxUCPNR serves here only as the index name in
         * generateIndexes. UsedInterval is declared, but no column is built from it.
         */
        UserId, CourseId, PageNumber, LastRepetition, Interval, UsedInterval, NextRepetition,
        AFactor,UFactor,EstimatedFI,ExpectedFI,NormalizedGrade,FirstGrade,Grades,Lapses,Repetitions,RepetitionsCategory,
        IntervalHistory,Dismissed,Modified,
        idxUCPNR;
        
        /**
         * Builds Repetitions with one row per user, course and page. The scheduling values fall
         * back to fixed numbers when NULL is written.
         */
        public static String generateCreateTableStatement() {
            String columns = "";
            // These lines use the outer constants without the DbConfig. prefix; inside a nested
            // type of DbConfig both forms name the same field.
            columns += UserId.name() + INTEGER+ NOT_NULL +ON_CONFLICT+ ROLLBACK+",";
            columns += CourseId.name() + INTEGER+ NOT_NULL +ON_CONFLICT+ ROLLBACK+",";
            columns += PageNumber.name() + INTEGER+ NOT_NULL +ON_CONFLICT+ ROLLBACK+",";
            // The literal " 0 ," stands in for ZERO + "," used elsewhere and produces the same
            // text.
            columns += LastRepetition.name() + INTEGER+ NOT_NULL +ON_CONFLICT+ REPLACE_DEFAULT+" 0 ,";
            columns += Interval.name() + INTEGER+ NOT_NULL +ON_CONFLICT+ REPLACE_DEFAULT+" 0 ,";
            columns += NextRepetition.name() + INTEGER+ NOT_NULL +ON_CONFLICT+ REPLACE_DEFAULT+" 0 ,";
            // AFactor falls back to 3, and FirstGrade below to 6, instead of 0 when NULL is
            // written.
            columns += AFactor.name() + FLOAT10_2+ NOT_NULL +ON_CONFLICT+ REPLACE_DEFAULT+" 3 ,";
            columns += UFactor.name() + FLOAT10_2+ NOT_NULL +ON_CONFLICT+ REPLACE_DEFAULT+" 0 ,";
            columns += EstimatedFI.name() + FLOAT10+ NOT_NULL +ON_CONFLICT+ REPLACE_DEFAULT+" 0 ,";
            columns += ExpectedFI.name() + FLOAT10+ NOT_NULL +ON_CONFLICT+ REPLACE_DEFAULT+" 0 ,";
            columns += NormalizedGrade.name() + FLOAT+ NOT_NULL +ON_CONFLICT+ REPLACE_DEFAULT+" 0 ,";
            columns += FirstGrade.name() + SMALLINT+ NOT_NULL +ON_CONFLICT+ REPLACE_DEFAULT+" 6 ,";
            columns += Grades.name() + INTEGER+ NOT_NULL +ON_CONFLICT+ REPLACE_DEFAULT+" 0 ,";
            columns += Lapses.name() + SMALLINT+ NOT_NULL +ON_CONFLICT+ REPLACE_DEFAULT+" 0 ,";
            columns += Repetitions.name() + SMALLINT+ NOT_NULL +ON_CONFLICT+ REPLACE_DEFAULT+" 0 ,";
            columns += RepetitionsCategory.name() + SMALLINT+ NOT_NULL +ON_CONFLICT+ REPLACE_DEFAULT+" 0 ,";
            // IntervalHistory is TEXT and defaults to '', the same literal QUOTE holds.
            columns += IntervalHistory.name() + TEXT+ NOT_NULL +ON_CONFLICT+ REPLACE_DEFAULT+" '' ,";
            columns += Dismissed.name() + BOOLEAN+ NOT_NULL +ON_CONFLICT+ REPLACE_DEFAULT+" 0 ,";
            columns += Modified.name() + BIGINT+ NOT_NULL +",";
            // Composite key on UserId, CourseId and PageNumber. These three are also the leading
            // columns of idxUCPNR.
            columns += " PRIMARY KEY ("+ UserId.name() +"," + CourseId.name() +"," + PageNumber.name() +")";

            return sqlCmdStart +  TABLE_REPETITIONS + sqlCmdOpen + columns + sqlCmdEnd;
        }

        /**
         * Returns one statement: "CREATE INDEX IF NOT EXISTS idxUCPNR ON Repetitions (
         * UserId,CourseId,PageNumber,NextRepetition);". The IF NOT EXISTS guard makes it safe to
         * run again. The index serves queries that match a leading prefix of these four columns.
         */
        public static String[] generateIndexes(){
            String[] index={CREATE_INDEX+idxUCPNR.name()+" ON "+TABLE_REPETITIONS+" (  "
                            +UserId.name()+","
                            +CourseId.name()+","
                            +PageNumber.name()+","
                            +NextRepetition.name()
                            +");",
            };
            return index;
        }
    }

    /**
     * Column names for the trees nodes table
     */
    public static final class TreeNodes {
        /**
         * Plain String names for TreeNodes columns. Each value equals the TableTreeNodesConfig
         * constant for the same column, so code using either form reads the same columns.
         */
        public static final String TABLE_NAME = "TreeNodes";
        // Columns
        public static final String COURSE_ID = "CourseId";
        public static final String TREE_NUMBER = "TreeNumber";
        public static final String PAGE_NUMBER = "PageNumber";
        public static final String LT = "LT";
        public static final String RT = "RT";
        public static final String DEPTH = "Depth";
        public static final String MODIFIED = "Modified";
    }

    /**
     * Enumeration class for the trees nodes table
     */
    public static enum TableTreeNodesConfig {
        /**
         * tni1 and tni2 are not built into the create statement; the indexes below carry literal
         * names instead.
         */
        CourseId, TreeNumber, PageNumber, LT, RT, Depth, Modified, tni1, tni2;

        /**
         * Every row is keyed by course, tree and page. LT, RT and Depth fall back to 0 when NULL
         * is written.
         */
        public static String generateCreateTableStatement() {
            String columns = "";
            columns += CourseId.name() + DbConfig.INTEGER    + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + ",";
            columns += TreeNumber.name() + DbConfig.SMALLINT     + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + ",";
            columns += PageNumber.name() + DbConfig.INTEGER  + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + ",";
            columns += LT.name() + DbConfig.INTEGER + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + ",";
            columns += RT.name() + DbConfig.INTEGER + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + ",";
            columns += Depth.name() + DbConfig.INTEGER + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + ",";
            columns += Modified.name() + DbConfig.BIGINT + DbConfig.NOT_NULL+",";
            // Composite key; a duplicate (CourseId, TreeNumber, PageNumber) fails with the default
            // ABORT.
            columns += " PRIMARY KEY (" + CourseId.name() + "," + TreeNumber.name() + "," + PageNumber.name()+")";

            return DbConfig.sqlCmdStart +  DbConfig.TABLE_TREE_NODES + DbConfig.sqlCmdOpen + columns + DbConfig.sqlCmdEnd;
        }

        /**
         * Three plain CREATE INDEX statements without IF NOT EXISTS. If TreeNodesIndex1 to 3
         * already exist, SQLite raises an error, so the caller has to avoid repeating them.
         * TreeNodesIndex3 orders one tree's rows by LT and then RT.
         */
        public static String[] generateIndexes() {
            return new String[] {
                    "CREATE INDEX TreeNodesIndex1 on " + DbConfig.TABLE_TREE_NODES + "(" + CourseId.name()+", " + TreeNumber.name() + ", " + PageNumber.name() + "); ",
                    "CREATE INDEX TreeNodesIndex2 on " + DbConfig.TABLE_TREE_NODES + "(" + CourseId.name()+", " + TreeNumber.name() + ", " + PageNumber.name() + ", " + Depth.name() + "); ",
                    "CREATE INDEX TreeNodesIndex3 on " + DbConfig.TABLE_TREE_NODES + "(" + CourseId.name()+", " + TreeNumber.name() + ", " + LT.name() + ", " + RT.name() + "); ",
            };
        }
    }

    /**
     * Enumeration class for the synchronization files table
     */
    public static enum TableSynchronizationFilesConfig {
        /**
         * tsfi is used only as the index name. The other constants become columns in declaration
         * order.
         */
        CourseId, Url, Type, PageNumber, MediaId, Hash, Removed,Added, Size, Modified, tsfi;

        /**
         * One row per course and URL. Type is not part of the key, but a NULL Type still rolls
         * back the enclosing transaction.
         */
        public static String generateCreateTableStatement() {
            String columns = "";
            columns += CourseId.name() + DbConfig.INTEGER    + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + ",";
            columns += Url.name() + DbConfig.TEXT     + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + ",";
            columns += Type.name() + DbConfig.INTEGER  + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + ",";
            columns += PageNumber.name() + DbConfig.INTEGER + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + ",";
            columns += MediaId.name() + DbConfig.TEXT + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.QUOTE + ",";
            columns += Hash.name() + DbConfig.TEXT + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.QUOTE + ",";
            columns += Removed.name() + DbConfig.BOOLEAN + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + ",";
            columns += Added.name() + DbConfig.BOOLEAN  + DbConfig.NOT_NULL+DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + ",";
            columns += Size.name() + DbConfig.BIGINT  + DbConfig.NOT_NULL+DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + ",";
            columns += Modified.name() + DbConfig.BIGINT + DbConfig.NOT_NULL+",";
            // Key (CourseId, Url): a second row for the same URL in a course fails with ABORT
            // unless the write names another conflict policy.
            columns += " PRIMARY KEY ("+ CourseId.name() +"," + Url.name() +")";

            return DbConfig.sqlCmdStart +  DbConfig.TABLE_SYNCHRONIZATION_FILES + DbConfig.sqlCmdOpen + columns + DbConfig.sqlCmdEnd;
        }

        /**
         * Produces "CREATE INDEX IF NOT EXISTS tsfi ON SynchronizationFiles (  CourseId);", which
         * can be run again without error.
         */
        public static String[] generateIndexes() {
            return new String[]{
                    DbConfig.CREATE_INDEX +  tsfi.name() + " ON " + DbConfig.TABLE_SYNCHRONIZATION_FILES + " (  " + CourseId.name() + ");"
            };
        }
    }

    /**
     * Column names and create statement for the repetitions history table
     */
    public static final class RepetitionsHistory {
        /**
         * Column names as strings for RepetitionsHistory; TABLE_NAME equals
         * DbConfig.TABLE_REPETITIONS_HISTORY.
         */
        public static final String TABLE_NAME = "RepetitionsHistory";
        public static final String ID = "Id";
        public static final String USER_ID = "UserId";
        public static final String COURSE_ID = "CourseId";
        public static final String PAGE_NUMBER = "PageNumber";
        public static final String REPETITION_DATE = "RepetitionDate";
        public static final String REPETITION_DAY = "RepetitionDay";
        public static final String LAST_INTERVAL = "LastInterval";
        public static final String USED_INTERVAL = "UsedInterval";
        public static final String NEXT_INTERVAL = "NextInterval";
        public static final String GRADE = "Grade";
        public static final String TIME_TO_CHECK = "TimeToCheck";
        public static final String TIME_TO_GRADE = "TimeToGrade";
        public static final String FIRST_LEARN = "FirstLearn";
        public static final String ALGORITHM_VERSION = "AlgorithmVersion";
        public static final String SYNC_STATUS = "SyncStatus";
        public static final String MODIFIED = "Modified";

        /**
         * Each history entry gets its own Id, so unlike Repetitions several rows may exist for the
         * same user, course and page.
         */
        public static String createTableSQLQuery() {
            String columns = "";
            
            // Produces "Id INTEGER  PRIMARY KEY AUTOINCREMENT NOT NULL  ON CONFLICT  ROLLBACK ,".
            // In SQLite an INTEGER PRIMARY KEY is the rowid, so an insert that leaves Id out gets
            // the next number. AUTOINCREMENT keeps the numbers of deleted rows from being handed
            // out again.
            columns += ID + DbConfig.INTEGER+ DbConfig.PRIMARY_KEY + AUTOINCREMENT + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.ROLLBACK+",";
            columns += USER_ID + DbConfig.INTEGER+ DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO+",";
            columns += COURSE_ID + DbConfig.INTEGER+ DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO+",";
            columns += PAGE_NUMBER + DbConfig.INTEGER+ DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO+",";
            columns += REPETITION_DATE + DbConfig.TEXT + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.QUOTE+",";
            // These columns have only a plain DEFAULT 0 and no NOT NULL. An explicit NULL is
            // stored as NULL, and 0 appears only when the insert leaves the column out.
            columns += REPETITION_DAY + DbConfig.INTEGER + " DEFAULT 0,";
            columns += LAST_INTERVAL + DbConfig.INTEGER + " DEFAULT 0,";
            columns += USED_INTERVAL + DbConfig.INTEGER + " DEFAULT 0,";
            columns += NEXT_INTERVAL + DbConfig.INTEGER + " DEFAULT 0,";
            columns += GRADE + DbConfig.SMALLINT + " DEFAULT 0,";
            columns += TIME_TO_CHECK + DbConfig.INTEGER + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO+",";
            columns += TIME_TO_GRADE + DbConfig.INTEGER + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO+",";
            columns += FIRST_LEARN + DbConfig.BOOLEAN  + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO+",";
            columns += ALGORITHM_VERSION + DbConfig.SMALLINT  + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO+",";
            columns += SYNC_STATUS + DbConfig.SMALLINT  + DbConfig.NOT_NULL+DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO+",";
            // MODIFIED ends the list with no trailing comma because no table-level key follows. An
            // omitted value becomes 1, while an explicit NULL fails with ABORT.
            columns += MODIFIED + DbConfig.BIGINT  + DbConfig.NOT_NULL + " DEFAULT 1";

            return sqlCmdStart +  TABLE_NAME + sqlCmdOpen + columns + sqlCmdEnd;
        }
    }

    /**
     * Column names and create statement for the online notifications table
     */
    public static final class OnlineNotifications {
        /**
         * No TABLE_ constant names this table, so its name lives only here.
         */
        public static final String TABLE_NAME = "OnlineNotifications";
        // Columns
        public static final String ID = "Id";
        public static final String VALID_FROM = "ValidFrom";
        public static final String VALID_TO = "ValidTo";
        public static final String TYPE = "Type";
        public static final String CONTENT = "Content";
        public static final String DISABLED = "Disabled";
        public static final String SYNCHRONIZED = "Synchronized";

        /**
         * Generates create table statement for the online notifications table
         */
        public static String generateCreateTableStatement() {
            // Unlike most builders, this one assembles the whole statement in this variable,
            // including the CREATE TABLE prefix. It has no IF NOT EXISTS, so running it against an
            // existing table fails.
            String columns = "";
            columns += "CREATE TABLE " + TABLE_NAME + " (";
            // Every column except Disabled and Synchronized rolls back the enclosing transaction
            // when NULL is written.
            columns += " " + ID + " integer NOT NULL ON CONFLICT ROLLBACK,";
            columns += " " + VALID_FROM + " date NOT NULL ON CONFLICT ROLLBACK,";
            columns += " " + VALID_TO + " date NOT NULL ON CONFLICT ROLLBACK,";
            columns += " " + TYPE + " text NOT NULL ON CONFLICT ROLLBACK,";
            columns += " " + CONTENT + " text NOT NULL ON CONFLICT ROLLBACK,";
            columns += " " + DISABLED + " boolean NOT NULL ON CONFLICT REPLACE DEFAULT 0,";
            columns += " " + SYNCHRONIZED + " boolean NOT NULL ON CONFLICT REPLACE DEFAULT 0,";
            // Id is the single key column. Declared integer and made PRIMARY KEY at table level,
            // it becomes the rowid alias in SQLite.
            columns += "PRIMARY KEY(" + ID + ")";
            columns += ")";

            return columns;
        }
    }

    /**
     * Column names and statements for the global course settings table
     */
    public static final class GlobalCourseSettings {
        /**
         * The table has no primary key, so one course may have several rows, for example one per
         * ConfigurationType.
         */
        public static final String TABLE_NAME = "GlobalCourseSettings";
        // Columns
        public static final String COURSE_ID = "CourseId";
        public static final String CONFIGURATION_TYPE = "ConfigurationType";
        public static final String CONFIGURATION = "Configuration";

        /**
         * DELETE FROM with no WHERE clause removes every row of the table, for all courses.
         */
        public static String deleteFromTableSQLQuery() {
            return "DELETE FROM " + TABLE_NAME;
        }

        /**
         * Plain CREATE TABLE without IF NOT EXISTS or conflict clauses. NULL in any column fails
         * with ABORT, and running it again on an existing table raises an error.
         */
        public static String generateCreateTableStatement() {
            return "CREATE TABLE " + TABLE_NAME + " (" + COURSE_ID + " INTEGER NOT NULL, " + CONFIGURATION_TYPE
                    + " SMALLINT NOT NULL, " + CONFIGURATION + " TEXT NOT NULL );";
        }
    }

    /**
     * Column names and statements for the page settings table
     */
    public static final class PageSettings {
        /**
         * Same layout as GlobalCourseSettings plus PageNumber, again with no primary key.
         */
        public static final String TABLE_NAME = "PageSettings";
        // Columns
        public static final String COURSE_ID = "CourseId";
        public static final String CONFIGURATION_TYPE = "ConfigurationType";
        public static final String CONFIGURATION = "Configuration";
        public static final String PAGE_NUMBER = "PageNumber";

        /**
         * Clears the page settings of every course in one statement.
         */
        public static String deleteFromTableSQLQuery() {
            return "DELETE FROM " + TABLE_NAME;
        }

        /**
         * PageNumber is declared BIGINT here while other tables declare page numbers INTEGER. Both
         * get INTEGER affinity in SQLite, so the values compare alike.
         */
        public static String generateCreateTableStatement() {
            return "CREATE TABLE " + TABLE_NAME + " (" + COURSE_ID + " INTEGER NOT NULL, " + CONFIGURATION_TYPE
                    + " SMALLINT NOT NULL, " + CONFIGURATION + " TEXT NOT NULL, " + PAGE_NUMBER + " BIGINT NOT NULL );";
        }
    }

    /**
     * Column names for the learned courses statistics table
     */
    public static final class LearntCoursesStats {
        /**
         * Column names only. Each string equals the TableLearnedCoursesStatsConfig constant for
         * the same column, and TABLE_NAME equals TABLE_LEARNED_COURSES_STATS, so this class and
         * the enum describe one table.
         */
        public static final String TABLE_NAME = "LearnedCoursesStats";
        // Columns
        public static final String USER_ID = "UserId";
        public static final String COURSE_ID = "CourseId";
        public static final String DATE = "Date";
        public static final String SCHEDULED_REPETITIONS = "ScheduledRepetitions";
        public static final String DONE_NEW_PAGES = "DoneNewPages";
        public static final String DONE_NEW_EXERCISES = "DoneNewExercises";
        public static final String DONE_NEW_REPETITIONS = "DoneNewRepetitions";
        public static final String DONE_OLD_REPETITIONS = "DoneOldRepetitions";
        public static final String DONE_LAPSES = "DoneLapses";
        public static final String INTRODUCED_PAGES = "IntroducedPages";
        public static final String INTRODUCED_REPETITIONS = "IntroducedRepetitions";
        public static final String LEARN_PAGES_COUNTER = "LearnPagesCounter";
        public static final String LEARN_PAGES_TIME = "LearnPagesTime";
        public static final String REPETITION_PAGES_COUNTER = "RepetitionPagesCounter";
        public static final String REPETITION_PAGES_TIME = "RepetitionPagesTime";
        public static final String MODIFIED = "Modified";
    }

    /**
     * Column names and create statement for the courses table
     */
    public static final class Courses {
        /**
         * Only the names appended in createTableSQLQuery become columns. DEFAULT_PAGES_PER_DAY,
         * DEFAULT_LESSONS_PER_DAY, BASE_COURSE_ID, COLLECTION_GUID and COLLECTION_ORDER are not
         * part of the statement it builds.
         */
        public static final String TABLE_NAME = "Courses";
        // Columns
        public static final String ID = "Id";
        public static final String OWNER_ID = "OwnerId";
        public static final String GUID = "Guid";
        public static final String TYPE = "Type";
        public static final String VERSION = "Version";
        public static final String PATH = "Path";
        public static final String TITLE = "Title";
        public static final String TITLE_PREFIX = "TitlePrefix";
        public static final String TITLE_SUBTITLE = "TitleSubtitle";
        public static final String LANG_SOURCE = "LangSource";
        public static final String LANG_TAUGHT = "LangTaught";
        public static final String CREATE_DATE = "CreateDate";
        public static final String AUTHOR = "Author";
        public static final String TRANSLATOR = "Translator";
        public static final String RIGHTS_OWNER = "RightsOwner";
        public static final String FLAGS = "Flags";
        public static final String FLAG = "Flag";
        public static final String SUBSCRIBE_DATE = "SubscribeDate";
        public static final String LOGO = "Logo";
        public static final String DEFAULT_PAGES_PER_DAY = "DefaultPagesPerDay";
        public static final String DEFAULT_EXERCISE_CONFIGURATION = "DefaultExerciseConfiguration";
        public static final String DEFAULT_LESSONS_PER_DAY = "DefaultLessonsPerDay";
        public static final String BASE_COURSE_ID = "BaseCourseId";
        public static final String COLLECTION_GUID = "CollectionGuid";
        public static final String COLLECTION_ORDER = "CollectionOrder";
        public static final String MODIFIED = "Modified";

        /**
         * Id is generated and Guid must be unique. Most descriptive columns fall back to '' or 0
         * when NULL is written.
         */
        public static String createTableSQLQuery() {
            String columns = "";
            // Same shape as the RepetitionsHistory Id: a rowid alias with AUTOINCREMENT, so an
            // insert that leaves Id out gets a fresh number.
            columns += ID + DbConfig.INTEGER + DbConfig.PRIMARY_KEY + DbConfig.AUTOINCREMENT + DbConfig.NOT_NULL
                    + DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + DbConfig.COMMA;
            columns += OWNER_ID + DbConfig.INTEGER + DbConfig.NOT_NULL+ON_CONFLICT + DbConfig.ROLLBACK+ COMMA;
            // Produces "Guid TEXT  NOT NULL  ON CONFLICT  ROLLBACK  UNIQUE ,". The ROLLBACK
            // belongs to NOT NULL, and UNIQUE has no clause, so a duplicate Guid fails with ABORT
            // instead of rolling back.
            columns += GUID + DbConfig.TEXT + DbConfig.NOT_NULL+ON_CONFLICT + DbConfig.ROLLBACK + DbConfig.UNIQUE + COMMA;
            columns += TYPE + DbConfig.SMALLINT + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + COMMA;
            columns += VERSION + DbConfig.TEXT + DbConfig.NOT_NULL+ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.QUOTE + COMMA;
            columns += PATH + DbConfig.TEXT + DbConfig.NOT_NULL+ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.QUOTE + COMMA;
            columns += TITLE + DbConfig.TEXT + DbConfig.NOT_NULL+ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.QUOTE + COMMA;
            columns += TITLE_PREFIX + DbConfig.TEXT + DbConfig.NOT_NULL+ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.QUOTE + COMMA;
            columns += TITLE_SUBTITLE + DbConfig.TEXT + DbConfig.NOT_NULL+ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.QUOTE + COMMA;
            columns += LANG_SOURCE + DbConfig.SMALLINT + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + COMMA;
            columns += LANG_TAUGHT + DbConfig.SMALLINT + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + COMMA;
            // CreateDate, SubscribeDate and Modified are NOT NULL with no default, so every insert
            // has to supply them.
            columns += CREATE_DATE + DbConfig.BIGINT + DbConfig.NOT_NULL + COMMA;
            columns += AUTHOR + DbConfig.TEXT + DbConfig.NOT_NULL+ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.QUOTE + COMMA;
            columns += TRANSLATOR + DbConfig.TEXT + DbConfig.NOT_NULL+ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.QUOTE + COMMA;
            columns += RIGHTS_OWNER + DbConfig.TEXT + DbConfig.NOT_NULL+ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.QUOTE + COMMA;
            columns += FLAGS + DbConfig.INTEGER + DbConfig.NOT_NULL+ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + COMMA;
            columns += SUBSCRIBE_DATE + DbConfig.BIGINT + DbConfig.NOT_NULL + COMMA;
            columns += LOGO + DbConfig.TEXT + DbConfig.NOT_NULL+ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.QUOTE + COMMA;
            columns += DEFAULT_EXERCISE_CONFIGURATION + DbConfig.TEXT + DbConfig.NOT_NULL+ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.QUOTE + COMMA;
            columns += MODIFIED + DbConfig.BIGINT + DbConfig.NOT_NULL + COMMA;
            // Flag is the last column and the only one with no constraint at all. Nothing follows
            // it, so there is no trailing comma before sqlCmdEnd.
            columns += FLAG + DbConfig.INTEGER;
            
            return DbConfig.sqlCmdStart + TABLE_NAME + DbConfig.sqlCmdOpen + columns + DbConfig.sqlCmdEnd;
        }
        
        /**
         * The array always holds exactly one element, the value of generateIndex, which is null. A
         * caller executing each element meets that null entry.
         */
        public static String[] generateIndexes(){
            return new String[] {
                    generateIndex()
            };   
         } 
         private static String generateIndex(){   
             return null;
         }
    }

    /**
     * Column names and create statement for the learned courses table
     */
    public static final class LearnedCourses {
        /**
         * TABLE_NAME equals TABLE_LEARNED_COURSES, and these strings match the
         * TableLearnedCoursesConfig constants, so the two builders describe the same table.
         */
        public static final String TABLE_NAME = "LearnedCourses";
        // Columns
        public static final String USER_ID = "UserId";
        public static final String COURSE_ID = "CourseId";
        public static final String TREE_NUMBER = "TreeNumber";
        public static final String TODAY = "Today";
        public static final String TODAY_DONE = "TodayDone";
        public static final String LAST_PAGE_NUM = "LastPageNum";
        public static final String REQUESTED_FI = "RequestedFI";
        public static final String OPT_REC = "OptRec";
        public static final String KEYBOARD_LAYOUT = "KeyboardLayout";
        public static final String FLAGS = "Flags";
        public static final String REVISION = "Revision";
        public static final String MODIFIED = "Modified";
        public static final String LAST_SYNCHRONIZED = "LastSynchronized";
        public static final String SELECTED_UNIT_NUMBER = "SelectedUnitNumber";
        public static final String STATUS = "Status";

        /**
         * Produces the same text as TableLearnedCoursesConfig.generateCreateTableStatement, column
         * for column. Both start with IF NOT EXISTS, so whichever runs second changes nothing.
         */
        public static String createTableSQLQuery() {
            String columns = "";
            columns += USER_ID + DbConfig.INTEGER     + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + DbConfig.COMMA;
            columns += COURSE_ID + DbConfig.INTEGER   + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + DbConfig.COMMA;
            columns += TREE_NUMBER + DbConfig.SMALLINT    + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO   + DbConfig.COMMA;
            columns += TODAY + DbConfig.INTEGER       + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO  + DbConfig.COMMA;
            columns += TODAY_DONE + DbConfig.INTEGER      + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO  + DbConfig.COMMA;
            columns += LAST_PAGE_NUM + DbConfig.INTEGER   + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO  + DbConfig.COMMA;
            // RequestedFI falls back to 10, not 0, when NULL is written.
            columns += REQUESTED_FI + DbConfig.FLOAT10   + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + " 10 " + DbConfig.COMMA;
            // OptRec is the only nullable column here. It is a BLOB with no default, so it stays
            // NULL unless a value is written.
            columns += OPT_REC + DbConfig.BLOB + DbConfig.COMMA;
            columns += KEYBOARD_LAYOUT + DbConfig.INTEGER     + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + DbConfig.COMMA;
            columns += FLAGS + DbConfig.INTEGER       + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO  + DbConfig.COMMA;
            // Revision has no default, so a NULL rolls back the enclosing transaction and every
            // write has to carry a revision number.
            columns += REVISION + DbConfig.INTEGER    + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + DbConfig.COMMA;
            columns += MODIFIED + DbConfig.BIGINT     + DbConfig.NOT_NULL + DbConfig.COMMA;
            columns += LAST_SYNCHRONIZED + DbConfig.BIGINT     + DbConfig.NOT_NULL + DbConfig.COMMA;
            columns += SELECTED_UNIT_NUMBER + DbConfig.INTEGER     + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + DbConfig.COMMA;
            columns += STATUS + DbConfig.SMALLINT     + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO  + DbConfig.COMMA;
            // One row per user and course.
            columns += " PRIMARY KEY ("+ USER_ID +"," + COURSE_ID +")";
            
            return DbConfig.sqlCmdStart + TABLE_NAME + DbConfig.sqlCmdOpen + columns + DbConfig.sqlCmdEnd;
        }
    }

    /**
     * Enumeration class for the learned courses table
     */
    public static enum TableLearnedCoursesConfig {
        /**
         * PagesPerDay is declared, but no column is built from it. The other fifteen constants
         * become the columns, in this order.
         */
        UserId, CourseId, TreeNumber, PagesPerDay, Today, TodayDone, LastPageNum, RequestedFI, OptRec,
        KeyboardLayout, Flags, Revision, Modified, LastSynchronized, SelectedUnitNumber, Status;

        public static String generateCreateTableStatement() {
            String columns = "";
            columns += UserId.name() + DbConfig.INTEGER + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + ",";
            columns += CourseId.name() + DbConfig.INTEGER + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + ",";
            columns += TreeNumber.name() + DbConfig.SMALLINT + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + ",";
            columns += Today.name() + DbConfig.INTEGER + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + ",";
            columns += TodayDone.name() + DbConfig.INTEGER + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + ",";
            columns += LastPageNum.name() + DbConfig.INTEGER + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + ",";
            columns += RequestedFI.name() + DbConfig.FLOAT10 + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + " 10 " + ",";
            columns += OptRec.name() + DbConfig.BLOB + ",";
            columns += KeyboardLayout.name() + DbConfig.INTEGER + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + ",";
            columns += Flags.name() + DbConfig.INTEGER + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + ",";
            columns += Revision.name() + DbConfig.INTEGER + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + ",";
            columns += Modified.name() + DbConfig.BIGINT + DbConfig.NOT_NULL + ",";
            columns += LastSynchronized.name() + DbConfig.BIGINT + DbConfig.NOT_NULL + ",";
            columns += SelectedUnitNumber.name() + DbConfig.INTEGER + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + ",";
            columns += Status.name() + DbConfig.SMALLINT + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + ",";
            columns += " PRIMARY KEY (" + UserId.name() + "," + CourseId.name() + ")";

            return DbConfig.sqlCmdStart + DbConfig.TABLE_LEARNED_COURSES + DbConfig.sqlCmdOpen + columns + DbConfig.sqlCmdEnd;
        }

        public static String[] generateIndexes() {
            return null;
        }
    }

    /**
     * Column names and create statement for the learned courses configuration table
     */
    public static final class LearnedCoursesConfiguration {
        /**
         * The builders below have package access only, so code outside
         * com.elnefen.appComponents.database cannot call them.
         */
        public static final String TABLE_NAME = "LearnedCoursesConfiguration";
        // Columns
        public static final String USER_ID = "UserId";
        public static final String COURSE_ID = "CourseId";
        public static final String REPETITIONS_PER_DAY = "RepetitionsPerDay";
        public static final String PAGES_PER_DAY = "PagesPerDay";
        public static final String EXERCISE_CONFIGURATION = "ExercisesConfiguration";
        public static final String MODIFIED = "Modified";


        /**
         * PagesPerDay falls back to 30 when NULL is written. ExercisesConfiguration is nullable
         * text with no default.
         */
        static String generateCreateTableStatement() {
            String columns = "";
            columns += USER_ID + DbConfig.INTEGER     + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + DbConfig.COMMA;
            columns += COURSE_ID + DbConfig.INTEGER   + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + DbConfig.COMMA;
            columns += REPETITIONS_PER_DAY + DbConfig.INTEGER     + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO    + DbConfig.COMMA;
            columns += PAGES_PER_DAY + DbConfig.INTEGER           + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + " 30 "    + DbConfig.COMMA;
            columns += EXERCISE_CONFIGURATION + DbConfig.TEXT     + DbConfig.COMMA;
            columns += MODIFIED + DbConfig.BIGINT     + DbConfig.NOT_NULL + DbConfig.COMMA;
            // The key order is (CourseId, UserId), the reverse of the column order, so SQLite's
            // automatic key index sorts by course first.
            columns += " PRIMARY KEY ("+ COURSE_ID +"," + USER_ID +")";
            
            return DbConfig.sqlCmdStart + TABLE_NAME + DbConfig.sqlCmdOpen + columns + DbConfig.sqlCmdEnd;
        }

        /**
         * Null, so callers have to check before iterating.
         */
        static String[] generateIndexes() {
            return null;
        }

    }

    /**
     * Column names and statements for the learned course days configuration table
     */
    public static final class LearnedCoursesDayConfig{
        /**
         * The SQL column for MODIFIED is named exactly by the string this class holds, which
         * differs from the Modified used by other tables. Queries should use the constant rather
         * than retyping the name.
         */
        public static final String TABLE_NAME = "LearnedCoursesDayConfig";
        public static final String USER_ID = "UserId";
        public static final String COURSE_ID = "CourseId";
        public static final String DAY = "Day";
        public static final String DISABLED = "Disabled";
        public static final String MODIFIED = "Modyfied";

        /**
         * Produces "CREATE INDEX IF NOT EXISTS LearnedCoursesDayConfig_IDX ON
         * LearnedCoursesDayConfig (  CourseId,Day);". Finding one day of a course therefore does
         * not need UserId, the leading key column.
         */
        public static String[] generateIndexes(){
           return new String[]{
                  DbConfig.CREATE_INDEX + TABLE_NAME +"_IDX ON " + TABLE_NAME + " (  " + COURSE_ID +","+DAY+");"
           };
        }
        public static String generateCreateTableStatement() {

            String columns = "";
            columns += USER_ID    + DbConfig.INTEGER     + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + DbConfig.COMMA;
            columns += COURSE_ID  + DbConfig.INTEGER     + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + DbConfig.COMMA;
            columns += DAY        + DbConfig.INTEGER     + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + DbConfig.COMMA;
            columns += DISABLED   + DbConfig.INTEGER     + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.QUOTE    + DbConfig.COMMA;
            columns += MODIFIED    + DbConfig.BIGINT     + DbConfig.NOT_NULL + DbConfig.COMMA;
            // Key (UserId, CourseId, Day): one row per user, course and day; a duplicate fails
            // with ABORT.
            columns += " PRIMARY KEY ("+ USER_ID +","+ COURSE_ID +","+ DAY+ ")";
            
            return DbConfig.sqlCmdStart + TABLE_NAME + DbConfig.sqlCmdOpen + columns + DbConfig.sqlCmdEnd;
        }

    }

    /**
     * Enumeration class for the learned courses statistics table
     */
    public static enum TableLearnedCoursesStatsConfig {
        /**
         * Each constant becomes a column in declaration order, and TABLE_LEARNED_COURSES_STATS
         * supplies the table name.
         */
        UserId, CourseId, Date, ScheduledRepetitions, DoneNewPages, DoneNewExercises, DoneNewRepetitions,
        DoneOldRepetitions, DoneLapses, IntroducedPages, IntroducedRepetitions, LearnPagesCounter, LearnPagesTime,
        RepetitionPagesCounter, RepetitionPagesTime, Modified;

        /**
         * One statistics row per user, course and Date. Date is declared INTEGER, so the day is
         * stored as a number rather than as date text.
         */
        public static String generateCreateTableStatement() {
            String columns = "";
            columns += UserId.name() + DbConfig.INTEGER + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + ",";
            columns += CourseId.name() + DbConfig.INTEGER + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + ",";
            columns += Date.name() + DbConfig.INTEGER + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + ",";
            columns += ScheduledRepetitions.name() + DbConfig.INTEGER + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + ",";
            columns += DoneNewPages.name() + DbConfig.INTEGER + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + ",";
            columns += DoneNewExercises.name() + DbConfig.INTEGER + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + ",";
            columns += DoneNewRepetitions.name() + DbConfig.INTEGER + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + ",";
            columns += DoneOldRepetitions.name() + DbConfig.INTEGER + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + ",";
            columns += DoneLapses.name() + DbConfig.INTEGER + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + ",";
            columns += IntroducedPages.name() + DbConfig.INTEGER + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + ",";
            columns += IntroducedRepetitions.name() + DbConfig.INTEGER + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + ",";
            columns += LearnPagesCounter.name() + DbConfig.INTEGER + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + ",";
            // Time totals are declared BIGINT and counters INTEGER. Both get INTEGER affinity in
            // SQLite and can hold 64-bit values.
            columns += LearnPagesTime.name() + DbConfig.BIGINT + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + ",";
            columns += RepetitionPagesCounter.name() + DbConfig.INTEGER + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + ",";
            columns += RepetitionPagesTime.name() + DbConfig.BIGINT + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + ",";
            columns += Modified.name() + DbConfig.BIGINT + DbConfig.NOT_NULL + ",";
            // Composite key; a second row for the same user, course and date fails with ABORT
            // unless the write uses its own conflict policy.
            columns += " PRIMARY KEY (" + UserId.name() + "," + CourseId.name() + "," + Date.name() + ")";

            return DbConfig.sqlCmdStart + DbConfig.TABLE_LEARNED_COURSES_STATS + DbConfig.sqlCmdOpen + columns + DbConfig.sqlCmdEnd;
        }

        public static String[] generateIndexes() {
            return null;
        }
    }

    /**
     * Enumeration class for the learned pages table
     */
    public static enum TableLearnedPagesConfig {
        /**
         * All five constants become columns in this order.
         */
        UserId, CourseId, PageNumber, Date, Modified;

        /**
         * One row per user, course and page, keyed by all three. Date falls back to 0 when NULL is
         * written.
         */
        public static String generateCreateTableStatement() {
            String columns = "";
            columns += UserId.name() + DbConfig.INTEGER + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + ",";
            columns += CourseId.name() + DbConfig.INTEGER + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + ",";
            columns += PageNumber.name() + DbConfig.INTEGER + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + ",";
            columns += Date.name() + DbConfig.INTEGER + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + ",";
            columns += Modified.name() + DbConfig.BIGINT + DbConfig.NOT_NULL + ",";
            columns += " PRIMARY KEY (" + UserId.name() + "," + CourseId.name() + "," + PageNumber.name() + ")";

            return DbConfig.sqlCmdStart + DbConfig.TABLE_LEARNED_PAGES + DbConfig.sqlCmdOpen + columns + DbConfig.sqlCmdEnd;
        }

        public static String[] generateIndexes() {
            return null;
        }
    }

    /**
     * Enumeration class for the learned pages configuration table
     */
    public static enum TableLearnedPagesConfigurationConfig {
        /**
         * Every constant becomes a column in declaration order.
         */
        UserId, CourseId, PageNumber, ExerciseConfiguration, Removed, Modified;

        /**
         * ExerciseConfiguration falls back to '' and Removed to 0. Removed is a BOOLEAN column,
         * which SQLite stores as a number under NUMERIC affinity.
         */
        public static String generateCreateTableStatement() {
            String columns = "";
            columns += UserId.name() + DbConfig.INTEGER + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + ",";
            columns += CourseId.name() + DbConfig.INTEGER + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + ",";
            columns += PageNumber.name() + DbConfig.INTEGER + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + ",";
            columns += ExerciseConfiguration.name() + DbConfig.TEXT + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.QUOTE + ",";
            columns += Removed.name() + DbConfig.BOOLEAN + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + ",";
            columns += Modified.name() + DbConfig.BIGINT + DbConfig.NOT_NULL + ",";
            columns += " PRIMARY KEY (" + UserId.name() + "," + CourseId.name() + "," + PageNumber.name() + ")";

            return DbConfig.sqlCmdStart + DbConfig.TABLE_LEARNED_PAGES_CONFIGURATION + DbConfig.sqlCmdOpen + columns + DbConfig.sqlCmdEnd;
        }

        public static String[] generateIndexes() {
            return null;
        }
    }

    /**
     * Enumeration class for the drills table
     */
    public static enum TableDrillsConfig {
        /**
         * Done is declared after Modified, but the statement builds Done first. Code that reads
         * columns by ordinal() must not assume the enum order matches the table's column order.
         */
        UserId, CourseId, PageNumber, Date, Counter, Modified, Done;

        /**
         * Keyed by user, course and page. Date, Counter and Done fall back to 0 when NULL is
         * written.
         */
        public static String generateCreateTableStatement() {
            String columns = "";
            columns += UserId.name() + DbConfig.INTEGER + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + ",";
            columns += CourseId.name() + DbConfig.INTEGER + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + ",";
            columns += PageNumber.name() + DbConfig.INTEGER + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + ",";
            columns += Date.name() + DbConfig.INTEGER + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + ",";
            columns += Counter.name() + DbConfig.INTEGER + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + ",";
            columns += Done.name() + DbConfig.BOOLEAN + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + ",";
            columns += Modified.name() + DbConfig.BIGINT + DbConfig.NOT_NULL + ",";
            columns += " PRIMARY KEY (" + UserId.name() + "," + CourseId.name() + "," + PageNumber.name() + ")";

            return DbConfig.sqlCmdStart + DbConfig.TABLE_DRILLS + DbConfig.sqlCmdOpen + columns + DbConfig.sqlCmdEnd;
        }

        public static String[] generateIndexes() {
            return null;
        }
    }

    /**
     * Enumeration class for the pages table
     */
    public static enum TablePagesConfig {
        /**
         * The constants map to Pages columns in the same order.
         */
        CourseId, Number, Type, ContentType, Name, Tag, LockedBy,Level, Keywords, Disabled, Modified;

        /**
         * Pages are keyed by (CourseId, Number). Name and Keywords fall back to '' and the numeric
         * fields to 0.
         */
        public static String generateCreateTableStatement() {
            String columns = "";
            columns += CourseId.name() + DbConfig.INTEGER    + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + ",";
            columns += Number.name() + DbConfig.INTEGER     + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + ",";
            columns += Type.name() + DbConfig.SMALLINT  + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + ",";
            columns += ContentType.name() + DbConfig.SMALLINT + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + ",";
            columns += Name.name() + DbConfig.TEXT + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.QUOTE + ",";
            columns += Tag.name() + DbConfig.SMALLINT + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + ",";
            columns += LockedBy.name() + DbConfig.INTEGER  + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + ",";
            columns += Level.name() + DbConfig.SMALLINT  + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + ",";
            columns += Keywords.name() + DbConfig.TEXT + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.QUOTE + ",";
            columns += Disabled.name() + DbConfig.BOOLEAN + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + ",";
            columns += Modified.name() + DbConfig.BIGINT + DbConfig.NOT_NULL+",";
            columns += " PRIMARY KEY ("+ CourseId.name() +"," + Number.name() +")";

            return DbConfig.sqlCmdStart +  DbConfig.TABLE_PAGES + DbConfig.sqlCmdOpen + columns + DbConfig.sqlCmdEnd;
        }

        /**
         * PagesIndex2 lists the same columns in the same order as the primary key, and PagesIndex1
         * adds Disabled after them. Neither has IF NOT EXISTS, so both fail if run where the index
         * already exists.
         */
        public static String[] generateIndexes() {
            return new String[]{"CREATE INDEX PagesIndex1 ON "+TABLE_PAGES+"(CourseId, Number, Disabled);",
                    "CREATE INDEX PagesIndex2 ON "+TABLE_PAGES+"(CourseId, Number); "};
        }
    }

    /**
     * Enumeration class for the pages content table
     */
    public static enum TablePagesContentConfig {
        /**
         * All fifteen constants become PagesContent columns, in the same order as declared.
         */
        CourseId, PageNumber, LessonTitle, ChapterTitle, QuestionTitle, QuestionTitleEn, Question, QuestionEn,
        Answer, AnswerEn, Modified, TemplateId, QuestionAudio, AnswerAudio, Speech;

        /**
         * One content row per course page. Every text field falls back to '' and the audio flags
         * to 0 when NULL is written.
         */
        public static String generateCreateTableStatement() {
            String columns = "";
            columns += CourseId.name() + DbConfig.INTEGER + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + ",";
            columns += PageNumber.name() + DbConfig.INTEGER + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + ",";
            columns += LessonTitle.name() + DbConfig.TEXT + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.QUOTE + ",";
            columns += ChapterTitle.name() + DbConfig.TEXT + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.QUOTE + ",";
            columns += QuestionTitle.name() + DbConfig.TEXT + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.QUOTE + ",";
            columns += QuestionTitleEn.name() + DbConfig.TEXT + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.QUOTE + ",";
            columns += Question.name() + DbConfig.TEXT + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.QUOTE + ",";
            columns += QuestionEn.name() + DbConfig.TEXT + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.QUOTE + ",";
            columns += Answer.name() + DbConfig.TEXT + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.QUOTE + ",";
            columns += AnswerEn.name() + DbConfig.TEXT + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.QUOTE + ",";
            columns += Modified.name() + DbConfig.BIGINT + DbConfig.NOT_NULL + ",";
            columns += TemplateId.name() + DbConfig.INTEGER + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + ",";
            columns += QuestionAudio.name() + DbConfig.BOOLEAN + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + ",";
            columns += AnswerAudio.name() + DbConfig.BOOLEAN + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + ",";
            columns += Speech.name() + DbConfig.TEXT + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.QUOTE + ",";
            columns += " PRIMARY KEY (" + CourseId.name() + "," + PageNumber.name() + ")";

            return DbConfig.sqlCmdStart + DbConfig.TABLE_PAGES_CONTENT + DbConfig.sqlCmdOpen + columns + DbConfig.sqlCmdEnd;
        }

        public static String[] generateIndexes() {
            return null;
        }
    }

    /**
     * Enumeration class for the pages interactions table
     */
    public static enum TablePagesInteractionsConfig {
        /**
         * All four constants are columns, keyed by course and page.
         */
        CourseId, PageNumber, Content, Modified;

        /**
         * Content is text that falls back to '' when NULL is written.
         */
        public static String generateCreateTableStatement() {
            String columns = "";
            columns += CourseId.name() + DbConfig.INTEGER + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + ",";
            columns += PageNumber.name() + DbConfig.INTEGER + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + ",";
            columns += Content.name() + DbConfig.TEXT + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.QUOTE + ",";
            columns += Modified.name() + DbConfig.BIGINT + DbConfig.NOT_NULL + ",";
            columns += " PRIMARY KEY (" + CourseId.name() + "," + PageNumber.name() + ")";

            return DbConfig.sqlCmdStart + DbConfig.TABLE_PAGES_INTERACTIONS + DbConfig.sqlCmdOpen + columns + DbConfig.sqlCmdEnd;
        }

        public static String[] generateIndexes() {
            return null;
        }
    }

    /**
     * Enumeration class for the course files table
     */
    public static enum TableCoursesFilesConfig {
        /**
         * cf1 is the index name, not a column.
         */
        CourseId, Path, PageNumber, Offset, Length, Hash, Remote, cf1;


        /**
         * Keyed by (CourseId, Path), and a NULL in either key column rolls back the enclosing
         * transaction. PageNumber, Offset and Length fall back to 0.
         */
        public static String generateCreateTableStatement() {
            String columns = "";
            columns += CourseId.name() + DbConfig.INTEGER    + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + ",";
            columns += Path.name() + DbConfig.TEXT     + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + ",";
            columns += PageNumber.name() + DbConfig.INTEGER  + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + ",";
            columns += Offset.name() + DbConfig.BIGINT + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + ",";
            columns += Length.name() + DbConfig.BIGINT + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + ",";
            columns += Hash.name() + DbConfig.TEXT + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.QUOTE + ",";
            columns += Remote.name() + DbConfig.BOOLEAN + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + ",";
            columns += " PRIMARY KEY ("+ CourseId.name() +"," + Path.name() +")";

            return DbConfig.sqlCmdStart + DbConfig.TABLE_COURSES_FILES + DbConfig.sqlCmdOpen + columns + DbConfig.sqlCmdEnd;
        }

        /**
         * Produces "CREATE INDEX IF NOT EXISTS cf1 ON CoursesFiles (  CourseId,PageNumber);".
         */
        private static String generateIndex() {
            return DbConfig.CREATE_INDEX +  cf1.name() + " ON " + DbConfig.TABLE_COURSES_FILES + " (  " + CourseId.name()+","+ PageNumber.name() +");";
        }
        /**
         * The first statement is guarded by IF NOT EXISTS but CoursesFilesOffsetIndex is not.
         * Rerunning the pair on an existing database therefore fails at the second one.
         */
        public static String[] generateIndexes(){
            return new String[]{
                    generateIndex(),
                    "CREATE INDEX CoursesFilesOffsetIndex ON "+TABLE_COURSES_FILES+"(Offset, Length);"
            };
        }
    }

    /**
     * Enumeration class for the course download reference table
     */
    public static enum TableDownloadReferenceConfig {
        /**
         * Both constants are columns, and together they form the key.
         */
        CourseId, Reference;

        /**
         * A course may have many references, one row per distinct Reference. A duplicate pair
         * fails with ABORT, and NULL in either column rolls back.
         */
        public static String generateCreateTableStatement() {
            String columns = "";
            columns += CourseId.name() + DbConfig.INTEGER    + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + ",";
            columns += Reference.name() + DbConfig.BIGINT     + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + ",";
            columns += " PRIMARY KEY ("+ CourseId.name() +"," + Reference.name() +")";

            return DbConfig.sqlCmdStart +  DbConfig.TABLE_DOWNLOAD_REFERENCE + DbConfig.sqlCmdOpen + columns + DbConfig.sqlCmdEnd;
        }
        /**
         * The returned array always has exactly one element, the null produced by generateIndex.
         */
        public static String[] generateIndexes(){
            return new String[] {generateIndex()};
        }

        private static String generateIndex() {
            return null;
        }
    }

    /**
     * Enumeration class for the courses and units notes table
     */
    public static enum TableNotesConfig {
        /**
         * Notes get a generated Id; the other columns identify the user, course and page each note
         * belongs to.
         */
        Id, UserId, CourseId, PageNumber, Content, Removed, Modified;

        /**
         * Modified ends the list with no trailing comma because no table-level key follows.
         */
        public static String generateCreateTableStatement() {
            String columns = "";
            // Id is an INTEGER PRIMARY KEY AUTOINCREMENT without NOT NULL. An insert that leaves
            // it out or passes NULL receives the next rowid.
            columns += Id.name() + DbConfig.INTEGER  + DbConfig.PRIMARY_KEY + AUTOINCREMENT + ",";
            columns += UserId.name() + DbConfig.INTEGER  + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + ",";
            columns += CourseId.name() + DbConfig.INTEGER  + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + ",";
            columns += PageNumber.name() + DbConfig.INTEGER  + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + ",";
            columns += Content.name() + DbConfig.TEXT + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.QUOTE + ",";
            columns += Removed.name() + DbConfig.BOOLEAN + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.REPLACE_DEFAULT + DbConfig.ZERO + ",";
            columns += Modified.name() + DbConfig.BIGINT + DbConfig.NOT_NULL;
            return DbConfig.sqlCmdStart + DbConfig.TABLE_NOTES + DbConfig.sqlCmdOpen + columns + DbConfig.sqlCmdEnd;
        }
        public static String[] generateIndexes() {
            return null;
        }
    }

    /**
     * Column names and create statement for the page speech settings table
     */
    public static final class PageSpeechSettings {
        /**
         * No TABLE_ constant names this table; its name exists only here.
         */
        public static final String TABLE_NAME = "PageSpeechSettings";
        // Columns
        public static final String USER_ID = "UserId";
        public static final String COURSE_ID = "CourseId";
        public static final String PAGE_NUMBER = "PageNumber";
        public static final String MODIFIED = "Modified";
        public static final String VALUE = "Value";
        public static final String REMOVED = "Removed";

        /**
         * Generates create page speech settings table statement
         * @return SQL query that creates page speech settings table
         */
        public static String createTableSQLQuery() {
            // Every column except Removed rolls back the enclosing transaction when NULL is
            // written, including Modified and Value, so inserts must supply all of them.
            String columns = "";
            columns += USER_ID + DbConfig.INTEGER  + DbConfig.NOT_NULL +
                    DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + DbConfig.COMMA;
            columns += COURSE_ID + DbConfig.INTEGER + DbConfig.NOT_NULL +
                    DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + DbConfig.COMMA;
            columns += PAGE_NUMBER + DbConfig.BIGINT + DbConfig.NOT_NULL +
                    DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + DbConfig.COMMA;
            columns += MODIFIED + DbConfig.BIGINT + DbConfig.NOT_NULL +
                    DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + DbConfig.COMMA;
            columns += VALUE + DbConfig.TEXT + DbConfig.NOT_NULL +
                    DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + DbConfig.COMMA;
            // The fragment for Removed ends with ", " itself, so the next line starts directly
            // with the key clause.
            columns += REMOVED + DbConfig.BOOLEAN + DbConfig.NOT_NULL +
                    DbConfig.ON_CONFLICT + " REPLACE DEFAULT 0, ";
            // One row per user, course and page; a duplicate fails with ABORT.
            columns += " PRIMARY KEY (" + USER_ID + "," + COURSE_ID +
                    "," + PAGE_NUMBER + ")";

            // Plain CREATE TABLE with no IF NOT EXISTS and no semicolon, so running it when the
            // table exists raises an error.
            return "CREATE TABLE " + TABLE_NAME + " ( " + columns + ")";
        }
    }

    /**
     * Column names and create statement for the course speech settings table
     */
    public static final class CourseSpeechSettings {
        /**
         * Course-wide speech values for each user.
         */
        public static final String TABLE_NAME = "CourseSpeechSettings";
        // Columns
        public static final String USER_ID = "UserId";
        public static final String COURSE_ID = "CourseId";
        public static final String TYPE = "Type";
        public static final String VALUE = "Value";
        public static final String MODIFIED = "Modified";
        public static final String REMOVED = "Removed";

        /**
         * Generates create course speech settings table statement
         * @return SQL query that creates course speech settings table
         */
        public static String createTableSQLQuery() {
            String columns = "";
            // These lines spell the SQL inline instead of using the fragment constants. The output
            // is equivalent apart from spacing.
            columns += USER_ID + " INTEGER NOT NULL ON CONFLICT ROLLBACK, ";
            columns += COURSE_ID + " INTEGER NOT NULL ON CONFLICT ROLLBACK, ";
            columns += TYPE + " SMALLINT NOT NULL ON CONFLICT ROLLBACK, ";
            columns += VALUE + " TEXT NOT NULL ON CONFLICT ROLLBACK, ";
            columns += MODIFIED + DbConfig.BIGINT + DbConfig.NOT_NULL +
                    DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + DbConfig.COMMA;
            columns += REMOVED + DbConfig.BOOLEAN + DbConfig.NOT_NULL +
                    DbConfig.ON_CONFLICT + " REPLACE DEFAULT 0, ";
            // Type is not part of the key, so a user and course can hold only one row whatever its
            // Type. A second row for the pair fails with ABORT.
            columns += " PRIMARY KEY (" + USER_ID + "," + COURSE_ID + ")";

            // Like PageSpeechSettings, it has no IF NOT EXISTS guard.
            return "CREATE TABLE " + TABLE_NAME + " ( " + columns + ")";
        }
    }

    /**
     * Column names and create statement for the speech languages list table
     */
    public static final class SpeechLanguagesList {
        /**
         * One configuration text per user.
         */
        public static final String TABLE_NAME = "SpeechLanguagesList";
        // Columns
        public static final String USER_ID = "UserId";
        public static final String CONFIG = "Config";
        public static final String MODIFIED = "Modified";

        /**
         * Generates create speech languages list table statement
         * @return SQL query that creates speech languages list table
         */
        public static String createTableSQLQuery() {
            // All three columns roll back the enclosing transaction when NULL is written.
            String columns = "";
            columns += USER_ID + DbConfig.INTEGER  + DbConfig.NOT_NULL +
                    DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + DbConfig.COMMA;
            columns += CONFIG + DbConfig.TEXT + DbConfig.NOT_NULL +
                    DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + DbConfig.COMMA;
            columns += MODIFIED + DbConfig.BIGINT + DbConfig.NOT_NULL +
                    DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + DbConfig.COMMA;
            // The key on UserId alone allows at most one row per user. A one-column INTEGER key
            // written as a table constraint also makes UserId the rowid alias in SQLite.
            columns += " PRIMARY KEY (" + USER_ID + ")";

            return "CREATE TABLE " + TABLE_NAME + " ( " + columns + ")";
        }
    }

    /**
     * Column names and create statement for the user uuids table
     */
    public static final class Uuid {
        /**
         * The class is named Uuid, its table is "Uuids", and its value column UUID is named
         * "Uuid".
         */
        public static final String TABLE_NAME = "Uuids";
        // Columns
        public static final String USER_ID = "UserId";
        public static final String UUID = "Uuid";

        /**
         * Generates create uuids table statement
         * @return SQL query that creates uuids table
         */
        public static String createTableSQLQuery() {
            // Both columns are required; NULL in either rolls back the enclosing transaction.
            String columns = "";
            columns += USER_ID + DbConfig.INTEGER + DbConfig.NOT_NULL +
                    DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + DbConfig.COMMA;
            columns += UUID + DbConfig.TEXT + DbConfig.NOT_NULL +
                    DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + DbConfig.COMMA;
            // Keyed on UserId alone, so each user has one stored value.
            columns += " PRIMARY KEY (" + USER_ID + ")";

            return "CREATE TABLE " + TABLE_NAME + " ( " + columns + ")";
        }
    }

    /**
     * Enumeration class for the branding table
     */
    public static enum TableBrandingConfig {
        UserId, Options, Expires;

        /**
         * Options and Expires are plain TEXT with no constraint, so either may be NULL.
         */
        public static String generateCreateTableStatement() {
            String columns = "";
            // UserId INTEGER PRIMARY KEY is the rowid alias, so a row inserted without UserId gets
            // a generated number.
            columns += UserId.name() + DbConfig.INTEGER+ DbConfig.PRIMARY_KEY   + ",";
            columns += Options.name() + DbConfig.TEXT+  ",";
            columns += Expires.name() + DbConfig.TEXT;

            return DbConfig.sqlCmdStart +  DbConfig.TABLE_BRANDING + DbConfig.sqlCmdOpen + columns +  DbConfig.sqlCmdEnd;
        }
        public static String[] generateIndexes() {
            return null;
        }
    }

    /**
     * Enumeration class for the access table
     */
    public static enum TableAccessConfig {
        /**
         * CourseId is declared, but the statement builds only UserId and Content as columns.
         */
        UserId, CourseId, Content;

        public static String generateCreateTableStatement() {
            String columns = "";
            columns += UserId.name() + DbConfig.INTEGER     + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + ",";
            columns += Content.name() + DbConfig.TEXT     + DbConfig.NOT_NULL + DbConfig.ON_CONFLICT + DbConfig.ROLLBACK + ",";
            // The key is UserId alone, so each user has one Access row. A second row for the same
            // user fails with ABORT.
            columns += " PRIMARY KEY ("+ UserId.name() +")";

            return DbConfig.sqlCmdStart +  DbConfig.TABLE_ACCESS + DbConfig.sqlCmdOpen + columns + DbConfig.sqlCmdEnd;
        }
        public static String[] generateIndexes() {
            return null;
        }
    }

}
