/*
 * Drives one synchronization of a single course for one user and reports its progress. The call
 * order is fixed inside synchronize: the guid map is fetched first because getSynchContext reads
 * its clock offset, courseId is set before any helper uses it, and local gathering and server
 * apply share one database transaction that must end before the upload. Cleanup of rep history and
 * finished drills depends on the upload result. Progress from SynchronizationManager flows into
 * update, which writes the static status on SynchronizationBackgroundService and notifies an
 * optional listener.
 */
package com.elnefen.backend.localApi.synchronization;

import android.util.Log;

import com.elnefen.appComponents.database.DMO;
import com.elnefen.appComponents.database.DatabaseManager;
import com.elnefen.backend.backgroundServices.courseFetching.synchronization.SynchronizationBackgroundService;
import com.elnefen.backend.backgroundServices.courseFetching.synchronization.SynchronizationModelStatus;
import com.elnefen.backend.backgroundServices.courseFetching.synchronization.SynchronizationProgressListener;
import com.elnefen.backend.dao.DrillDao;
import com.elnefen.backend.dao.LearnedCourseDao;
import com.elnefen.backend.externalApi.withSession.methods.RestPutCourses;
import com.elnefen.backend.learnLogic.stats.RepHistoryDao;
import com.elnefen.backend.localApi.synchronization.model.Guids;
import com.elnefen.backend.localApi.utils.DumpXml;
import com.elnefen.backend.model.api.course.enums.CourseType;
import com.elnefen.backend.model.table.learn.LearnedCourseEntity;
import com.elnefen.core.Core;
import com.elnefen.localServer.NanoHTTPD;
import com.elnefen.logging.EventLogger;
import com.elnefen.model.course.CourseDao;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerConfigurationException;

import net.elnefen.common.synchronization.SynchronizablesManager;
import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.SynchronizationManager;
import net.elnefen.common.synchronization.daos.SynchronizationDaoProvider;
import net.elnefen.common.synchronization.model.SynchronizationDevice;

import org.apache.commons.lang3.NotImplementedException;
import org.joda.time.DateTime;
import org.xml.sax.SAXException;

import timber.log.Timber;

/**
 * Runs one course synchronization: it fetches ownership guids, gathers local changes inside a
 * database transaction, applies server data, uploads the changes, and then clears rep history
 * marked as syncing and the finished drills. It also observes SynchronizationManager to report
 * progress.
 */
public class Synchronization implements Observer {

    private int userId;
    /**
     * Assigned at the start of synchronize and read by getSynchContext and deleteSyncedRepHistory;
     * it is 0 until the first call.
     */
    private int courseId;
    private String uuid;
    /**
     * Replaced on each synchronize call; getSynchContext dereferences it, so a context can only be
     * built after a successful fetch.
     */
    private Guids guids;
    private SynchronizationProgressListener synchronizationProgressListener;
    /**
     * Performs the guid fetch and the course download; both report failure by returning null
     * rather than throwing.
     */
    private SynchronizationClientSm synchronizationClientSm;
    private SynchronizationDaoProvider daoProvider;

    public Synchronization(int userId, String uuid) {
        this.userId = userId;
        this.uuid = uuid;
        this.synchronizationClientSm = new SynchronizationClientSm();
        this.daoProvider = new AndroidDaoProvider();
        // Each new Synchronization replaces the shared static status object, so progress left from
        // an earlier run is not shown for this one.
        SynchronizationBackgroundService.synchronizationModelStatus = new SynchronizationModelStatus(1, 0);
    }

    public int getCourseId() {
        return this.courseId;
    }

    public int getUserId() {
        return this.userId;
    }

    /**
     * setDone and setTotal both write the static status shared through
     * SynchronizationBackgroundService and do nothing when it is null; update calls them on each
     * progress event.
     */
    public void setDone(int done) {
        if (SynchronizationBackgroundService.synchronizationModelStatus != null) {
            SynchronizationBackgroundService.synchronizationModelStatus.setDone(done);
        }
    }

