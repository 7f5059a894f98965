/*
 * Android foreground service that downloads one course archive to a temporary file, checks its MD5
 * against the archive's hash, then moves the file into place and records the course files in
 * SQLite. The archive and the outside listener are public statics that must be set before the
 * service starts; the intent carries only the course id and the two paths. onStartCommand shows a
 * notification, then creates and starts a BinDownloader with this service as listener. Download
 * callbacks then arrive on an io thread and drive validation, the database update and stopping.
 */
package com.elnefen.backend.backgroundServices.courseFetching.downloaders.binDownloading.service;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.elnefen.appComponents.database.DatabaseManager;
import com.elnefen.appComponents.database.DbConfig;
import com.elnefen.backend.backgroundServices.courseFetching.components.BaseFetchService;
import com.elnefen.backend.backgroundServices.courseFetching.components.notifications.BaseNotification;
import com.elnefen.backend.backgroundServices.courseFetching.components.notifications.DownloadNotification;
import com.elnefen.backend.backgroundServices.courseFetching.downloaders.binDownloading.engine.BinDownloader;
import com.elnefen.backend.backgroundServices.courseFetching.downloaders.binDownloading.engine.BinDownloaderListener;
import com.elnefen.backend.backgroundServices.courseFetching.downloaders.binDownloading.engine.Downloader;
import com.elnefen.backend.backgroundServices.courseFetching.downloaders.binDownloading.models.DownloadStatusModel;
import com.elnefen.backend.localApi.prefetch.Archive;
import com.elnefen.backend.localApi.utils.Md5Generator;
import com.elnefen.backend.model.api.course.enums.StatusType;
import com.elnefen.backend.model.table.course.CoursesFilesEntity;
import com.elnefen.core.Core;
import com.elnefen.logging.EventLogger;

import java.io.File;

public class BinBackgroundDownloaderService extends BaseFetchService implements BinDownloaderListener {

    public static final String EXTRA_TMP_FILE_PATH = "tmp_file_path_extra";
    public static final String EXTRA_FILE_PATH = "file_path_extra";
    public static final String EXTRA_COURSE_ID = "course_id";

    private static String path;
    private static String destinationFilePath;
    /**
     * Set in onCreate so the static stopService can reach the running instance. It stays null
     * until the service is first created.
     */
    private static BinBackgroundDownloaderService binService;
    public static Archive archive;
    /**
     * -1 means no course id has been read; while it holds, both the file move and the database
     * update are skipped.
     */
    private static int courseId = -1;
    public static BinServiceListener binServiceListener;

    private Downloader downloader;
    private DownloadNotification notification;

    private void downloadFile() {
        try {
            // startDownloading returns at once. Only synchronous failures, such as a null archive,
            // land in this catch; network errors come later through onErrorOccurred.
            downloader.startDownloading(archive.getUrl(), path);
        } catch (Exception ex) {
            if (binServiceListener != null) {
                binServiceListener.onErrorOccurred();
            }
            stopService();
        }
    }

    public static void stopService() {
        // Does nothing if the service was never created.
        if (binService != null) {
            binService.stopForeground(true);
            binService.stopSelf();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        binService = this;
        notification = new DownloadNotification(this);
        // The wake lock taken here is released in onDestroy.
        acquireWakeLock();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            getExtras(intent);
        } catch (Exception ex) {
            if (binServiceListener != null) {
                binServiceListener.onErrorOccurred();
            }
            stopService();
            // When reading the extras fails, the service stops but asks the system to redeliver
            // the same intent if it restarts the service.
            return START_REDELIVER_INTENT;
        }
        notification.createNotification(courseId);
        // This must follow createNotification, since it shows the notification object built there.
        startForeground(BaseNotification.NOTIFICATION_ID, notification.getNotification());
        downloader = BinDownloader.create(this);

        downloadFile();

        // START_STICKY lets the system recreate the service after it is killed, in which case
        // onStartCommand gets a null intent.
        return START_STICKY;
    }

