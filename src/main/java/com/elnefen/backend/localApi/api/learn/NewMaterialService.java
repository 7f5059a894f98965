/*
 * getNewMaterial reads the user and course ids from the request path and the lt/rt window from the
 * query, then builds a PageCollection in one of two ways. The BASE branch walks a PageDao cursor
 * and fills each Page from its columns, using today's day number both to filter and to flag pages
 * introduced today. The other branch takes a finished collection from PageDao. Both paths end in
 * one UTF-8 JSON body sent with status OK.
 */
package com.elnefen.backend.localApi.api.learn;

import android.database.Cursor;

import com.elnefen.backend.dao.LearnedCourseDao;
import com.elnefen.backend.dao.PageDao;
import com.elnefen.backend.localApi.api.pages.Page;
import com.elnefen.backend.localApi.api.pages.PageCollection;
import com.elnefen.backend.localApi.utils.DaysConverter;
import com.elnefen.backend.model.api.course.enums.CourseType;
import com.elnefen.backend.model.table.learn.LearnedCourseEntity;
import com.elnefen.localServer.NanoHTTPD;
import com.elnefen.localServer.WebServer;
import com.elnefen.model.course.CourseDao;
import com.elnefen.model.course.CourseEntity;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.json.JSONException;

/**
 * Serves the new-material page list for one user and course as JSON; BASE courses are read from
 * pages by time window, all others from the learned course's tree.
 */
public class NewMaterialService {

    /**
     * Today as a day count, the same unit as the introduced column (index 4) compared further
     * down.
     */
    private int getTodayInDays() {
        return  DaysConverter.Companion.todayInDays();
    }

    public NanoHTTPD.Response getNewMaterial(WebServer.Request request)
        throws JSONException {

        List<String> params = request.getSegments();
        Map<String, String> queryParams = request.getParameters();
        // Both rt and lt are required; a missing one makes Integer.parseInt throw
        // NumberFormatException. In the BASE branch they are read as epoch seconds; the other
        // branch hands them to PageDao unchanged.
        int rt = Integer.parseInt(queryParams.get("rt"));
        int lt = Integer.parseInt(queryParams.get("lt"));
        // Path segments 2 and 4 hold the user id and course id; shorter paths throw
        // IndexOutOfBoundsException.
        int userId = Integer.parseInt(params.get(2));
        int courseId = Integer.parseInt(params.get(4));

        String json;

        CourseDao courseDao = new CourseDao();
        CourseEntity courseEntity = courseDao.select(courseId);
        // An id with no course row takes the else branch, just like a course of another type.
        if (courseEntity != null && courseEntity.getType().equals(CourseType.BASE)) { // MMC
            PageCollection pageCollection = new PageCollection();

            int today = getTodayInDays();
            // Seconds become milliseconds; the long factor keeps large second counts from
            // overflowing int.
            DateTime dateTimeLt = new DateTime(lt * 1000L);
            DateTime dateTimeRt = new DateTime(rt * 1000L);
            Cursor cursor = new PageDao().selectPagesMMCNewMaterial(courseId, userId,
                dateTimeLt, dateTimeRt, today);

            while (cursor.moveToNext()) {
                Page page = new Page();
                page.setCourseId(courseId);
                page.setNumber(cursor.getInt(0));

                org.joda.time.Seconds.secondsBetween(new org.joda.time.DateTime(cursor.getLong(1)),
                    new org.joda.time.DateTime(0L));

                // Column 1 holds epoch milliseconds and lt keeps whole seconds. For example, 90500
                // ms gives lt 90, and the next line sets rt 91, so each page spans one second.
                page.setLt(
                    org.joda.time.Seconds.secondsBetween(new org.joda.time.DateTime(0L),
                        new org.joda.time.DateTime(cursor.getLong(1))).getSeconds());

                page.setRt(page.getLt() + 1);
                page.setDepth(3); // TODO: CHECK IF THIS IS OK
                page.setDrill(cursor.getInt(2) == 1);
                page.setRepetition(cursor.getInt(3) == 1);
                int introduced = cursor.getInt(4);
                page.setIntroduced(introduced > 0);
                // Any positive day number marks the page as introduced. It counts as today only
                // when it equals getTodayInDays(); for example, with today at 19000, a value of
                // 18999 is introduced but not today.
                page.setIntroducedToday(introduced == today);
                page.setMode(page.getMode());

                pageCollection.getPageCollection().add(page);
            }
            cursor.close();

            json = pageCollection.toJSONString();
        } else { // old course
            // Non-BASE and unknown courses read from the learned course's tree number, with the
            // raw lt and rt passed on.
            LearnedCourseEntity learnedCourseEntity = new LearnedCourseDao()
                .select(courseId, userId);
            // Throws NullPointerException when no learned course exists for this course and user.
            PageCollection pageCollection = new PageDao()
                .select(courseId, userId, learnedCourseEntity.getTreeNumber().intValue(),
                    lt, rt);
            json = pageCollection.toJSONString();
        }

        ByteArrayInputStream response = new ByteArrayInputStream(
            json.getBytes(StandardCharsets.UTF_8));

        return WebServer.createResponse(NanoHTTPD.Response.Status.OK,
            WebServer.MIME_TYPES.get("json"), response);
    }
}
