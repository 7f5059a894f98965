/*
 * Turns a learnt course entity into a JSONObject, writing its scalar fields and two nested values:
 * a last-page-position entry and an array of its trees. learntCourseToJson builds the object and
 * calls treesToJSON for the trees. The class holds no state, so each call builds a new object.
 */
package com.elnefen.backend.localApi.api.learn.learncourse.generator;

import com.google.gson.Gson;
import com.elnefen.backend.localApi.api.learn.learncourse.LastPagePosition;
import com.elnefen.backend.model.api.course.enums.StatusType;
import com.elnefen.backend.model.api.course.enums.TocType;
import com.elnefen.backend.model.table.course.TreeEntity;
import com.elnefen.backend.model.table.learn.LearntCoursesEntity;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class contains base methods for {@link UniqueLearnCourseGenerator}
 * and {@link GlobalLearnCourseGenerator}.
 *
 */
public class BaseLearnCourseGenerator {
  /**
   * Converts trees to {@link JSONArray} format.
   *
   * @param trees collection which is converted to {@link JSONArray}.
   * @return {@link JSONArray} with trees.
   */
  private JSONArray treesToJSON(final LinkedList<TreeEntity> trees) {
    JSONArray json = new JSONArray();

    for (TreeEntity tree : trees) {
      // A JSONException while filling one tree skips only that tree, so the returned array can
      // hold fewer entries than the list.
      try {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("courseId", tree.getCourseId());
        jsonObject.put("number", tree.getNumber());
        jsonObject.put("name", tree.getName());
        jsonObject.put("guid", tree.getGuid());
        // The tree type is written twice: as its integer code here and as TocType's string form
        // under "typeName".
        jsonObject.put("type", tree.getType().toInt());
        jsonObject.put("defaultTree", tree.isDefault());
        jsonObject.put("typeName", TocType.toString(tree.getType()));

        json.put(jsonObject);
      } catch (JSONException e) {
        //Ignore
      }
    }

    return json;
  }

  /**
   * Converts {@link LearntCoursesEntity} to {@link JSONObject}.
   *
   * @param learnedCourse {@link LearntCoursesEntity} to convert.
   * @return {@link LearntCoursesEntity} converted to {@link JSONObject}.
   */
  protected JSONObject learntCourseToJson(final LearntCoursesEntity learnedCourse)
      throws JSONException {
    JSONObject json = new JSONObject();

    // A null course gives an empty object instead of an exception.
    if (learnedCourse != null) {
      json.put("allPages", learnedCourse.getAllPages());
      json.put("author", learnedCourse.getAuthor());
      json.put("defTreeNumber", learnedCourse.getDefTreeNumber());
      json.put("createDate", learnedCourse.getCreateDate());
      json.put("guid", learnedCourse.getGuid());
      json.put("id", learnedCourse.getId());
      json.put("introducedPages", learnedCourse.getIntroducedPages());
      json.put("isMovieCourse", learnedCourse.getIsMovieCourse());
      json.put("isPrivateCourse", learnedCourse.getIsPrivateCourse());
      json.put("lastSynchronization", learnedCourse.getLastSynch());
      json.put("logoUrl", learnedCourse.getLogoUrl());
      json.put("ownerId", learnedCourse.getOwnerId());
      json.put("pagesPerDay", learnedCourse.getPagesPerDay());
      json.put("path", learnedCourse.getPath());
      json.put("rightsOwner", learnedCourse.getRightsOwner());
      json.put("status", StatusType.toString(learnedCourse.getStatus()));
      json.put("title", learnedCourse.getTitle());
      json.put("titlePrefix", learnedCourse.getTitlePrefix());
      json.put("titleSubtitle", learnedCourse.getTitleSubtitle());
      json.put("type", learnedCourse.getType());
      json.put("version", learnedCourse.getVersion());
      json.put("leftRepetitions", learnedCourse.getLeftRepetitions());
      json.put("scheduledRepetitions", learnedCourse.getScheduledRepetitions());
      json.put("todayDonePages", learnedCourse.getTodayDonePages());
      // The position combines the course id, the current tree number and the last page number.
      LastPagePosition lastPagePosition = new LastPagePosition(learnedCourse.getId(),
          learnedCourse.getTreeNumber(), learnedCourse.getLastPageNumber());

      try {
        json.put("lastPagePosition", lastPagePosition.generateJson());
      } catch (Exception ex) {
        json.put("lastPagePosition", new Gson().toJson(lastPagePosition));
      }

      json.put("languageSource", learnedCourse.getLanguageSource());
      json.put("languageTaught", learnedCourse.getLanguageTaught());
      json.put("pagesConfiguration", learnedCourse.getPagesConfiguration());
      json.put("allowFilesDownload", learnedCourse.isAllowFilesDownload());
      json.put("treeGuid", learnedCourse.getTreeGuid());
      json.put("treeNumber", learnedCourse.getTreeNumber());
      // The trees come from the entity's own tree list, so they must be added to it before this
      // call to appear here.
      json.put("trees", treesToJSON(learnedCourse.getTreeEntities()));

      // This is true for every non-null course here. GlobalLearnCourseGenerator replaces it
      // afterwards with the result of needsSynchronization, or false if that check throws.
      json.put("performSynchronization", true);
    }

    return json;
  }
}
