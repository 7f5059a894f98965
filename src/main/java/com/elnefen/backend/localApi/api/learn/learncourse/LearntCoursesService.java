/*
 * Local HTTP handlers for a user's learnt courses: listing them, resetting one, changing its
 * selected unit, and switching a page's repetitions off or on. Every handler takes the user id
 * from path segment 2. The course comes either from a guid query value or from path segment 4. A
 * reset runs in one database transaction that deletes the user's and the course's stored rows,
 * re-creates the learned course and its default configuration, and cuts the course file down to
 * its logo.
 */
package com.elnefen.backend.localApi.api.learn.learncourse;

import android.content.Context;

import com.elnefen.appComponents.database.DMO;
import com.elnefen.appComponents.database.DatabaseManager;
import com.elnefen.backend.dao.CourseFilesDao;
import com.elnefen.backend.dao.DrillDao;
import com.elnefen.backend.dao.GlobalCourseSettingsDao;
import com.elnefen.backend.dao.LearnedCourseDao;
import com.elnefen.backend.dao.LearnedCoursesConfigurationDao;
import com.elnefen.backend.dao.LearnedCoursesStatsDao;
import com.elnefen.backend.dao.LearnedPageDao;
import com.elnefen.backend.dao.NoteDao;
import com.elnefen.backend.dao.PageContentDao;
import com.elnefen.backend.dao.PageDao;
import com.elnefen.backend.dao.PageInteractionsDao;
import com.elnefen.backend.dao.PageSettingsDao;
import com.elnefen.backend.dao.RepetitionDao;
import com.elnefen.backend.dao.SynchronizationFilesDao;
import com.elnefen.backend.dao.TreeDao;
import com.elnefen.backend.dao.TreeNodeDao;
import com.elnefen.backend.learnLogic.learn.LearnExercise;
import com.elnefen.backend.learnLogic.learn.answer.AnswerData;
import com.elnefen.backend.learnLogic.stats.RepHistoryDao;
import com.elnefen.backend.learnLogic.stats.StatEntity;
import com.elnefen.backend.learnLogic.stats.StatsManager;
import com.elnefen.backend.learnLogic.stats.SyncStatus;
import com.elnefen.backend.localApi.api.learn.Formatter;
import com.elnefen.backend.localApi.api.learn.learncourse.generator.LearntCoursesGenerator;
import com.elnefen.backend.localApi.api.pages.LearnMode;
import com.elnefen.backend.localApi.boostrap.RemoteLearntCourses;
import com.elnefen.backend.model.api.course.enums.PageType;
import com.elnefen.backend.model.table.course.CoursesFilesEntity;
import com.elnefen.backend.model.table.learn.LearnedCourseEntity;
import com.elnefen.backend.model.table.learn.LearnedCourseHelper;
import com.elnefen.backend.model.table.learn.RepetitionEntity;
import com.elnefen.core.Core;
import com.elnefen.localServer.NanoHTTPD;
import com.elnefen.localServer.WebServer;
import com.elnefen.model.course.CourseDao;
import com.elnefen.model.course.CourseEntity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

import static com.elnefen.backend.localApi.api.learn.AnswerServiceKt.ALGORITHM_VERSION;

public class LearntCoursesService {

    private static final String TAG_GUID = "guid";
    /**
     * Key for the parameter map's raw query string, used as a fallback when no parsed guid is
     * present.
     */
    private static final String TAG_NANO = "NanoHttpd.QUERY_STRING";

    private Context context;

    public LearntCoursesService(Context context) {
        this.context = context;
    }

    /**
     * Returns the parsed guid if there is one, else everything after the first "guid=" in the raw
     * query string. For example, "a=1&guid=abc" gives "abc". Returns null when neither source
     * holds a guid.
     */
    private String getGuid(Map<String, String> params) {
        String guid = params.get(TAG_GUID);
        if (guid == null) {
            // fall back to the raw query string
            String queryString = params.get(TAG_NANO);
            if (queryString == null) {
                return null;
            } else if (queryString.contains("guid=")) {
                return queryString.substring(queryString.indexOf("guid=") + "guid=".length());
            }
        }
        return guid;
    }

