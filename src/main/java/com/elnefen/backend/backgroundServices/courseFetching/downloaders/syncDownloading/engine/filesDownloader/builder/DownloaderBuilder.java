/*
 * Picks which downloader handles a course's files. The factory counts the file rows that
 * CourseFilesDao holds for the course and returns either the new-course or the update
 * implementation. Both extend this class, so they share the inherited SynchroFilesDownloader
 * machinery.
 */
package com.elnefen.backend.backgroundServices.courseFetching.downloaders.syncDownloading.engine.filesDownloader.builder;

import com.elnefen.backend.backgroundServices.courseFetching.downloaders.syncDownloading.engine.filesDownloader.SynchroFilesDownloader;
import com.elnefen.backend.backgroundServices.courseFetching.downloaders.syncDownloading.engine.filesDownloader.implementations.NewFilesDownloader;
import com.elnefen.backend.backgroundServices.courseFetching.downloaders.syncDownloading.engine.filesDownloader.implementations.UpdateFilesDownloader;
import com.elnefen.backend.dao.CourseFilesDao;
import com.elnefen.backend.model.table.course.CoursesFilesEntity;

import java.util.LinkedList;

public abstract class DownloaderBuilder extends SynchroFilesDownloader {
    protected DownloaderBuilder(int courseId) {
        super(courseId);
    }

    public static Downloader createDownloader(int courseId) {
        return !isNewCourse(courseId) ? UpdateFilesDownloader.createInstance(courseId) : NewFilesDownloader.createInstance(courseId);
    }

    /**
     * A null result or at most one row counts as new. For example, zero or one row gives
     * NewFilesDownloader and two rows give UpdateFilesDownloader. Each check creates a fresh DAO.
     */
    private static boolean isNewCourse(int courseId) {
        CourseFilesDao filesDao = new CourseFilesDao();
        LinkedList<CoursesFilesEntity> files = filesDao.select(courseId);
        return files == null || files.size() <= 1;
    }
}
