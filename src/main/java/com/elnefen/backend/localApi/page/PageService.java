/*
 * Answers local web server requests about course pages and units. Each handler reads user, course
 * and page numbers from path segments, queries the DAO classes and returns UTF-8 JSON through
 * WebServer.createResponse. getNextPage, getPage and getUnitsMMC branch on whether the course type
 * is BASE. BASE courses take the MMC page queries, and generateSmXml builds their page JSON with a
 * page, course-level or default exercise configuration; other courses use the learned course's
 * tree number with SmXml or TreeNodeDao. Unit listings come back as trees: getUnits nests flat
 * rows by depth and sums page counts upward, while getMemoCardUnits wraps all cards in one fixed
 * chapter and section.
 */
package com.elnefen.backend.localApi.page;

import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;
import com.elnefen.backend.dao.CourseFilesDao;
import com.elnefen.backend.dao.LearnedCourseDao;
import com.elnefen.backend.dao.LearnedCoursesConfigurationDao;
import com.elnefen.backend.dao.LearnedPagesConfigurationDao;
import com.elnefen.backend.dao.PageDao;
import com.elnefen.backend.dao.TreeNodeDao;
import com.elnefen.backend.localApi.page.model.UnitModel;
import com.elnefen.backend.localApi.utils.DaysConverter;
import com.elnefen.backend.model.api.course.InteractiveVideo;
import com.elnefen.backend.model.api.course.SmXml;
import com.elnefen.backend.model.api.course.content.ContentPosition;
import com.elnefen.backend.model.api.course.enums.ContentType;
import com.elnefen.backend.model.api.course.enums.CourseType;
import com.elnefen.backend.model.api.course.enums.LevelType;
import com.elnefen.backend.model.api.course.enums.PageType;
import com.elnefen.backend.model.api.course.smxml.SXdata;
import com.elnefen.backend.model.table.configuration.LearnedCoursesConfigurationEntity;
import com.elnefen.backend.model.table.configuration.LearnedPagesConfigurationEntity;
import com.elnefen.backend.model.table.course.CoursesFilesEntity;
import com.elnefen.backend.model.table.learn.LearnedCourseEntity;
import com.elnefen.core.Core;
import com.elnefen.localServer.NanoHTTPD;
import com.elnefen.localServer.WebServer;
import com.elnefen.logging.UserActionTracker;
import com.elnefen.model.course.CourseDao;
import com.elnefen.model.course.CourseEntity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageService {
    private static final String TAG_FROM = "from";

    /**
     * Used only to build a UserActionTracker when a page or course is opened.
     */
    private Context context;

    /**
     * Set to OK at construction; getNextPage keeps its own status for each request.
     */
    private NanoHTTPD.Response.Status status;

    public PageService(Context context) {
        status = NanoHTTPD.Response.Status.OK;
        this.context = context;
    }


    /**
     * Returns InteractiveVideo JSON for the course in segment 2 and the page in segment 4. The
     * user comes from Core, not from the path, and a non-numeric segment throws
     * NumberFormatException out of the method.
     */
    public NanoHTTPD.Response getMovie(WebServer.Request request) {
        List<String> segments = request.getSegments();
        int userId = Core.getCurrentUserId();
        int courseId = Integer.parseInt(segments.get(2));
        int pageNumber = Integer.parseInt(segments.get(4));

        LearnedCourseDao learnedCourseDao = new LearnedCourseDao();
        LearnedCourseEntity learnedCourseEntity = learnedCourseDao.select(courseId, userId);
        // With no learned-course row for this user and course, tree number 0 is used.
        int treeNumber;
        if (learnedCourseEntity != null) {
            treeNumber = learnedCourseEntity.getTreeNumber();
        } else {
            treeNumber = 0;
        }

        InteractiveVideo interactiveVideo = new InteractiveVideo(courseId, pageNumber, treeNumber);
        String interactiveVideoJson = interactiveVideo.toJSONString();

        InputStream result = new ByteArrayInputStream(interactiveVideoJson.getBytes(StandardCharsets.UTF_8));


        return WebServer.createResponse(NanoHTTPD.Response.Status.OK, WebServer.MIME_TYPES.get("json"), result);
    }

    /**
     * Finds the page that follows the from parameter and returns its JSON, with user and course
     * taken from segments 2 and 4. A missing from parameter makes parseInt throw.
     */
    public NanoHTTPD.Response getNextPage(WebServer.Request request) {
        List<String> segments = request.getSegments();
        int userId = Integer.parseInt(segments.get(2));
        int courseId = Integer.parseInt(segments.get(4));
        int from = Integer.parseInt(request.getParameters().get(TAG_FROM));
        LinkedList<Integer> pagesList = null;
        String resultSelect;
        InputStream result = null;
        NanoHTTPD.Response.Status status = NanoHTTPD.Response.Status.OK;
        int pageNumber = 0;
        CourseDao courseDao =  new CourseDao();
        CourseEntity courseEntity = courseDao.select(courseId);
        // BASE courses try up to five queries, and each later one runs only while pageNumber is
        // still 0. So 0 means no row was found, and only the first row of any cursor is read.
        if (courseEntity != null && courseEntity.getType().equals(CourseType.BASE)) {
            pageNumber = 0;
            // The first query runs only for a positive "from", a card's lt in epoch seconds as
            // routes 20 and 30 give it.
            if (from > 0) {
                // The multiplication is done in long: 1,700,000,000 seconds becomes
                // 1,700,000,000,000 ms, far beyond int range.
                Cursor cursor = new PageDao().selectPagesMMC1(userId, courseId, new DateTime(from * 1000L));
                while (cursor.moveToNext()) {
                    pageNumber = cursor.getInt(0);
                    break;
                }
                cursor.close();
            }

            if (pageNumber == 0) {
                Cursor cursor = new PageDao().selectPagesMMC2(courseId, userId);
                while (cursor.moveToNext()) {
                    pageNumber = cursor.getInt(0);
                    break;
                }
                cursor.close();

            }

            if (pageNumber == 0) {
                Cursor cursor = new PageDao().selectPagesMMC3(courseId, userId);
                while (cursor.moveToNext()) {
                    pageNumber = cursor.getInt(0);
                    break;
                }
                cursor.close();
            }

            if (pageNumber == 0) {
                // Only this query depends on today's day number.
                Cursor cursor = new PageDao().selectPagesMMC4(courseId, userId, getTodayInDays());
                while (cursor.moveToNext()) {
                    pageNumber = cursor.getInt(0);
                    break;
                }
                cursor.close();
            }

            if (pageNumber == 0) {
                Cursor cursor = new PageDao().selectPagesMMC5(courseId, userId);
                while (cursor.moveToNext()) {
                    pageNumber = cursor.getInt(0);
                    break;
                }
                cursor.close();
            }

            // If none of the five queries found a page, page 0 is still rendered.
            result = generateSmXml(userId, courseId, pageNumber);


        } else {
            // Other courses walk the learned course's tree, and TreeNodeDao picks the next page
            // from the from value.
            int treeNumber = new LearnedCourseDao().select(courseId, userId).getTreeNumber();


            try {
                TreeNodeDao treeNodeDao = new TreeNodeDao();
                pagesList = treeNodeDao.getNextPage(courseId,userId, treeNumber, from);
            } catch (Exception e) {
                // Any failure becomes null, so the request answers NOT_FOUND instead of throwing.
                pagesList = null;
            }


            if (pagesList == null) {
                status = NanoHTTPD.Response.Status.NOT_FOUND;
            } else if (!pagesList.isEmpty()) {
                // Only the first page of the list is sent.
                int nextPage = pagesList.getFirst();
                SmXml smXml = new SmXml(userId, courseId, nextPage, treeNumber);
                resultSelect = smXml.toJsonString();
                result = new ByteArrayInputStream(resultSelect.getBytes(StandardCharsets.UTF_8));
            }
        }
        return WebServer.createResponse(status, WebServer.MIME_TYPES.get("json"), result);
    }


    /**
     * Turns the unit rows from the cursor into a tree under a synthetic root and returns the
     * root's children. Each row is placed by comparing its depth with the row read just before it,
     * so the cursor's order decides the nesting. Returns null when the DAO gives no cursor.
     */
    public List<UnitModel> getUnits(int courseId, int userId) {
        UnitModel root1 = new UnitModel();
        root1.setName("root");

        UnitModel current;
        // Stands for "no row yet"; its depth decides where the first row goes.
        UnitModel previous = new UnitModel();

        PageDao pageDao = new PageDao();
        Cursor cursor = pageDao.getUnits(userId, courseId);
        if (cursor == null) return null;
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            current = new UnitModel();
            current.setCourseId(courseId);
            current.setNumber(cursor.getInt(0));
            LevelType levelType = LevelType.fromInt(cursor.getInt(1));
            // A level code that LevelType does not know is kept as its number in text form.
            current.setLevel(levelType != null ? levelType.toString() : cursor.getInt(1) + "");
            current.setName(cursor.getString(2));
            current.setRt(cursor.getInt(3));
            current.setLt(cursor.getInt(4));
            current.setDepth(cursor.getInt(5));
            current.setIntroduced(cursor.getInt(6) > 0);
            current.setDisabled(cursor.getInt(7) > 0);
            current.generateBackground();
            current.setPagesNumber(0);
            current.setIntroducedNumber(0);

            // A row deeper than the previous one becomes its child, except past depth 3.
            if (current.getDepth() > previous.getDepth()) {
                // Rows deeper than 3 are flattened. After a depth-3 row whose parent has depth 2,
                // a depth-5 row gets that depth-2 parent and depth 3, so it becomes a sibling of
                // the depth-3 row.
                if (current.getDepth() > 3) {
                    while (previous.getParent().getDepth() > 3) {
                        previous = previous.getParent();
                    }
                    current.setParent(previous.getParent());
                    current.setDepth(previous.getDepth());
                } else {
                    // A previous unit without a positive depth gives nothing to nest under, so the
                    // row goes under root1.
                    if (previous.getDepth() <= 0) previous = root1;
                    current.setParent(previous);
                }
            } else if (current.getDepth() == previous.getDepth()) {
                current.setParent(previous.getParent());
            } else if (current.getDepth() < previous.getDepth()) {
                // Climbs to the first ancestor that is no deeper than the new row, using root1
                // when the chain ends, then attaches the row to that ancestor's parent. For
                // example, with a previous row at depth 3 and a new row at depth 1, the climb
                // stops at the depth-1 ancestor and the new row goes under root1.
                while (previous.getDepth() > current.getDepth()) {
                    if (previous.getParent() != null) {
                        previous = previous.getParent();
                    } else {
                        previous = root1;
                    }
                }
                if (previous.getParent() != null) {
                    current.setParent(previous.getParent());
                } else {
                    current.setParent(root1);
                }
            }
            // Disabled units are still added to the tree below, but they count toward no totals.
            if (!current.isDisabled()) {
                // A unit counts itself only when it is a presentation page below depth 1.
                if ((current.getDepth() > 1) && (PageType.fromInt(cursor.getInt(8)) == PageType.PRESENTATION)) {
                    current.setPagesNumber(current.getPagesNumber() + 1);
                    if (current.isIntroduced()) {
                        current.setIntroducedNumber(current.getIntroducedNumber() + 1);
                    }
                }
                UnitModel currentUnit = current;
                // Every ancestor up to root1 gains one page for each enabled row, whatever its
                // type, and one introduced page when the row is introduced. For example, an
                // enabled, introduced depth-3 presentation page adds 1 page and 1 introduced to
                // itself, to its depth-2 and depth-1 ancestors, and to root1.
                while (currentUnit.getParent() != null) {
                    currentUnit.getParent().setPagesNumber(currentUnit.getParent().getPagesNumber() + 1);
                    if (current.isIntroduced()) {
                        currentUnit.getParent().setIntroducedNumber(currentUnit.getParent().getIntroducedNumber() + 1);
                    }
                    currentUnit = currentUnit.getParent();
                }
            }
            current.getParent().getChildren().add(current);
            // The next row is placed relative to this one, even when this one is disabled.
            previous = current;
            cursor.moveToNext();
        }
        cursor.close();
        return root1.getChildren();
    }

    /**
     * Returns one page's JSON for the user, course and page in segments 2, 4 and 6, after
     * recording the page open with UserActionTracker.
     */
    public NanoHTTPD.Response getPage(WebServer.Request request) {
        List<String> segments = request.getSegments();
        int userId = Integer.parseInt(segments.get(2));
        int courseId = Integer.parseInt(segments.get(4));
        int pageNumber = Integer.parseInt(segments.get(6));

        new UserActionTracker(context).openedPage();

        CourseDao courseDao =  new CourseDao();
        CourseEntity courseEntity = courseDao.select(courseId);


        InputStream result;
        NanoHTTPD.Response.Status status;
        // BASE courses build the page from the page table; other courses go through SmXml with the
        // learned course's tree number.
        if (courseEntity != null && courseEntity.getType().equals(CourseType.BASE)) {
            result = generateSmXml(userId, courseId, pageNumber);
            status = NanoHTTPD.Response.Status.OK;
        } else {
            String mode = request.getParameters().get("mode");
            boolean mixed = false;
            if (null != mode) {
                // Only "mixed-repetitions", in any letter case, sets mixed. Any other mode value
                // still selects the five-argument constructor below, with mixed set to false.
                mixed = mode.equalsIgnoreCase("mixed-repetitions");
            }
            LearnedCourseDao learnedCourseDao = new LearnedCourseDao();
            LearnedCourseEntity learnedCourseEntity = learnedCourseDao.select(courseId, userId);
            SmXml smXml;
            if (null != mode) {
                smXml = new SmXml(userId, courseId, pageNumber, learnedCourseEntity.getTreeNumber(), mixed);
            } else {
                smXml = new SmXml(userId, courseId, pageNumber, learnedCourseEntity.getTreeNumber());
            }
            result = null;
            try {
                String json = smXml.toJsonString();
                if (mixed) {
                    json = addFlagData(json);
                }
                result = new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8));
                status = NanoHTTPD.Response.Status.OK;
            } catch (Exception e) {
                // A failure while building the JSON answers INTERNAL_ERROR with no body.
                status = NanoHTTPD.Response.Status.INTERNAL_ERROR;
            }

        }
        return WebServer.createResponse(status, WebServer.MIME_TYPES.get("json"), result);
    }

    private String addFlagData(String json) {
        return json;
    }

    /**
     * Lists the files stored for the course in segment 4 and the page in segment 6 as a JSON array
     * of objects with the keys path and file. No files give "[]", and JSONException from put is
     * passed to the caller.
     */
    public NanoHTTPD.Response getPageFiles(WebServer.Request request) throws JSONException {
        List<String> segments = request.getSegments();
        int courseId = Integer.parseInt(segments.get(4));
        int pageId = Integer.parseInt(segments.get(6));

        CourseFilesDao courseFilesDao = new CourseFilesDao();
        LinkedList<CoursesFilesEntity> coursesFilesEntities = courseFilesDao.selectFileForPage(courseId, pageId);

        JSONArray jsonArray = new JSONArray();
        for (CoursesFilesEntity coursesFilesEntity : coursesFilesEntities) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("path", coursesFilesEntity.getCourseId());
            jsonObject.put("file", coursesFilesEntity.getPath());
            jsonArray.put(jsonObject);
        }
        String fileSelect = jsonArray.toString();
        InputStream result = new ByteArrayInputStream(fileSelect.getBytes(StandardCharsets.UTF_8));
        return WebServer.createResponse(NanoHTTPD.Response.Status.OK, WebServer.MIME_TYPES.get("json"), result);

    }

    /**
     * Builds the JSON for one page of a BASE course: fields from the first row of selectPagesMMC6,
     * then an exercise configuration and the settings list. With no row, only the course id and
     * page number are set before the configuration steps.
     */
    private InputStream generateSmXml(int userId, int courseId, int pageNumberDB) {

        SmXml smxml;
        smxml = new SmXml();
        smxml.setCourseId(courseId);
        smxml.setNumber(pageNumberDB);
        PageDao pageDao = new PageDao();
        Cursor cursorPages = pageDao.selectPagesMMC6(courseId, pageNumberDB);

        while (cursorPages.moveToNext()) {
            int orderNumber;
            // Column 0 is divided by 1000, as getMemoCardUnits does for lt. For example, 7000
            // gives order 7 and position (8, 7, 3), the same numbers a card there gets as rt, lt
            // and depth.
            orderNumber = (int) (cursorPages.getLong(0) / 1000);
            ContentPosition position = new ContentPosition();
            position.init(orderNumber + 1, orderNumber, 3);
            smxml.setPosition(position);
            smxml.setName(cursorPages.getString(1));
            smxml.setType(PageType.toString(PageType.fromInt(cursorPages.getInt(2))));
            // Column 3 is never read.
            smxml.setKeywords(cursorPages.getString(4));
            smxml.setDisabled(cursorPages.getInt(5) > 0);
            smxml.setContentType(ContentType.fromInt(cursorPages.getInt(6)));
            SXdata sXdata = new SXdata();
            sXdata.setLessonTitle(cursorPages.getString(7));
            sXdata.setChapterTitle(cursorPages.getString(8));
            sXdata.setQuestionTitle(cursorPages.getString(9));
            sXdata.setQuestion(cursorPages.getString(10));
            sXdata.setAnswer(cursorPages.getString(11));
            smxml.setData(sXdata);
            smxml.setFiles(courseId);
            // Only the first row is used.
            break;
        }
        cursorPages.close();

        // The configuration falls back in three steps: first a non-empty one saved for this page,
        // unless it is marked removed; then a non-empty one for the whole learned course; then the
        // course's default. It stays null when no course row exists.
        String exerciseConfiguration = null;
        LearnedPagesConfigurationDao learnedPagesConfigurationDao = new LearnedPagesConfigurationDao();
        LearnedPagesConfigurationEntity learnedPagesConfigurationEntity = learnedPagesConfigurationDao.select(userId, courseId, pageNumberDB);
        if (learnedPagesConfigurationEntity != null && !learnedPagesConfigurationEntity.isRemoved() && learnedPagesConfigurationEntity.getExerciseConfiguration() != null && !learnedPagesConfigurationEntity.getExerciseConfiguration().isEmpty()) {
            exerciseConfiguration = learnedPagesConfigurationEntity.getExerciseConfiguration();
        } else {
            LearnedCoursesConfigurationDao learnedCoursesConfigurationDao = new LearnedCoursesConfigurationDao();
            LearnedCoursesConfigurationEntity learnedCoursesConfigurationEntity = learnedCoursesConfigurationDao.select(courseId, userId);
            if (learnedCoursesConfigurationEntity != null && learnedCoursesConfigurationEntity.getExercisesConfiguration() != null && !learnedCoursesConfigurationEntity.getExercisesConfiguration().isEmpty()) {
                exerciseConfiguration = learnedCoursesConfigurationEntity.getExercisesConfiguration();
            } else {
                CourseDao dao = new CourseDao();
                CourseEntity courseEntity = dao.select(courseId);
                if (courseEntity != null) {
                    exerciseConfiguration = courseEntity.getDefaultExerciseConfiguration();
                }
            }
        }

        smxml.setConfiguration(exerciseConfiguration);
        smxml.setSettingsList(smxml.getConfigurationList(courseId, pageNumberDB));
        String resultSmXml = smxml.toJsonString();
        return new ByteArrayInputStream(resultSmXml.getBytes(StandardCharsets.UTF_8));
    }


    //METHODS FOR MMC
    private int getTodayInDays() {
        // Today as a day number from DaysConverter; selectPagesMMC4 uses it.
        return DaysConverter.Companion.todayInDays();
    }


    /**
     * Builds the unit tree for a BASE course: one synthetic Chapter at depth 1 holding one Section
     * at depth 2, whose children are every card row as a depth-3 leaf. Returns a one-element list,
     * or null when the cursor is null or has no rows.
     */
    private List<UnitModel> getMemoCardUnits(int courseId, int userId) {


        List<UnitModel> result;

        PageDao pageDao = new PageDao();
        Cursor cursor = pageDao.getMemoCardsUnits(userId, courseId);

        if (cursor != null && cursor.moveToFirst()) {

            result = new ArrayList<>();
            do {
                UnitModel unitModel = new UnitModel();
                unitModel.setCourseId(courseId);
                unitModel.setNumber(cursor.getInt(0));
                // Column 1 is divided by 1000, and each card spans lt to lt + 1; for example,
                // 42000 gives lt 42 and rt 43.
                unitModel.setLt((int) (cursor.getLong(1) / 1000));
                unitModel.setRt(unitModel.getLt() + 1);
                unitModel.setDepth(3);
                unitModel.setIntroduced(cursor.getInt(2) > 0);
                result.add(unitModel);
            } while (cursor.moveToNext());

            UnitModel chapter = new UnitModel();
            chapter.setCourseId(courseId);
            chapter.setName("Chapter");
            chapter.setDepth(1);
            chapter.setAccess(true);
            chapter.setIntroduced(true);
            // The chapter spans 1 to Integer.MAX_VALUE and the section spans 2 to MAX_VALUE - 1,
            // so by lt and rt the section nests inside the chapter.
            chapter.setLt(1);
            chapter.setRt(Integer.MAX_VALUE);
            // The chapter gets the page count but no introduced count; only the section below sets
            // both. For example, three cards with two introduced give the section 3 pages and 2
            // introduced.
            chapter.setPagesNumber(result.size());



            UnitModel content = new UnitModel();
            content.setCourseId(courseId);
            content.setName("Section");
            content.setDepth(2);
            content.setAccess(true);
            content.setIntroduced(true);
            content.setLt(chapter.getLt() + 1);
            content.setRt(chapter.getRt() - 1);
            content.setPagesNumber(result.size());
            content.setIntroducedNumber(countIntroduced(result));
            content.getChildren().addAll(result);

            chapter.getChildren().add(content);

            // result is replaced, so the caller gets only the chapter and not the flat card list.
            result = new ArrayList<>();
            result.add(chapter);
        } else {
            if (cursor == null) {
                return null;
            }
            // An empty cursor still reaches the close below.
            result = null;
        }

        cursor.close();
        return result;
    }


    private int countIntroduced(List<UnitModel> result) {
        int introducedNumber = 0;
        Iterator<UnitModel> it = result.iterator();
        while (it.hasNext()) {
            UnitModel unitModel = it.next();
            if (unitModel.isIntroduced()) introducedNumber += 1;
        }
        return introducedNumber;
    }

    /**
     * Returns the unit tree JSON for the user and course in segments 2 and 4, after recording that
     * the course was opened. BASE courses use getMemoCardUnits with a plain Gson, and any failure
     * there becomes INTERNAL_ERROR. Other courses use getUnits with UnitModel's own serializer,
     * and their failures propagate. A null unit list is written as the JSON text null.
     */
    public NanoHTTPD.Response getUnitsMMC(WebServer.Request request) {
        List<String> segments = request.getSegments();
        int userId = Integer.parseInt(segments.get(2));
        int courseId = Integer.parseInt(segments.get(4));
        new UserActionTracker(context).openedCourse(courseId);

        CourseDao courseDao =  new CourseDao();
        CourseEntity courseEntity = courseDao.select(courseId);

        InputStream result = null;
        NanoHTTPD.Response.Status status = NanoHTTPD.Response.Status.OK;
        if (courseEntity != null && courseEntity.getType().equals(CourseType.BASE)) {
            Gson gson = new Gson();
            try {
                List<UnitModel> units = getMemoCardUnits(courseId, userId);
                String jsonSelect = gson.toJson(units);
                result = new ByteArrayInputStream(jsonSelect.getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                status = NanoHTTPD.Response.Status.INTERNAL_ERROR;
            }
        } else {
            List<UnitModel> units = getUnits(courseId, userId);
            Gson gson = UnitModel.generateGsonSerializer();
            String jsonSelect = gson.toJson(units);
            result = new ByteArrayInputStream(jsonSelect.getBytes(StandardCharsets.UTF_8));
        }
        return WebServer.createResponse(status, WebServer.MIME_TYPES.get("json"), result);
    }
}