    /**
     * Empties the course's file except for its logo, which is written back at offset 0.
     */
    private void keepOnlyTheLogo(int courseId) throws IOException {
        // Mode "rw" opens the course file for writing and creates it if it is absent.
        RandomAccessFile file = new RandomAccessFile(Core.getStorage().getFilePath(courseId), "rw");
        CoursesFilesEntity logoFile = new CourseFilesDao().select(courseId, "logo.jpg"); // TODO - delete hardcoded logo.jpg

        if (logoFile != null) {
            byte[] logoContent;
            try {
                // The logo bytes must be read before the truncation below discards the file's
                // contents.
                logoContent = Core.getStorage().readToByte(file, logoFile.getOffset(), logoFile.getLength());
            } catch (IOException e) {
                // A logo the file no longer holds is not written back; the reset goes on.
                logoContent = new byte[0];
            }
            // truncate file
            Core.getStorage().setLength(file, 0);
            FileChannel channel = file.getChannel();
            // Takes a shared lock over the logo's byte range; closing the channel releases it.
            channel.lock(0, logoFile.getLength(), true);
            // write content
            channel.position(0);
            ByteBuffer newLogoContent = ByteBuffer.wrap(logoContent);
            channel.write(newLogoContent);
            channel.close();
            // The logo now starts at offset 0, so its row is updated to match, and its length is
            // unchanged.
            logoFile.setOffset(0L);
            new CourseFilesDao().update(logoFile);
        } else {
            // With no logo row, the whole file is emptied.
            Core.getStorage().setLength(file, 0);
        }
        file.close();
    }

    /**
     * With a guid, resets the learned course and clears its stored data; without one, returns the
     * learnt courses list for the user.
     */
    public NanoHTTPD.Response getLearntCoursesDelete(WebServer.Request request) throws JSONException {
        List<String> params = request.getSegments();
        int userId = Integer.parseInt(params.get(2));
        Map<String, String> queryParams = request.getParameters();
        String guid = getGuid(queryParams);

        ByteArrayInputStream response;
        NanoHTTPD.Response.Status status = NanoHTTPD.Response.Status.OK;
        if (guid != null) {
            // This lookup runs before the transaction and outside the try, so an exception here
            // leaves the method instead of producing INTERNAL_ERROR.
            int courseId = new CourseDao().select(guid).getId();

            // Every row delete and insert below shares this transaction, so a failure before
            // setTransactionSuccessful undoes all of them together.
            DMO.db.beginTransactionNonExclusive();
            try {
                CourseEntity course = new CourseDao().select(courseId);
                // delete learned course, init and insert
                new LearnedCourseDao().delete(courseId, userId);
                // Deleting first and then inserting replaces the user's learned course with a
                // fresh one built from the course row.
                LearnedCourseEntity learnedCourse = LearnedCourseHelper.init(course);
                new LearnedCourseDao().insert(learnedCourse);
                // delete files (exercises)
                keepOnlyTheLogo(courseId);
                // keepOnlyTheLogo runs first because it reads the logo's file row for its offset
                // and length, then resets that offset to 0.
                new CourseFilesDao().deleteOthers(courseId, "logo.jpg");
                new DrillDao().deleteSimple(courseId, userId);
                new LearnedCoursesConfigurationDao().delete(courseId, userId);
                // This comes after the configuration delete, so that delete cannot touch the
                // default inserted here.
                RemoteLearntCourses.insertDefaultConfiguration(userId, courseId);
                new LearnedCoursesStatsDao().delete(courseId, userId);
                new LearnedPageDao().delete(courseId, userId);
                new NoteDao().delete(courseId, userId);

                // delete pages, page content, page interactions
                new PageDao().delete(courseId);
                new PageContentDao().delete(courseId);
                new PageInteractionsDao().delete(courseId);

                // delete repetition
                new RepetitionDao().deleteSimple(courseId, userId);
                new SynchronizationFilesDao().deleteSimple(courseId);

                // delete tree
                new TreeNodeDao().delete(courseId);
                new TreeDao().delete(courseId);
                // Global course settings and page settings are also cleared in this branch;
                // getLearntCoursesDeleteForCid stops after the tree.
                new GlobalCourseSettingsDao().delete(courseId);
                new PageSettingsDao().delete(courseId);

                // Any exception skips this, so endTransaction rolls back; the catch then
                // answers INTERNAL_ERROR.
                DMO.db.setTransactionSuccessful();
            } catch (Exception e) {
                status = NanoHTTPD.Response.Status.INTERNAL_ERROR;
                e.printStackTrace();
            } finally {
                DMO.db.endTransaction();
            }

            // A null body is sent; the status tells whether the reset took effect.
            response = null;
        } else {
            // generate json
            String json = new LearntCoursesGenerator().generateLearntCoursesJson(userId);

            response = new ByteArrayInputStream(
                json.getBytes(StandardCharsets.UTF_8));
        }

        return WebServer.createResponse(status,
            WebServer.MIME_TYPES.get("json"), response);
    }

