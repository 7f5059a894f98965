/*
 * Starts the app as the system does before each test, then checks what startup leaves behind: the
 * database file under the external files directory with every listed table, DAO round trips for
 * sessions, learned courses and page settings, and the moving of a course file out of the old
 * folder. Each test gets a fresh application from Robolectric and calls initApp once in startApp.
 * The moving test calls it a second time, after putting the file in place.
 */
package com.elnefen.appComponents.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.elnefen.backend.dao.LearnedCourseDao;
import com.elnefen.backend.dao.PageSettingsDao;
import com.elnefen.backend.dao.UserSessionsDao;
import com.elnefen.backend.learnLogic.learn.AndroidRecordDataFactory;
import com.elnefen.backend.localApi.api.download.model.QualityType;
import com.elnefen.backend.model.api.course.enums.ConfigurationType;
import com.elnefen.backend.model.api.course.enums.StatusType;
import com.elnefen.backend.model.table.learn.LearnedCourseEntity;
import com.elnefen.backend.model.table.pageSettings.PageSettingsEntity;
import com.elnefen.backend.model.table.user.UserSessionsEntity;
import com.elnefen.core.Core;

import net.elnefen.common.algorithm.model.OptimizationRecord;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Starts the application as the system does (Robolectric runs Core.onCreate, the splash screen
 * then calls initApp) and works on the database it creates.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseStartupTest {

    /**
     * Tables that must appear in sqlite_master after startup. Only their presence is checked, so
     * extra tables still pass.
     */
    private static final String[] TABLES = {
            "Access", "Branding", "Courses", "CoursesFiles", "DownloadReference", "Drills",
            "LearnedCourses", "LearnedCoursesConfiguration", "LearnedCoursesDayConfig",
            "LearnedCoursesStats", "LearnedPages", "LearnedPagesConfiguration", "Notes", "Pages",
            "PagesContent", "PagesInteractions", "Repetitions", "SynchronizationFiles", "TreeNodes",
            "Trees", "UserSessions", "Version", "UserStats", "PageSettings", "GlobalCourseSettings",
            "Endpoint", "OnlineNotifications", "CourseSpeechSettings", "PageSpeechSettings",
            "SpeechLanguagesList", "Uuids", "RepetitionsHistory"};

    private Core core;

    @Before
    public void startApp() {
        // Robolectric builds the application class named in the manifest, so this cast throws
        // ClassCastException unless that class is Core.
        core = (Core) RuntimeEnvironment.getApplication();
        core.initApp();
    }

    @Test
    public void startupCreatesEveryTableAtTheConfiguredPathAndDaosRoundTrip() {
        // The session is written through the DAO before the file and table checks, so those checks
        // run after at least one write.
        UserSessionsEntity session = new UserSessionsEntity();
        session.setId("session-1");
        session.setUserId(42);
        session.setLogin("learner");
        session.setEmail("learner@example.com");
        session.setQuality(QualityType.HD);
        new UserSessionsDao().insert(session);

        // The database folder must be the root of the app's external files directory, the path
        // getExternalFilesDir("") returns.
        assertEquals(core.getExternalFilesDir("").getPath(), DbConfig.getDbPath());
        File file = new File(DbConfig.getDbPath(), "DATABASE_SMOG");
        assertTrue(file.exists());
        Set<String> tables = new HashSet<>();
        // A separate read-only handle lists the tables as they are in the file itself. The finally
        // block closes it even if the query throws.
        SQLiteDatabase onDisk = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = onDisk.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null)) {
            while (c.moveToNext()) {
                tables.add(c.getString(0));
            }
        } finally {
            onDisk.close();
        }
        for (String table : TABLES) {
            assertTrue(table + " missing", tables.contains(table));
        }

        UserSessionsEntity readSession = new UserSessionsDao().select("session-1").getFirst();
        assertEquals(42, readSession.getUserId());
        assertEquals("learner", readSession.getLogin());
        assertEquals("learner@example.com", readSession.getEmail());
        assertEquals(QualityType.HD, readSession.getQuality());

        // An empty OptimizationRecord, serialized, gives real bytes for the blob column.
        // assertArrayEquals later compares contents, not references.
        byte[] optRec = new AndroidRecordDataFactory().createSerializer().serialize(new OptimizationRecord());
        LearnedCourseEntity course = new LearnedCourseEntity();
        course.setUserId(42);
        course.setCourseId(7);
        course.setTreeNumber(1);
        course.setToday(20000);
        course.setTodayDone(3);
        course.setLastPageNum(12);
        course.setSelectedUnitNumber(2);
        course.setRequestedFI(12.5f);
        course.setOptRec(optRec);
        course.setFlags(1);
        course.setRevision(4);
        // The modification time goes in as a DateTime and the last synchronization as a plain
        // long. Both are read back through getMillis, so the DAO must return the second one as a
        // time object too.
        course.setModified(new DateTime(1_600_000_000_000L));
        course.setLastSynchronized(1_500_000_000_000L);
        course.setStatus(StatusType.ACTIVE);
        new LearnedCourseDao().insert(course);

        LearnedCourseEntity read = new LearnedCourseDao().select(7, 42);
        assertNotNull(read);
        assertEquals(Integer.valueOf(1), read.getTreeNumber());
        assertEquals(Integer.valueOf(20000), read.getToday());
        assertEquals(Integer.valueOf(3), read.getTodayDone());
        assertEquals(Integer.valueOf(12), read.getLastPageNum());
        assertEquals(Integer.valueOf(2), read.getSelectedUnitNumber());
        // A delta of 0 works because 12.5 is exact in binary floating point.
        assertEquals(12.5f, read.getRequestedFI(), 0f);
        assertArrayEquals(optRec, read.getOptRec());
        assertEquals(Integer.valueOf(1), read.getFlags());
        assertEquals(Integer.valueOf(4), read.getRevision());
        assertEquals(1_600_000_000_000L, read.getModified().getMillis());
        assertEquals(1_500_000_000_000L, read.getLastSynchronized().getMillis());
        assertEquals(StatusType.ACTIVE, read.getStatus());
    }

    @Test
    public void aCourseFileOfTheOldFolderWithoutItsCourseIsMovedAtStart() throws Exception {
        // Builds the folder by hand as Android/data/<package>/files under external storage, which
        // is not the courses subfolder. The file is named by a GUID.
        File old = new File(String.format("%s/Android/data/%s/files", Environment.getExternalStorageDirectory(), core.getPackageName()),
                "5b2f0c7e-6d1a-4c3b-9e8f-1a2b3c4d5e6f");
        old.getParentFile().mkdirs();
        assertTrue(old.createNewFile());

        // A second start finds the file placed after the first one and moves it.
        core.initApp();

        // Only the copy in the courses folder is checked. Whether the old file is removed is not
        // asserted.
        assertTrue(new File(core.getExternalFilesDir("courses"), old.getName()).exists());
    }

    @Test
    public void pageSettingsAreStoredAndReadBack() {
        PageSettingsEntity setting = new PageSettingsEntity();
        setting.setCourseId(7);
        setting.setPageNumber(3);
        setting.setConfigurationType(ConfigurationType.SPEECH_SYNTHESIS);
        setting.setConfiguration("{\"voice\":\"de\"}");

        // insertOrUpdate returns true when the row is stored.
        assertTrue(new PageSettingsDao().insertOrUpdate(setting));

        // The setting is found by its three-part key of course, page and configuration type. The
        // JSON text must come back unchanged.
        PageSettingsEntity read = new PageSettingsDao().selectUnique(7, 3, ConfigurationType.SPEECH_SYNTHESIS);
        assertNotNull(read);
        assertEquals("{\"voice\":\"de\"}", read.getConfiguration());
    }
}