    private void getExtras(Intent intent) {
        // A null intent leaves the static course id and paths from the previous start unchanged.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                stopService();
                return;
            }
            courseId = bundle.getInt(EXTRA_COURSE_ID);
            path = intent.getStringExtra(EXTRA_TMP_FILE_PATH);
            destinationFilePath = intent.getStringExtra(EXTRA_FILE_PATH);
        }
    }

    @Override
    public void onDownloadStart() {
        try {
            // Logging failures, including a null archive, are swallowed so the outside listener is
            // still told.
            EventLogger.onDownloadStart(archive.getUrl(), Core.getCurrentUserId());
        } catch (Exception ignored) {

        }
        if (binServiceListener != null) {
            binServiceListener.onDownloadStart();
        }
    }

    @Override
    public void onDownloadCanceled() {
        if (binServiceListener != null) {
            binServiceListener.onDownloadCanceled();
        }
        stopService();
    }

    @Override
    public void onDownloadCompleted(String path) {
        if (binServiceListener != null) {
            binServiceListener.onDownloadCompleted();
        }

        try {
            // Validation runs on the io thread that delivered completion, so MD5 hashing stays off
            // the main thread. Any exception is reported as a validation error.
            validate(path);
        } catch (Exception ex) {
            if (binServiceListener != null) {
                binServiceListener.onValidationError();
            }
            stopService();
        }

    }

    @Override
    public void onErrorOccurred(Throwable e) {
        try {
            EventLogger.logBinDownloadError(archive.getUrl());
        } catch (Exception ignored) {

        }
        if (binServiceListener != null) {
            binServiceListener.onErrorOccurred();
        }
        // stopService only asks the system to stop. onDestroy later cancels the downloader again,
        // which does no harm because cancelDownloading skips a handle that is already disposed.
        stopService();
        notification.hideNotification();
        downloader.cancelDownloading();
    }

    @Override
    public void onProgressUpdate(DownloadStatusModel downloadStatusModel) {
        // The second argument is false during the download; validate calls this with null and true
        // instead.
        notification.updateNotification(downloadStatusModel, false);
        if (binServiceListener != null) {
            binServiceListener.onProgressUpdate(downloadStatusModel);
        }
    }

    private void validate(String tmpFilePath) {
        notification.updateNotification(null, true);
        if (binServiceListener != null) {
            binServiceListener.onValidationStart();
        }
        // The callback reports the bytes hashed so far against archive.getLength().
        String calculatedHash = Md5Generator.fileToMD5(tmpFilePath, (currentSize) -> {
            if (binServiceListener != null) {
                binServiceListener.onValidationProgressUpdate(currentSize, archive.getLength());
            }
        });
        String expectedHash = archive.getHash();
        // The comparison ignores letter case. A null result from the generator counts as invalid.
        if (calculatedHash != null && calculatedHash.equalsIgnoreCase(expectedHash)) {
            //valid
            moveTmpFileToOriginalPath(tmpFilePath);
            updateDb();
            // The listener hears of success only after both the move and the database transaction
            // have run.
            if (binServiceListener != null) {
                binServiceListener.onValidationCompleted();
            }
            try {
                EventLogger.logBinValidationSuccess(archive.getUrl());
            } catch (Exception ignored) {

            }
            stopService();
        } else {
            // invalid
            try {
                EventLogger.logBinValidationError(archive.getUrl());
            } catch (Exception ignored) {

            }
            // Deleting the rejected file makes the next download start from byte 0, because
            // DownloadProvider resumes from the length of any existing file.
            File file = new File(tmpFilePath);
            if(file.exists()) {
                file.delete();
            }
            if (binServiceListener != null) {
                binServiceListener.onValidationError();
            }
            stopService();
        }
    }

    private void moveTmpFileToOriginalPath(String tmpFilePath) {
        if(courseId != -1) {
            // Any existing file at the destination is removed first so that the rename can take
            // its place.
            File oldFile=new File(destinationFilePath);
            if(oldFile.exists()){
                oldFile.delete();
            }
            File newFile=new File(destinationFilePath);
            File tmpFile = new File(tmpFilePath);
            tmpFile.renameTo(newFile);
        }
    }

    private void updateDb() {
        SQLiteDatabase db = DatabaseManager.getInstance(this).getWritableDatabase();
        // Deleting the course's rows before inserting keeps a repeated download from duplicating
        // them. If any step throws, setTransactionSuccessful is skipped and endTransaction rolls
        // back all three steps.
        if(courseId > -1) {
            db.beginTransactionNonExclusive();
            try {
                deleteOldFiles(db);
                insertNewFiles(db);
                activateCourse(db);
                db.setTransactionSuccessful();
            } finally {
                // Called only when a transaction was begun.
                db.endTransaction();
            }
        }
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        // downloader is null when onStartCommand failed before creating it.
        if (this.downloader != null) {
            this.downloader.cancelDownloading();
        }
        releaseWakeLock();
        super.onDestroy();
    }

    private ContentValues courseFileToContentValues(CoursesFilesEntity coursesFilesEntity) {
        ContentValues values = new ContentValues();
        values.put(DbConfig.TableCoursesFilesConfig.CourseId.name(), coursesFilesEntity.getCourseId());
        values.put(DbConfig.TableCoursesFilesConfig.Path.name(), coursesFilesEntity.getPath());
        values.put(DbConfig.TableCoursesFilesConfig.PageNumber.name(), coursesFilesEntity.getPageNumber());
        values.put(DbConfig.TableCoursesFilesConfig.Offset.name(), coursesFilesEntity.getOffset());
        values.put(DbConfig.TableCoursesFilesConfig.Length.name(), coursesFilesEntity.getLength());
        values.put(DbConfig.TableCoursesFilesConfig.Hash.name(), coursesFilesEntity.getHash());
        values.put(DbConfig.TableCoursesFilesConfig.Remote.name(), coursesFilesEntity.isRemote());
        return values;
    }

    private void deleteOldFiles(SQLiteDatabase db) {
        db.delete("CoursesFiles", "CourseId=?", new String[]{Integer.toString(courseId)});
    }

    private void insertNewFiles(SQLiteDatabase db) {
        for (CoursesFilesEntity coursesFilesEntity : archive.getCoursesFilesEntityEntities()) {
            db.insert("CoursesFiles", null, courseFileToContentValues(coursesFilesEntity));
        }
    }

    private void activateCourse(SQLiteDatabase db) {
        StringBuilder updateStatement = new StringBuilder();
        // The status is stored as the ordinal of ACTIVE, so reordering the StatusType constants
        // changes what is written. The course id is bound as a parameter.
        updateStatement.append("UPDATE LearnedCourses")
                .append(" SET " + DbConfig.TableLearnedCoursesConfig.Status.name() + " = " + StatusType.ACTIVE.ordinal())
                .append(" WHERE " + DbConfig.TableLearnedCoursesConfig.CourseId.name() + " = ? ;");
        db.execSQL(updateStatement.toString(), new Object[]{courseId});
    }

    /**
     * Static, so callers can ask which course the service last read without holding an instance;
     * it returns -1 until one is read.
     */
    public static int getCourseId() {
        return courseId;
    }
}