    /**
     * Performs the same reset as the guid branch of getLearntCoursesDelete, for the course in path
     * segment 4. Unlike that branch, the course lookup is inside the try, so a failure there
     * yields INTERNAL_ERROR. Global course settings and page settings are left in place.
     */
    public NanoHTTPD.Response getLearntCoursesDeleteForCid(WebServer.Request request) {
        List<String> params = request.getSegments();
        int userId = Integer.parseInt(params.get(2));
        int courseId = Integer.parseInt(params.get(4));

        NanoHTTPD.Response.Status status;
        DMO.db.beginTransactionNonExclusive();
        try {
            CourseEntity course = new CourseDao().select(courseId);
            // delete learned course, init and insert
            new LearnedCourseDao().delete(courseId, userId);
            LearnedCourseEntity learnedCourse = LearnedCourseHelper.init(course);
            new LearnedCourseDao().insert(learnedCourse);
            // delete files (exercises)
            keepOnlyTheLogo(courseId);
            new CourseFilesDao().deleteOthers(courseId, "logo.jpg");
            new DrillDao().deleteSimple(courseId, userId);
            new LearnedCoursesConfigurationDao().delete(courseId, userId);
            RemoteLearntCourses.insertDefaultConfiguration(userId, courseId);
            new LearnedCoursesStatsDao().delete(courseId, userId);
            new LearnedPageDao().delete(courseId, userId);
            new NoteDao().delete(courseId, userId);

            // delete pages, page content, page interactions
            new PageDao().delete(courseId);
            new PageContentDao().delete(courseId);
            new PageInteractionsDao().delete(courseId);

            // delete repetition
            new RepetitionDao().deleteSimple(courseId, userId);
            new SynchronizationFilesDao().deleteSimple(courseId);

            // delete tree
            new TreeNodeDao().delete(courseId);
            new TreeDao().delete(courseId);
            DMO.db.setTransactionSuccessful();

            status = NanoHTTPD.Response.Status.OK;
        } catch (Exception e) {
            status = NanoHTTPD.Response.Status.INTERNAL_ERROR;
            e.printStackTrace();
        } finally {
            DMO.db.endTransaction();
        }

        // Unlike the other handlers, this response is built from the status alone, with no MIME
        // type or body.
        return WebServer.createResponse(status);
    }

