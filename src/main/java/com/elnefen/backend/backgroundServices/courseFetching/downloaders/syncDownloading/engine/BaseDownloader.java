/*
 * Stores the bytes of a course's files in one binary file per course, located by
 * storage.getFilePath(courseId), and keeps a database row for each file with its offset, length,
 * page number, path and MD5 hash. The constructor resets the shared DownloadStatus counters and
 * sets up storage, the REST downloader and the DAOs. Subclasses ask getInsertPosition for a slot
 * and write there with writeStreamAt, fall back to appendStream at the end of the file, then call
 * recordFile. recordFile reads the hash that md5Generator built during that write, so each record
 * has to follow its own write before another write calls init.
 */
package com.elnefen.backend.backgroundServices.courseFetching.downloaders.syncDownloading.engine;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteConstraintException;

import com.elnefen.appComponents.util.endpoints.Endpoint;
import com.elnefen.backend.backgroundServices.courseFetching.components.rest.FilesRestDownloader;
import com.elnefen.backend.backgroundServices.courseFetching.downloaders.syncDownloading.engine.filesDownloader.implementations.DownloadStatus;
import com.elnefen.backend.dao.CourseFilesDao;
import com.elnefen.backend.dao.SynchronizationFilesDao;
import com.elnefen.backend.localApi.utils.Md5Generator;
import com.elnefen.backend.model.table.course.CoursesFilesEntity;
import com.elnefen.backend.storage.Storage;
import com.elnefen.core.Core;
import com.elnefen.model.course.CourseDao;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import javax.inject.Inject;
import okhttp3.ResponseBody;

public class BaseDownloader {
    public static final String MODE_RW = "rw";
    /**
     * 300 KiB, that is 307200 bytes, per read; the single buffer is reused by every writeBytes
     * call, and the write methods that use it are synchronized.
     */
    private final int UNIT = 1024 * 300;
    private byte[] buffer = new byte[UNIT];
    protected int courseId;
    protected Storage storage;
    protected Md5Generator md5Generator;
    protected FilesRestDownloader restDownloader;
    protected CourseFilesDao courseFilesDao;
    protected SynchronizationFilesDao synchronizationFilesDao;
    private String courseGuid;
    @Inject
    Endpoint endpoint;

    protected BaseDownloader(int courseId) {
        // Injection has to come first, because the REST downloader below is built from the
        // injected endpoint.
        Core.getInstance().basicComponent().inject(this);
        // These counters are static and shared by every downloader; totalToDownload starts at 1,
        // and SynchroFilesDownloader adds its file sizes on top of that.
        DownloadStatus.actualDownloaded = 0;
        DownloadStatus.totalToDownload = 1;
        DownloadStatus.toLessMemoryToDownloadMedia = false;
        this.courseId = courseId;
        this.storage = Core.getStorage();
        this.storage.loadFromDb();
        this.md5Generator = new Md5Generator();
        this.restDownloader = new FilesRestDownloader(endpoint.get(Endpoint.Name.DOWNLOAD));
        this.courseFilesDao = new CourseFilesDao();
        synchronizationFilesDao = new SynchronizationFilesDao();
    }

    /*PERSIST ENTITY STARTS*/

    public CoursesFilesEntity persistEntity(CoursesFilesEntity filesEntity) {
        // Public so it can serve as the map function in saveFileAsync.
        saveFileEntity(filesEntity);
        return filesEntity;
    }

    private CoursesFilesEntity saveFileEntity(CoursesFilesEntity filesEntity) {
        // Insert-or-update: when the insert breaks a SQLite constraint, the row is taken as
        // already present and is updated instead.
        try {
            courseFilesDao.insert(filesEntity);
        } catch (SQLiteConstraintException e) {
            courseFilesDao.update(filesEntity);
        }
        return filesEntity;
    }

    /*PERSIST ENTITY ENDS*/

    /*STREAM SAVE FILE*/

    private FileChannel lockFileChannel(RandomAccessFile file, long offset, long length) throws IOException {
        FileChannel out = file.getChannel();
        // The lock is shared (third argument true) over offset to offset+length, and it is
        // released when the channel is closed; setting the position makes writes start at offset.
        out.lock(offset, length, true);
        out.position(offset);
        return out;
    }

