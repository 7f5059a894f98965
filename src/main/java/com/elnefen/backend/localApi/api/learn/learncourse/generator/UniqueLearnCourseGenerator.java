package com.elnefen.backend.localApi.api.learn.learncourse.generator;

import android.database.Cursor;

import com.elnefen.backend.dao.LearnedCourseDao;
import com.elnefen.backend.dao.LearnedCoursesConfigurationDao;
import com.elnefen.backend.dao.TreeDao;
import com.elnefen.backend.model.api.course.enums.CourseType;
import com.elnefen.backend.model.api.course.enums.StatusType;
import com.elnefen.backend.model.table.configuration.LearnedCoursesConfigurationEntity;
import com.elnefen.backend.model.table.course.TreeEntity;
import com.elnefen.backend.model.table.learn.LearntCoursesEntity;

import org.joda.time.DateTime;
import org.json.JSONException;

/**
 * This class is responsible for converting single row information from database to {@link org.json.JSONObject} format.
 */
class UniqueLearnCourseGenerator extends GlobalLearnCourseGenerator {
  /**
   * Reads the first column and returns the last non-null row's value, or 0 if there is none. The
   * cursor is always closed.
   */
  private int getIntFromCursor(final Cursor cursor) {
    int property = 0;
    try {
      while (cursor.moveToNext()) {
        if (!cursor.isNull(0)) {
          property = cursor.getInt(0);
        }
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    return property;
  }

  /**
   * Loads all pages count based on parameters.
   *
   * @param userId   currentUser id.
   * @param courseId which all pages count is based on.
   * @return {@link LearntCoursesEntity} column "allPages".
   */
  int loadAllPagesCount(final int userId, final int courseId) {
    return getIntFromCursor(new LearnedCourseDao().selectAllPages(userId, courseId));
  }

  /**
   * Loads introduced pages count based on parameters.
   *
   * @param userId   currentUser id.
   * @param courseId which introduced pages count is based on.
   * @return {@link LearntCoursesEntity} column "introducedPages".
   */
  int loadIntroducedPagesCount(final int userId, final int courseId) {
    return getIntFromCursor(new LearnedCourseDao().selectIntroducedPages(userId, courseId));
  }

  /**
   * Loads left repetitions count.
   *
   * @param userId   currentUser id.
   * @param courseId which left repetitions are based on.
   * @return {@link LearntCoursesEntity} column "leftRepetitions".
   */
  int loadLeftRepetitionsCount(final int userId, final int courseId) {
    return getIntFromCursor(new LearnedCourseDao().selectLeftRepetitions(
        userId, StatusType.ACTIVE.toInt(), courseId));
  }

  /**
   * Loads pages per day configurations for course from database.
   *
   * @param courseId which pages per day configuration is based on.
   * @return column "pagesPerDay", or 30 when none is stored.
   */
  int loadPagesPerDayCount(final int courseId) {
    // 30 is the pages-per-day value used when the course has no stored configuration.
    return getIntFromCursor(new LearnedCoursesConfigurationDao()
        .selectPagesPerDay(courseId), LearnedCoursesConfigurationEntity.DEFAULT_PAGES_PER_DAY);
  }

  /**
   * Loads scheduled repetitions counts for course from database.
   *
   * @param userId   currentUser id.
   * @param courseId which scheduled repetitions count is based on.
   * @return {@link LearntCoursesEntity} column "scheduledRepetitions".
   */
  int loadScheduledRepetitionsCount(final int userId, final int courseId) {
    return getIntFromCursor(new LearnedCourseDao()
        .selectScheduledRepetitions(userId, StatusType.ACTIVE.toInt(), courseId));
  }

  /**
   * Loads today done pages count for course from database.
   *
   * @param userId   currentUser id.
   * @param courseId which today done pages is based on.
   * @return {@link LearntCoursesEntity} column "todayDonePages".
   */
  int loadTodayDonePagesCount(final int userId, final int courseId) {
    return getIntFromCursor(new LearnedCourseDao().selectTodayDonePages(userId, courseId));
  }

  /**
   * Builds learn course {@link org.json.JSONObject} from provided parameters.
   *
   * @param userId                   currentUser id.
   * @param courseId                 which learnt course json is based on.
   * @param allPages                 which are available in course.
   * @param introducedPages          which are learnt and not scheduled.
   * @param todayDonePages           learnt today.
   * @param pagesPerDay              limits today done pages count.
   * @param scheduledRepetitionCount pages which are scheduled.
   * @param leftRepetitions          repetitions for pages which are not scheduled.
   * @return course {@link org.json.JSONObject}.
   */
  String buildLearntCourseJson(final int userId, final int courseId, final int allPages, final int introducedPages,
      final int todayDonePages, final int pagesPerDay, final int scheduledRepetitionCount,
      final int leftRepetitions) throws JSONException {
    Cursor cursor = null;

    try {
      cursor = new LearnedCourseDao().selectLearntCourses(userId, courseId);

      LearntCoursesEntity learntCourse = null;

      // Only the last row's values survive if the query returns more than one. With no rows the
      // entity stays null and an empty object is returned.
      while (cursor.moveToNext()) {
        learntCourse = new LearntCoursesEntity();

        learntCourse.init();

        // The id is set from the argument first and then replaced by column 18 below, so the tree
        // lookups use the stored value.
        learntCourse.setId(courseId);
        learntCourse.setGuid(cursor.getString(0));

        CourseType courseType = CourseType.fromInt(cursor.getInt(1));

        learntCourse.setType(CourseType.toString(courseType));
        learntCourse.setIsMovieCourse(courseType == CourseType.MOVIE);
        learntCourse.setTitle(cursor.getString(2));
        learntCourse.setTitlePrefix(cursor.getString(3));
        learntCourse.setTitleSubtitle(cursor.getString(4));
        learntCourse.setPath(cursor.getString(5));
        learntCourse.setAuthor(cursor.getString(6));
        learntCourse.setStatus(StatusType.fromInt(cursor.getInt(7)));
        learntCourse.setVersion(cursor.getString(8));
        // Same logo path rewrite as the list builder.
        final String logoUrlParam = cursor.getString(9);
        learntCourse.setLogoUrl("/media/" + learntCourse.getId() + "/"
            + logoUrlParam.substring(logoUrlParam.lastIndexOf("/") + 1));
        learntCourse.setLastSynch(new DateTime(cursor.getLong(10)).toString());
        learntCourse.setCreateDate(new DateTime(cursor.getLong(11)).toString());
        learntCourse.setRightsOwner(cursor.getString(12));

        learntCourse.setOwnerId(cursor.getInt(14));
        // Column indexes here are one lower than in the list query because the course id is not
        // the first column.
        learntCourse.setIsPrivateCourse(cursor.getInt(14) > 0
            || cursor.getInt(1) == CourseType.BASE.toInt());
        learntCourse.setAllPages(allPages);
        learntCourse.setIntroducedPages(introducedPages);
        learntCourse.setTodayDonePages(todayDonePages);
        learntCourse.setPagesPerDay(pagesPerDay);
        learntCourse.setScheduledRepetitions(scheduledRepetitionCount);
        learntCourse.setLeftRepetitions(leftRepetitions);
        // A stored 0 means no last page and is kept as null.
        learntCourse.setLastPageNumber(cursor.getInt(15) == 0 ? null : cursor.getInt(15));
        learntCourse.setLanguageSource(cursor.getInt(16));
        learntCourse.setLanguageTaught(cursor.getInt(17));
        learntCourse.setId(cursor.getInt(18));
        learntCourse.setTreeNumber(cursor.getInt(13));
        learntCourse.setTreeGuid(cursor.getString(19));
        learntCourse.setPagesConfiguration(cursor.getString(20));

        TreeEntity defaultTree = new TreeDao().selectDefault(learntCourse.getId());

        if (defaultTree != null) {
          learntCourse.setDefTreeNumber(defaultTree.getNumber());
        }

        for (TreeEntity tree : new TreeDao().select(learntCourse.getId().intValue())) {
          learntCourse.getTreeEntities().add(tree);
        }
      }

      return learntCourseToJson(learntCourse).toString();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * Same as the one-argument form, but returns the given default instead of 0 when no non-null
   * value is found.
   */
  private int getIntFromCursor(final Cursor cursor, final int defaultValue) {
    int property = defaultValue;

    try {
      while (cursor.moveToNext()) {
        if (!cursor.isNull(0)) {
          property = cursor.getInt(0);
        }
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    return property;
  }
}