    /**
     * Always answers OK with the JSON from the generator's user-and-course overload.
     */
    public NanoHTTPD.Response getLearntCoursesGetForCid(WebServer.Request request) throws JSONException {
        List<String> params = request.getSegments();
        int userId = Integer.parseInt(params.get(2));
        int courseId = Integer.parseInt(params.get(4));

        NanoHTTPD.Response.Status status = NanoHTTPD.Response.Status.OK;
        // generate json
        String json = new LearntCoursesGenerator().generateLearntCoursesJson(
            userId, courseId);

        ByteArrayInputStream response = new ByteArrayInputStream(
            json.getBytes(StandardCharsets.UTF_8));

        return WebServer.createResponse(status,
            WebServer.MIME_TYPES.get("json"), response);
    }

    /**
     * With a guid, sets the selected unit from the JSON in the request's "content" file entry and
     * answers OK with no body. Without a guid, it answers with the user's learnt courses list.
     */
    public NanoHTTPD.Response getLearntCoursesPut(WebServer.Request request)
        throws JSONException {
        List<String> params = request.getSegments();
        int userId = Integer.parseInt(params.get(2));

        Map<String, String> queryParams = request.getParameters();
        String guid = getGuid(queryParams);

        ByteArrayInputStream response;
        if (guid != null) {
            CourseDao dao = new CourseDao();
            CourseEntity courseEntity = dao.select(guid);
            int courseId = courseEntity.getId();

            Map<String, String> files = request.getFiles();
            // Content that is not a JSON object, or has no selectedUnitNumber key, throws
            // JSONException out of the method.
            JSONObject json = new JSONObject(files.get("content"));
            String selectedUnitNumber = json.getString("selectedUnitNumber");

            LearnedCourseDao learnedCourseDao = new LearnedCourseDao();
            LearnedCourseEntity learnedCourseEntity = learnedCourseDao.select(courseId,
                userId);
            // With no learned course row nothing is written, yet the reply is still OK.
            if (learnedCourseEntity != null) {
                learnedCourseEntity.setSelectedUnitNumber(Integer.parseInt(selectedUnitNumber));
                // The modified time is stamped whenever the unit changes.
                learnedCourseEntity.setModified(new DateTime());
                learnedCourseDao.update(learnedCourseEntity, courseId, userId);
            }

            response = null;
        } else {
            // generate json
            String json = new LearntCoursesGenerator().generateLearntCoursesJson(userId);

            response = new ByteArrayInputStream(
                json.getBytes(StandardCharsets.UTF_8));
        }

        return WebServer.createResponse(NanoHTTPD.Response.Status.OK,
            WebServer.MIME_TYPES.get("json"), response);
    }

    /**
     * Makes the same unit change as getLearntCoursesPut, but takes the course id from path segment
     * 4 and the unit from the selectedUnitNumber query parameter.
     */
    public NanoHTTPD.Response getLearntCoursesPutForCid(WebServer.Request request) {
        List<String> params = request.getSegments();
        int userId = Integer.parseInt(params.get(2));
        int courseId = Integer.parseInt(params.get(4));

        NanoHTTPD.Response.Status status = NanoHTTPD.Response.Status.OK;

        Map<String, String> queryParams = request.getParameters();
        String selectedUnitNumber = queryParams.get("selectedUnitNumber");

        LearnedCourseDao learnedCourseDao = new LearnedCourseDao();
        LearnedCourseEntity learnedCourseEntity = learnedCourseDao.select(courseId,
            userId);
        if (learnedCourseEntity != null) {
            // A missing selectedUnitNumber only fails here, in parseInt, and only when a learned
            // course row exists.
            learnedCourseEntity.setSelectedUnitNumber(Integer.parseInt(selectedUnitNumber));
            learnedCourseEntity.setModified(new DateTime());
            learnedCourseDao.update(learnedCourseEntity, courseId, userId);
        }

        return WebServer.createResponse(status,
            WebServer.MIME_TYPES.get("json"), null);
    }