    public void setSynchronizationProgressListener(SynchronizationProgressListener synchronizationProgressListener) {
        this.synchronizationProgressListener = synchronizationProgressListener;
    }

    public void setTotal(int total) {
        if (SynchronizationBackgroundService.synchronizationModelStatus != null) {
            SynchronizationBackgroundService.synchronizationModelStatus.setTotal(total);
        }
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Packs the values the library reads by key: the client/server clock offset from the fetched
     * guids, the local course id, the course guid, the ownership flag (null when the guid is
     * missing from the map) and the platform name.
     */
    private SynchronizationContext getSynchContext(String course, Boolean own) {
        SynchronizationContext synchContext = new SynchronizationContext(this.userId, this.daoProvider);
        synchContext.set("clientServerOffset", guids.getOffset());
        synchContext.set("courseId", courseId);
        synchContext.set("guid", course);
        synchContext.set("courseOwner", own);
        synchContext.set("platform", SynchronizationDevice.ANDROID.toString());
        return synchContext;
    }

    /**
     * Throws a bare Exception when the user has no learned-course row; synchronize calls this
     * inside its try, so the run ends with INTERNAL_ERROR and the transaction is rolled back.
     */
    private DateTime getLastSynchronized(int courseId, int userId) throws  Exception {
        LearnedCourseDao dao =  new LearnedCourseDao();
        LearnedCourseEntity learnedCourse = dao.select(courseId, userId);
        if(learnedCourse == null)
            throw new Exception();
        return learnedCourse.getLastSynchronized();
    }

    /**
     * Uses the courseId and userId fields, so it acts on the course of the latest synchronize
     * call.
     */
    private void deleteSyncedRepHistory()
    {
        RepHistoryDao dao = new RepHistoryDao(DatabaseManager.getInstance(Core.context()));
        dao.deleteSyncing(courseId, userId);
    }

    /**
     * Returns INTERNAL_ERROR when the guid fetch fails, when any step inside the transaction
     * throws, or when the upload returns null. An unknown course is not caught here: select(...)
     * throws outside the try. A guid absent from the map syncs as a course the user doesn't own.
     */
    public NanoHTTPD.Response.Status synchronize(SynchronizationService.Mode mode, int courseId) {
        this.courseId = courseId;

        // Fetched fresh for each run; the map says which course guids the user owns and carries
        // the offset used by getSynchContext.
        guids = synchronizationClientSm.fetchGuids();
        if (guids == null)
            return NanoHTTPD.Response.Status.INTERNAL_ERROR;

        String guid = new CourseDao().select(courseId).getGuid();
        Timber.d("Synchronization: guid:" + guid);
        Boolean own = guids.getGuidsMap().get(guid);
        Timber.d("Synchronization: own:" + own);

        String synchronizables;

        SynchronizationContext context = getSynchContext(guid, own);

        // Gathering local changes and applying server data share this one transaction, and the
        // upload below runs only after it has ended.
        DMO.db.beginTransactionNonExclusive();
        // Finished drills up to this moment are collected for the upload and deleted after it.
        DateTime collected = new DateTime();
        try {
            DateTime fromDateTime;
            // Full mode starts from epoch millisecond 0, so every change is gathered; normal and
            // push start from the course's last synchronized time.
            if (mode == SynchronizationService.Mode.full)
                fromDateTime = new DateTime(0L);
            else
                fromDateTime = getLastSynchronized(this.courseId, this.userId);

            Timber.d("Synchronization: from:" + fromDateTime.toString());

            Timber.d("Synchronization: mode:" + mode.toString());
            // full and normal share one path that downloads, gathers and applies server data; push
            // only gathers local changes and downloads nothing.
            switch (mode) {
                case full:
                case normal:
                    synchronizables = syncWithService(context, fromDateTime, guid, uuid);
                    Timber.d("Synchronization: synchronizables:" + synchronizables);
                    break;
                case push:
                    synchronizables = pushToService(context, fromDateTime, guid);
                    break;
                default:
                    throw new NotImplementedException(mode.name());
            }
            Timber.d("Synchronization: end");
            // Reached only if every step succeeded; without it, endTransaction rolls back the
            // applied server data and any other writes.
            DMO.db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d("Synchronization error: ", String.valueOf(e.getMessage()));
            EventLogger.syncError("Error in synchronization.synchronize", e);
            // The return from the catch block still runs finally, so the transaction is ended on
            // both paths.
            return NanoHTTPD.Response.Status.INTERNAL_ERROR;
        } finally {
            Timber.d("Synchronization: finally");
            DMO.db.endTransaction();
        }

        // The course is looked up again, this time by guid, to send its type with the upload.
        CourseType type = new CourseDao().select(guid).getType();
        Timber.d("Synchronization courseType:" + CourseType.toString(type));
        // Runs outside the transaction, so a failed upload does not undo server data that was
        // already committed.
        Object result = new RestPutCourses(String.valueOf(Core.getCurrentUserId()), guid, CourseType.toString(type), uuid, synchronizables).executeSync();
        if(result == null)
            return NanoHTTPD.Response.Status.INTERNAL_ERROR;

        // Rep history and finished drills are deleted only after the upload returns a non-null
        // result, so a failed upload keeps those rows for the next attempt.
        deleteSyncedRepHistory();
        new DrillDao().deleteDone(courseId, userId, collected);

        return NanoHTTPD.Response.Status.OK;
    }

    private String syncWithService(SynchronizationContext context, DateTime fromDateTime, String guid, String uuid) throws IOException, ParserConfigurationException, TransformerConfigurationException, SAXException {
        Timber.d("Synchronization: syncWithService");
        // downloadCourses returns null on any failure; file.getPath() then throws, and synchronize
        // catches that and reports INTERNAL_ERROR.
        File file = synchronizationClientSm.downloadCourses(guid, fromDateTime, uuid);
        Timber.d("Synchronization: file" + file.getPath());

        // Registering this instance as observer is what routes the manager's progress events into
        // update.
        SynchronizationManager synchronizationManager = new SynchronizationManager(Synchronization.this, context);
        synchronizationManager.addObserver(Synchronization.this);

        // Local changes are read before the downloaded file is applied, so rows written while
        // applying it are not part of this upload.
        String synchronizables = pushToService(context, fromDateTime, guid);
        Timber.d("Synchronization: synchronizables: " + synchronizables);

        synchronizationManager.synchronize(file);

        return synchronizables;
    }

    private String pushToService(SynchronizationContext context, DateTime fromDateTime, String guid) throws TransformerConfigurationException, SAXException {
        SynchronizablesManager synchronizablesManager = new SynchronizablesManager(context);
        // The library takes a java.util.Date, so the Joda time is converted through its
        // milliseconds.
        byte[] array = synchronizablesManager.getSynchronizables(new Date(fromDateTime.getMillis())).toByteArray();
        // A null array becomes an empty string instead of failing, and the bytes are decoded as
        // UTF-8.
        String synchronizables = new String(array == null ? new byte[0] : array, StandardCharsets.UTF_8);
        // A copy of the outgoing XML is written through DumpXml under the guid prefixed with
        // Android.
        DumpXml.dumpXML(synchronizables, "Android" + guid);

        return synchronizables;
    }

    @Override
    public void update(Observable observable, Object o) {
        if (o != null) {
            HashMap<String, Integer> ret = (HashMap<String, Integer>) o;
            Integer current = ret.get("current");
            Integer max = ret.get("max");
            setDone(current);
            setTotal(max);
            if (synchronizationProgressListener != null) {
                synchronizationProgressListener.onSynchronizationProgressUpdate(current, max);
            }
            if(SynchronizationBackgroundService.service != null) {
                if (current >= max) {
                    SynchronizationBackgroundService.service.stopSyncService();
                }
            }
        }
    }
}
