package com.elnefen.backend.localApi.api.learn.learncourse.generator;

import org.json.JSONException;

/**
 * Public entry point that combines the list and single-course builders.
 */
public class LearntCoursesGenerator extends UniqueLearnCourseGenerator {
  /**
   * Generates learnt courses json based on all data from database.
   *
   * @param userId activeUserEntity id.
   * @return generated learnt courses json.
   */
  public String generateLearntCoursesJson(final int userId) throws JSONException {
    // Each count map is loaded once for all courses, so the builder does map lookups rather than a
    // query per course.
    return buildLearntCoursesJson(
        userId,
        loadAllPagesMap(userId),
        loadIntroducedPagesMap(userId),
        loadTodayDonePagesMap(userId),
        loadPagesPerDayMap(),
        loadScheduledRepetitionsMap(userId),
        loadLeftRepetitionsMap(userId));
  }

  /**
   * Generates learnt course json based on data from database where data is filtered by
   * course.
   *
   * @param userId   activeUserEntity id.
   * @param courseId learnt course.
   * @return generated learnt course json.
   */
  public String generateLearntCoursesJson(final int userId, final int courseId)
      throws JSONException {
    // The single-course form queries each count filtered by the course, and pages per day falls
    // back to 30 when nothing is stored.
    return buildLearntCourseJson(
        userId,
        courseId,
        loadAllPagesCount(userId, courseId),
        loadIntroducedPagesCount(userId, courseId),
        loadTodayDonePagesCount(userId, courseId),
        loadPagesPerDayCount(courseId),
        loadScheduledRepetitionsCount(userId, courseId),
        loadLeftRepetitionsCount(userId, courseId));
  }
}