    /**
     * Dismisses repetitions of the page in path segment 6. An existing repetition is simply marked
     * dismissed. An exercise page without one is first run through a synthetic answer so that a
     * repetition can exist to dismiss. The reply is always OK unless an exception escapes.
     */
    public NanoHTTPD.Response repsOFF(WebServer.Request request) {
        List<String> params = request.getSegments();
        int userId = Integer.parseInt(params.get(2));
        int courseId = Integer.parseInt(params.get(4));
        int pageNumber = Integer.parseInt(params.get(6));

        NanoHTTPD.Response.Status status = NanoHTTPD.Response.Status.OK;

        RepetitionEntity repetitionEntity = new RepetitionDao().select(courseId, userId,
            pageNumber);
        if (repetitionEntity != null) {
            repetitionEntity.setDismissed(true);
            repetitionEntity.setModified(new DateTime());
            new RepetitionDao().update(repetitionEntity);
        } else {
            // A non-exercise page with no repetition is left untouched.
            if (new PageDao().select(courseId, pageNumber).getType().equals(PageType.EXERCISE)) {
                // The synthetic answer has value 5 and time 0 and is processed in NEW_MATERIAL
                // mode. process returns the days to the next repetition, which the stat below
                // records.
                AnswerData answerData = new AnswerData(userId, courseId, pageNumber,
                    "{\"value\":5,\"time\":0,\"dontAskAgain\":false}", LearnMode.NEW_MATERIAL);

                LearnExercise learnExercise = new LearnExercise(answerData);
                int daysToNextRep = learnExercise.process();

                // Read again after process so that any repetition it wrote is the one dismissed.
                repetitionEntity = new RepetitionDao().select(courseId, userId, pageNumber);
                if (repetitionEntity != null) {
                    repetitionEntity.setDismissed(true);
                    repetitionEntity.setModified(new DateTime());
                    new RepetitionDao().update(repetitionEntity);
                }

                StatsManager statsManager = new StatsManager(
                    new RepHistoryDao(DatabaseManager.getInstance(Core.context())));

                // Saves a stat entry for this page stamped now, with daysToNextRep,
                // ALGORITHM_VERSION and SyncStatus.READY.
                statsManager.saveStat(new StatEntity(userId, courseId, pageNumber,
                    new Formatter().format(DateTime.now()), 0,
                    0, 0, daysToNextRep, 5, 0, 0,
                    true, ALGORITHM_VERSION, SyncStatus.READY, new DateTime()));
            }
        }

        return WebServer.createResponse(status,
            WebServer.MIME_TYPES.get("json"), null);
    }

    /**
     * Clears dismissed on an existing repetition row. With no row it answers NOT_FOUND and creates
     * nothing.
     */
    public NanoHTTPD.Response repsON(WebServer.Request request) {
        List<String> params = request.getSegments();
        int userId = Integer.parseInt(params.get(2));
        int courseId = Integer.parseInt(params.get(4));
        int pageNumber = Integer.parseInt(params.get(6));

        NanoHTTPD.Response.Status status = NanoHTTPD.Response.Status.OK;

        RepetitionEntity repetitionEntity = new RepetitionDao().select(courseId, userId,
            pageNumber);
        if (repetitionEntity != null) {
            repetitionEntity.setDismissed(false);
            repetitionEntity.setModified(new DateTime());
            new RepetitionDao().update(repetitionEntity);
        } else {
            status = NanoHTTPD.Response.Status.NOT_FOUND;
        }

        return WebServer.createResponse(status,
            WebServer.MIME_TYPES.get("json"), null);
    }

    /**
     * Thread that deletes the file at path when run. File.delete reports failure by returning
     * false, which is not checked.
     */
    public class Delete extends Thread {

        private String path;
        public Delete(String path) {
            this.path = path;
        }

        /**
         * An instance method rather than a static entry point. It starts a new Delete on the same
         * path, so the removal happens on that thread while this call returns at once.
         */
        public void main(String[] args) {
            Thread t = new Delete(this.path);
            t.start();
        }

        @Override
        public void run() {
            new File(this.path).delete();
        }

    }
}