    private void writeBytes(InputStream in, FileChannel out) throws IOException {
        int count;
        // Each read may return fewer bytes than the buffer holds, so both the hash and the write
        // use exactly count bytes, until read returns -1 at end of stream.
        while ((count = in.read(buffer)) != -1) {
            md5Generator.update(buffer, count);
            out.write(ByteBuffer.wrap(buffer, 0, count));
        }
    }

    /**
     * contentLength is -1 when the server sends no length; such a body is read whole, so its real
     * length can be used to find a slot, to lock and to record.
     */
    protected static ResponseBody withKnownLength(ResponseBody body) throws IOException {
        return body.contentLength() < 0 ? ResponseBody.create(body.contentType(), body.bytes()) : body;
    }

    protected long getInsertPosition(long length) throws Exception {
        // Callers treat any exception from this lookup as "no slot" and append instead.
        return courseFilesDao.getFileInsertPosition(length, courseId);
    }

    protected String getCourseGuid() {
        // The GUID is looked up once and cached; a null GUID is looked up again on the next call.
        if (courseGuid != null) {
            return courseGuid;
        }
        courseGuid = new CourseDao().select(courseId).getGuid();
        return courseGuid;
    }

    @SuppressLint("CheckResult")
    protected void saveFileAsync(int pageNumber, String path) {
        // The entry refers to a path and holds no bytes in the course file: length and offset are
        // zero and the hash is empty.
        CoursesFilesEntity coursesFilesEntity = new CoursesFilesEntity();
        coursesFilesEntity.setLength(0);
        coursesFilesEntity.setOffset(0L);
        coursesFilesEntity.setPageNumber(pageNumber);
        coursesFilesEntity.setPath(path);
        coursesFilesEntity.setCourseId(courseId);
        coursesFilesEntity.setHash("");
        coursesFilesEntity.setRemote(true);

        // Persistence runs on the io scheduler without blocking the caller; errors are only
        // printed and the result is discarded.
        Observable.just(coursesFilesEntity)
                .map(this::persistEntity)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .toFlowable(BackpressureStrategy.MISSING)
                .subscribe(entity -> {
                }, Throwable::printStackTrace);
    }


    protected void recordFile(long length, long offset, int pageNumber, String path) {
        // The hash covers the bytes fed to md5Generator since the last init, which is the most
        // recent appendStream or writeStreamAt call.
        String hash = md5Generator.getHash();
        CoursesFilesEntity coursesFilesEntity = new CoursesFilesEntity();
        coursesFilesEntity.setLength((int) length);
        coursesFilesEntity.setOffset(offset);
        coursesFilesEntity.setPageNumber(pageNumber);
        coursesFilesEntity.setPath(path);
        coursesFilesEntity.setCourseId(courseId);
        coursesFilesEntity.setHash(hash);

        try {
            courseFilesDao.insert(coursesFilesEntity);
        } catch (SQLiteConstraintException e) {
            courseFilesDao.update(coursesFilesEntity);
        }
    }

    /**
     * Writes at the current end of the file and returns the offset there. Example: a 1000-byte
     * file with 200 bytes appended returns 1000 and grows to 1200 bytes. The input stream is
     * closed here too.
     */
    protected synchronized long appendStream(InputStream in, long length) throws IOException {
        FileChannel out = null;
        md5Generator.init();
        final RandomAccessFile file = new RandomAccessFile(storage.getFilePath(courseId), MODE_RW);
        final long offset = file.length();
        try {
            out = lockFileChannel(file, offset, length);
            writeBytes(in, out);
        } finally {
            if (out != null)
                out.close();
            if (in != null)
                in.close();
            file.close();
        }
        return offset;
    }

    /**
     * Overwrites bytes starting at position instead of appending; like appendStream it closes the
     * caller's input stream.
     */
    protected synchronized void writeStreamAt(InputStream in, long position, long length) throws IOException {
        md5Generator.init();
        FileChannel out = null;
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(storage.getFilePath(courseId), MODE_RW);
            out = lockFileChannel(file, position, length);
            writeBytes(in, out);
        } finally {
            if (out != null)
                out.close();
            if (in != null)
                in.close();
            if (file != null)
                file.close();
        }
    }

    /*STREAM SAVE FILE ENDS*/
}
