package com.elnefen.backend.localApi.api.learn.learncourse.generator;

import android.database.Cursor;

import com.elnefen.appComponents.util.ISO8601;
import com.elnefen.backend.dao.LearnedCourseDao;
import com.elnefen.backend.dao.LearnedCoursesConfigurationDao;
import com.elnefen.backend.dao.TreeDao;
import com.elnefen.backend.localApi.boostrap.RemoteLearntCourses;
import com.elnefen.backend.model.api.course.enums.CourseType;
import com.elnefen.backend.model.api.course.enums.StatusType;
import com.elnefen.backend.model.table.course.TreeEntity;
import com.elnefen.backend.model.table.learn.LearntCoursesEntity;
import com.elnefen.model.course.CourseDao;
import com.elnefen.model.course.CourseEntity;

import java.util.HashMap;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible for converting number of information from database to
 * {@link JSONArray} format.
 *
 */
public class GlobalLearnCourseGenerator extends BaseLearnCourseGenerator {

  /**
   * Converts data from {@link Cursor} to {@link HashMap}.
   *
   * @param cursor which contains data
   * @return data from {@link Cursor} placed in {@link HashMap}.
   */
  private HashMap<Integer, Integer>
    loadDataToHashMap(final Cursor cursor) {
    try {
      final HashMap<Integer, Integer> hashMap = new HashMap<>();

      // Rows with a null key or value are dropped. A repeated key keeps the last row's value.
      while (cursor.moveToNext()) {
        if (!cursor.isNull(0) && !cursor.isNull(1)) {
          hashMap.put(cursor.getInt(0), cursor.getInt(1));
        }
      }

      return hashMap;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * Builds courses {@link JSONArray} based on provided parameters.
   *
   * @param userId              currentUser id.
   * @param allPages            which in courses are used.
   * @param introducedPages     which are learnt and not scheduled.
   * @param todayDonePages      pages which are learnt today.
   * @param pagesPerDay         how many pages are allowed to learn per day.
   * @param scheduledRepetition pages scheduled to repetition.
   * @param leftRepetitions     repetitions which are not scheduled.
   * @return courses {@link JSONArray}.
   */
  protected String buildLearntCoursesJson(
      final int userId,
      final HashMap<Integer, Integer> allPages,
      final HashMap<Integer, Integer> introducedPages,
      final HashMap<Integer, Integer> todayDonePages,
      final HashMap<Integer, Integer> pagesPerDay,
      final HashMap<Integer, Integer> scheduledRepetition,
      final HashMap<Integer, Integer> leftRepetitions)
      throws JSONException {
    Cursor cursor = null;

    try {
      cursor = new LearnedCourseDao().selectLearntCourses(userId);

      final JSONArray json = new JSONArray();
      LearntCoursesEntity learntCourse;

      // Each row becomes one course object. The column order here must match the query in
      // selectLearntCourses, which differs by one position from the single-course query.
      while (cursor.moveToNext()) {
        learntCourse = new LearntCoursesEntity();

        learntCourse.init();

        learntCourse.setId(cursor.getInt(0));
        learntCourse.setGuid(cursor.getString(1));

        CourseType courseType = CourseType.fromInt(cursor.getInt(2));

        learntCourse.setType(CourseType.toString(courseType));
        learntCourse.setIsMovieCourse(courseType == CourseType.MOVIE);
        learntCourse.setTitle(cursor.getString(3));
        learntCourse.setTitlePrefix(cursor.getString(4));
        learntCourse.setTitleSubtitle(cursor.getString(5));
        learntCourse.setPath(cursor.getString(6));
        learntCourse.setAuthor(cursor.getString(7));
        learntCourse.setStatus(StatusType.fromInt(cursor.getInt(8)));
        learntCourse.setVersion(cursor.getString(9));
        final String logoUrlParam = cursor.getString(10);

        // Keeps only the file part of the stored URL and places it under the course id, for
        // example "a/b/logo.png" for id 7 gives "/media/7/logo.png". With no slash, the whole
        // value is the file part.
        learntCourse
            .setLogoUrl("/media/" + learntCourse.getId() + "/"
                + logoUrlParam.substring(logoUrlParam.lastIndexOf("/") + 1));
        // The stored value is read as epoch milliseconds and kept as an ISO string, which
        // needsSynchronization parses back.
        learntCourse.setLastSynch(new DateTime(cursor.getLong(11)).toString());
        learntCourse.setCreateDate(new DateTime(cursor.getLong(12)).toString());
        learntCourse.setRightsOwner(cursor.getString(13));

        learntCourse.setOwnerId(cursor.getInt(15));
        // A course counts as private when it has an owner or is of the BASE type.
        learntCourse
            .setIsPrivateCourse(cursor.getInt(15) > 0
                || cursor.getInt(2) == CourseType.BASE.toInt());
        // Courses missing from a count map get 0, so a course with no pages or repetitions still
        // appears.
        learntCourse.setAllPages(allPages.get(learntCourse.getId()) == null ? 0
            : allPages.get(learntCourse.getId()));
        learntCourse.setIntroducedPages(introducedPages.get(learntCourse
            .getId()) == null ? 0 : introducedPages.get(learntCourse.getId()));
        learntCourse.setTodayDonePages(todayDonePages.get(learntCourse.getId()) == null
            ? 0 : todayDonePages.get(learntCourse.getId()));
        learntCourse.setPagesPerDay(pagesPerDay.get(learntCourse.getId()) == null
            ? 0 : pagesPerDay.get(learntCourse.getId()));
        learntCourse.setScheduledRepetitions(scheduledRepetition.get(learntCourse
            .getId()) == null ? 0 : scheduledRepetition.get(learntCourse.getId()));

        learntCourse.setLeftRepetitions(leftRepetitions.get(learntCourse.getId())
            == null ? 0 : leftRepetitions.get(learntCourse.getId()));


        // A stored 0 means no last page and is kept as null.
        learntCourse.setLastPageNumber(cursor.getInt(16) == 0 ? null : cursor.getInt(16));
        learntCourse.setLanguageSource(cursor.getInt(17));
        learntCourse.setLanguageTaught(cursor.getInt(18));
        learntCourse.setTreeNumber(cursor.getInt(14));
        learntCourse.setTreeGuid(cursor.getString(19));
        learntCourse.setPagesConfiguration(cursor.getString(20));

        TreeEntity defaultTree = new TreeDao().selectDefault(learntCourse.getId());

        if (defaultTree != null) {
          learntCourse.setDefTreeNumber(defaultTree.getNumber());
        }

        for (TreeEntity tree : new TreeDao().select(learntCourse.getId().intValue())) {
          learntCourse.getTreeEntities().add(tree);
        }

        final JSONObject jsonObject = learntCourseToJson(learntCourse);

        // Any failure in the sync check is reported as false, so one bad course does not stop the
        // whole list.
        try {
          jsonObject.put("performSynchronization", needsSynchronization(learntCourse));
        } catch (Exception ex) {
          jsonObject.put("performSynchronization", false);
        }

        json.put(jsonObject);
      }

      cursor.close();
      return json.toString();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * Loads all pages for course from database and converts the data to {@link HashMap}.
   *
   * @param userId currentUser id.
   * @return loaded all pages {@link HashMap}.
   */
  protected HashMap<Integer, Integer> loadAllPagesMap(final int userId) {
    return loadDataToHashMap(new LearnedCourseDao().selectAllPages(userId));
  }

  /**
   * Loads introduced pages for course from database and converts the data to {@link HashMap}.
   *
   * @param userId currentUser id.
   * @return loaded introduced pages {@link HashMap}.
   */
  protected HashMap<Integer, Integer> loadIntroducedPagesMap(final int userId) {
    return loadDataToHashMap(new LearnedCourseDao().selectIntroducedPages(userId));
  }

  /**
   * Loads left repetitions of active courses and converts the data to {@link HashMap}.
   *
   * @param userId currentUser id.
   * @return loaded left repetitions {@link HashMap}.
   */
  protected HashMap<Integer, Integer> loadLeftRepetitionsMap(final int userId) {
    return loadDataToHashMap(new LearnedCourseDao().
        selectLeftRepetitions(userId, StatusType.ACTIVE.toInt()));
  }

  /**
   * Loads pages per day configurations and converts the data to {@link HashMap}.
   *
   * @return loaded pages per day {@link HashMap}.
   */
  protected HashMap<Integer, Integer> loadPagesPerDayMap() {
    return loadDataToHashMap(new LearnedCoursesConfigurationDao().selectPagesPerDay());
  }

  /**
   * Loads scheduled repetitions of active courses and converts the data to {@link HashMap}.
   *
   * @param userId currentUser id.
   * @return loaded scheduled repetitions {@link HashMap}.
   */
  protected HashMap<Integer, Integer> loadScheduledRepetitionsMap(final int userId) {
    return loadDataToHashMap(new LearnedCourseDao().
        selectScheduledRepetitionsCorrect(userId, StatusType.ACTIVE.toInt()));
  }

  /**
   * Loads today done pages for course from database and converts the data to {@link HashMap}.
   *
   * @param userId currentUser id.
   * @return loaded today done pages {@link HashMap}.
   */
  protected HashMap<Integer, Integer> loadTodayDonePagesMap(final int userId) {
    return loadDataToHashMap(new LearnedCourseDao().selectTodayDonePages(userId));
  }

  /**
   * Checks whether the learnt course has to be synchronized.
   *
   * @param learnedCourse course to check.
   * @return true for prefetched courses and for active courses with local or newer changes.
   */
  protected boolean needsSynchronization(LearntCoursesEntity learnedCourse) {
    // Prefetched courses always sync; any status other than active never does.
    if (learnedCourse.getStatus() == StatusType.PREFETCHED) {
      return true;
    } else if (learnedCourse.getStatus() != StatusType.ACTIVE) {
      return false;
    }

    CourseDao courseDao = new CourseDao();
    int courseId = learnedCourse.getId();
    CourseEntity course = courseDao.select(courseId);

    // Local changes made after the last sync force a sync before server times are compared.
    if (courseDao.shouldSyncLocalChanges(learnedCourse.getId(),
        ISO8601.convertISO8601WithMilisToDate(learnedCourse.getLastSynch()).getMillis())) {
      return true;
    }

    Long lastSynch = courseDao.getLastSynch(courseId);

    if (lastSynch == null) {
      return false;
    }

    // Server offset corrects for clock difference; when unknown it is taken as 0. For example,
    // modified 1000, last sync 900 and offset 50 gives 1000 > 950, so a sync is needed.
    Long courseModified = course.getModified().getMillis();
    long offset = RemoteLearntCourses.serverOffset != null
        ? RemoteLearntCourses.serverOffset : 0;

    return courseModified > lastSynch + offset;
  }
}
