/*
 * Process-wide Application subclass that keeps shared state in static fields: root directories,
 * preferences, session and user ids, video quality, the connection observer and the dependency
 * components. onCreate first registers the instance, because every static helper reaches the
 * context through it. It then moves legacy storage and starts logging, crash reporting, analytics,
 * Timber, per-day session data, storage and the two components, and finally the referrer check.
 * initApp runs separately: it loads preferences, picks the storage root and database path, and
 * moves storage a second time. Static getters only return what these init steps and the setters
 * last stored.
 */
package com.elnefen.core;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.elnefen.R;
import com.elnefen.appComponents.database.DbConfig;
import com.elnefen.appComponents.providers.AppModule;
import com.elnefen.appComponents.providers.BasicComponent;
import com.elnefen.appComponents.providers.DaggerBasicComponent;
import com.elnefen.appComponents.providers.DaggerDisposableHolderComponent;
import com.elnefen.appComponents.providers.DisposableHolderComponent;
import com.elnefen.appComponents.util.MemoryManager;
import com.elnefen.appComponents.util.Prefs;
import com.elnefen.appComponents.util.Txt;
import com.elnefen.appComponents.util.endpoints.Endpoint;
import com.elnefen.backend.backgroundServices.courseFetching.components.io.Path;
import com.elnefen.backend.dao.UserSessionsDao;
import com.elnefen.backend.localApi.api.download.model.FilesList;
import com.elnefen.backend.localApi.api.download.model.QualityType;
import com.elnefen.backend.localApi.utils.DaysConverter;
import com.elnefen.backend.model.table.user.UserSessionsEntity;
import com.elnefen.backend.storage.Storage;
import com.elnefen.logging.CrashReportingTree;
import com.elnefen.logging.EventLogger;
import com.elnefen.logging.Logger;
import com.elnefen.model.course.CourseDao;
import com.elnefen.model.course.CourseEntity;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.regex.Pattern;

import net.danlew.android.joda.JodaTimeAndroid;

import timber.log.Timber;

public class Core extends Application {
    //region Constants
    public static final String KEY = "YOUR_KEY_HERE";
    public static final int PORT = 8090;
    /**
     * Set once when the class is initialized, so getDelay measures from that moment rather than
     * from the start of onCreate.
     */
    public static final long initTime = System.currentTimeMillis();
    //endregion
    //region Fields
    public static boolean shouldFullSyncMemoCards = false;
    /**
     * Assigned at the start of onCreate; context() and every static method that uses it depend on
     * this being non-null.
     */
    private static Core instance;
    /**
     * Null until setRootDir runs, and String.format then renders it as the text "null" in dataDir
     * and tempDir.
     */
    private static String _rootDir = null;
    /**
     * Set by initVars to the app-specific external files path; dataDirDb builds on it.
     */
    private static String _rootDirDb = null;
    private static DisposableHolderComponent disposableHolderComponent;
    public static String USER_AGENT_ACTUAL;
    private static Prefs _prefs = null;
    private static Storage storage;
    private static String sessionId = null;
    private static String indexAdress = null;
    private static FilesList fileList = null;
    private static QualityType quality = null;
    private static int userId;
    private static ConnectionObserver connectionObserver;
    private BasicComponent basicComponent;
    //endregion

    public static Context context() {
        return getInstance().getApplicationContext();
    }

