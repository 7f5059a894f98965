/*
 * Action run by the synchronization service's Completable. It runs a full synchronization of the
 * course and then stores lastSyncDate on that course's learned-course row for the synchronizing
 * user.
 */
package com.elnefen.backend.backgroundServices.courseFetching.synchronization;

import com.elnefen.backend.dao.LearnedCourseDao;
import com.elnefen.backend.localApi.synchronization.Synchronization;
import com.elnefen.backend.localApi.synchronization.SynchronizationService;
import com.elnefen.backend.model.table.learn.LearnedCourseEntity;
import com.elnefen.localServer.NanoHTTPD;

import io.reactivex.functions.Action;

import org.joda.time.DateTime;

public class SynchronizationProvider implements Action {

    private Synchronization synchronization;
    private DateTime lastSyncDate;
    private int courseId;

    public SynchronizationProvider(Synchronization synchronization, int courseId, DateTime lastSyncDate) {
        this.synchronization = synchronization;
        this.courseId = courseId;
        this.lastSyncDate = lastSyncDate;
    }

    @Override
    public void run() throws Exception {
        NanoHTTPD.Response.Status status;
        status = synchronization.synchronize(SynchronizationService.Mode.full, courseId);
        // Only INTERNAL_ERROR counts as failure: throwing makes the Completable report an error,
        // while any other status goes on to record the sync date.
        if (status == NanoHTTPD.Response.Status.INTERNAL_ERROR) {
            throw new Exception();
        }

        LearnedCourseDao dao = new LearnedCourseDao();
        LearnedCourseEntity course = dao.select(courseId, synchronization.getUserId());
        // With no row for this course and user, nothing is recorded; a null lastSyncDate is
        // written just as given.
        if (course != null) {
            course.setLastSynchronized(lastSyncDate);
            dao = new LearnedCourseDao();
            dao.update(course, courseId, synchronization.getUserId());
        }
    }
}