    /**
     * Streams src into dst in 1 KB chunks until read returns -1 at end of file. FileOutputStream
     * truncates an existing dst, and try-with-resources closes the output before the input, even
     * on failure.
     */
    public static void copy(File src, File dst) throws IOException {
        try (InputStream in = new FileInputStream(src)) {
            try (OutputStream out = new FileOutputStream(dst)) {
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
        }
    }

    public static String dataDir() {
        // setRootDir always stores a trailing slash, so a root of "/data/x/" yields
        // "/data/x//courses/".
        return String.format("%s/courses/", _rootDir);
    }

    public static String dataDirDb() {
        return String.format("%s/courses/", _rootDirDb);
    }

    public static Core getInstance() {
        return instance;
    }

    /**
     * Lazily caches the quality: the first call reads it from the first user-session row, or falls
     * back to SD if the table is empty. Later calls return the cached value, and setQuality is the
     * only code here that changes it.
     */
    public static QualityType getQuality() {
        if (quality == null) {
            LinkedList<UserSessionsEntity> userSessionsEntities = new UserSessionsDao().select();
            if (!userSessionsEntities.isEmpty()) {
                quality = userSessionsEntities.getFirst().getQuality();
            } else {
                quality = QualityType.SD;
            }
        }
        return quality;
    }

    public static Storage getStorage() {
        return storage;
    }

    public static int getCurrentUserId() {
        return userId;
    }

    public static void setInstance(Core instance) {
        Core.instance = instance;
    }

    /**
     * Writes the new quality to the first session row only when a row exists, but always updates
     * the in-memory cache, so getQuality returns q either way.
     */
    public static void setQuality(QualityType q) {
        LinkedList<UserSessionsEntity> userSessionsEntities = new UserSessionsDao().select();
        if (!userSessionsEntities.isEmpty()) {
            UserSessionsEntity userSessionsEntity = userSessionsEntities.getFirst();
            userSessionsEntity.setQuality(q);
            new UserSessionsDao().update(userSessionsEntity);
        }
        quality = q;
    }

    /**
     * Normalises rootDir to end with "/", persists it with its storage type, then prepares the
     * directories. If any step throws, the later steps are skipped and the exception is caught
     * here.
     */
    public static void setRootDir(String rootDir, String storageType) {
        try {
            if (!rootDir.endsWith("/"))
                rootDir += "/";

            _rootDir = rootDir;
            // Requires _prefs to be set already; initVars creates it before calling this.
            _prefs.put("storage-path", rootDir);
            _prefs.put("storage-type", storageType);

            // prepare directories
            Path.createDirectory(dataDir());

            // The cache directory is emptied and recreated on every call, so temp files never
            // survive a root change or an app init.
            Path.deleteFiles(Core.tempDir());
            Path.createDirectory(Core.tempDir());
            Path.createDirectory(dataDirDb());
        } catch (Exception e) {
        }
    }

    public static void setSessionId(String sessionId) {
        Core.sessionId = sessionId;
    }

    public static void setUserId(int userId) {
        Core.userId = userId;
    }

    /**
     * Does nothing until initConnectionObserver has created the observer, so listeners added
     * earlier are not kept.
     */
    public static void subscribeToConnectionChanges(ServiceStatusChangeListener serviceStatusChangeListener) {
        if (connectionObserver != null) {
            connectionObserver.addListener(serviceStatusChangeListener);
        }
    }

    public static String tempDir() {
        return String.format("%s/cache/", _rootDir);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    //region Getters

    public BasicComponent basicComponent() {
        return this.basicComponent;
    }

    public int getCurrentVersion() {
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(
                    this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // versionCode of this app's own package; migrateStorage compares it against its threshold.
        return packageInfo.versionCode;
    }

    public static String getDelay() {
        // Elapsed time since class load, e.g. 1500 ms gives " [1500ms]".
        return " [" + (System.currentTimeMillis() - initTime) + "ms]";
    }

    public static FilesList getFileList() {
        return fileList;
    }

    public static String getIndexAdress() {
        return indexAdress;
    }

    public static ConnectionObserver getConnection() {
        return connectionObserver;
    }

    public static String getRootDir() {
        return _rootDir;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static DisposableHolderComponent provideDisposableHolder() {
        return disposableHolderComponent;
    }

    //endregion

    private int getTodayInDays() {
        return DaysConverter.Companion.todayInDays();
    }

    //region Public methods

    public static void setIndexAdress(String adress) {
        indexAdress = adress;
    }

    /**
     * Loads preferences and directories before migrateStorage runs again here. migrateStorage
     * therefore removes the "storage-path" that setRootDir has just saved, and the next initVars
     * chooses storage afresh.
     */
    public void initApp() {
        Timber.d("Init app");
        initVars();
        try {
            migrateStorage();
        } catch (IOException e) {
            Timber.e(e);
        }
    }

    public static void initConnectionObserver(Endpoint endpoint) {
        // Replaces any earlier observer and starts an availability check right away.
        connectionObserver = ConnectionObserver.Companion.getInstance(getInstance(), endpoint);
        connectionObserver.isServiceAvailable();
    }

    public boolean isApplicationDebuggable() {
        try {
            ApplicationInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).applicationInfo;
            // Reads the FLAG_DEBUGGABLE bit from the manifest flags; returns false if the package
            // lookup fails.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) > 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void listeningFiles(File[] files) {
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                listeningFiles(files[i].listFiles());
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run first: migrateStorage and the init steps reach the context through getInstance.
        setInstance(this);
        try {
            migrateStorage();
        } catch (IOException e) {
            Log.e("MIGRATE", e.getMessage());
        }
        JodaTimeAndroid.init(this);
        // The logger is started before the other steps, each of which ends by calling
        // Logger.completed().
        initLogger();
        initCrashlytics();
        initFacebookAnalytics();
        initTimber();
        initAppSessionData();
        initStorage();
        initDisposableHolder();
        initSessionId();
        new ReferrerManager(this);
    }

    //endregion

    //region Private methods

    private void initAppSessionData() {
        GlobalDataManager dataManager = new GlobalDataManager(this);
        // init wipes all global data on every start, so counters and the user id begin empty in
        // each process; only today's day number is written back.
        dataManager.init();
        dataManager.setToday(getTodayInDays());

        Logger.completed();
    }

    private void initCrashlytics() {
        CrashlyticsCore crashlyticsCore = new CrashlyticsCore.Builder()
                .disabled(false)
                .build();
        Fabric.with(this, new Crashlytics.Builder().core(crashlyticsCore).build());
        Logger.completed();
    }

    private void initDisposableHolder() {
        disposableHolderComponent = DaggerDisposableHolderComponent.create();
        Logger.completed();
    }

    private void initFacebookAnalytics() {
        // The app id is set from resources before sdkInitialize, and an "installTest" event is
        // logged on every start.
        FacebookSdk.setApplicationId(getString(R.string.facebook_app_id));
        FacebookSdk.sdkInitialize(this);
        AppEventsLogger.newLogger(this).logEvent("installTest");

        Logger.completed();
    }

    private void initLogger() {
        Logger.init(this);
        Logger.completed();
    }

    private void initSessionId() {
       // Builds the BasicComponent around the application context; basicComponent() returns null
       // until this runs.
       basicComponent= DaggerBasicComponent.builder().appModule(new AppModule(getApplicationContext())).build();
        Logger.completed();
    }

    private void initStorage() {
        storage = new Storage();
        Logger.completed();
    }

    private void initTimber() {
        Timber.plant(new CrashReportingTree());
        Logger.completed();
    }

    private void initVars() {

        _prefs = new Prefs(context());
        Txt.init();

        // init local time for Joda
        JodaTimeAndroid.init(getApplicationContext());

        String rootDir = null, storageType = null;
        // First run, with no saved path: MemoryManager picks the root, preferring external over
        // internal. Later runs reuse the saved path and type.
        if (_prefs.getString("storage-path", null) == null) {
            MemoryManager memoryManager = new MemoryManager();
            HashMap<String, String> pathMap = memoryManager.choose();

            if (pathMap.get("external") != null) {
                rootDir = pathMap.get("external");
                storageType = "external";
            } else {
                rootDir = pathMap.get("internal");
                storageType = "internal";
            }
        } else {
            rootDir = _prefs.getString("storage-path", null);
            storageType = _prefs.getString("storage-type", null);
        }

        // The database root is always the app-specific external files directory, whatever storage
        // root was chosen above.
        String setDir = context().getExternalFilesDir("").getPath();
        _rootDirDb = setDir;
        DbConfig.setPath(setDir);
        EventLogger.setDBPathFromCore(setDir);
        // Called last because it needs both _prefs and _rootDirDb to be set.
        setRootDir(rootDir, storageType);
    }

    private void migrateStorage() throws IOException {
        // Runs only when the version code is 346 or higher, and it runs again on every such start.
        if (getCurrentVersion() >= 346) {
            DbConfig.setPath(context().getExternalFilesDir("").getPath());
            // listFiles returns null when the directory is missing or unreadable: nothing to move.
            File[] files = new File(String.format("%s/Android/data/%s/", Environment.getExternalStorageDirectory(), context().getPackageName())).listFiles();
            for (int i = 0; files != null && i < files.length; i++) {

                // Database files, plus their -wal and -shm companions, "filesAndroid" and "xml",
                // are moved from the package's legacy external directory into
                // getExternalFilesDir(""). files[i] keeps its old path after renameTo, but getName
                // is unchanged, so the later name checks still work.
                if (Pattern.matches("DATABASE_SMOG(-wal)?(-shm)?", files[i].getName())) {
                    File file = new File(context().getExternalFilesDir("") + "/" + files[i].getName());
                    files[i].renameTo(file);

                }
                if (files[i].getName().equals("filesAndroid")) {
                    File file = new File(context().getExternalFilesDir("") + "/" + files[i].getName());
                    files[i].renameTo(file);

                }
                if (files[i].getName().equals("xml")) {
                    File file = new File(context().getExternalFilesDir("") + "/" + files[i].getName());
                    files[i].renameTo(file);
                }
            }
            // Second pass: UUID-named entries, optionally prefixed with "Android" and followed by
            // an extension, are moved into the "courses" files directory.
            files = new File(String.format("%s/Android/data/%s/files", Environment.getExternalStorageDirectory(), context().getPackageName())).listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                if (Pattern.matches("(Android)?\\w{8}-\\w{4}-\\w{4}-\\w{4}-\\w{12}(.[a-z]*)?", files[i].getName())) {

                    File file = new File(context().getExternalFilesDir("courses") + "/" + files[i].getName());
                    files[i].renameTo(file);

                    // Only bare UUID names map to course rows; a file without a row is moved and
                    // updates no row.
                    if(Pattern.matches("\\w{8}-\\w{4}-\\w{4}-\\w{4}-\\w{12}",files[i].getName())) {
                        CourseEntity courseEntity = new CourseDao().select(files[i].getName());
                        if (courseEntity != null) {
                            // The course row is pointed at the moved file's new path.
                            courseEntity.setPath(file.getPath());
                            new CourseDao().update(courseEntity);
                        }
                    }
                }
            }

            _prefs = new Prefs(context());
            // Removing the saved path makes the next initVars choose a storage root again.
            _prefs.remove("storage-path");

        }
    }
    //endregion

}
