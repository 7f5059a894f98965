/*
 * Maps CourseEntity objects to and from rows of the Courses table through the handle returned by
 * DatabaseManager.getInstance(Core.context()). Every method that runs a query first stores that
 * handle in the database field, so callers need no setup step. Writes build their column values in
 * toContentValues. Reads turn cursors into entities with loadFromCursor (all rows) or
 * loadFromCursorUnique (last row or null), and both close the cursor they are given. A few methods
 * reach beyond Courses: getLastSynch reads LearnedCourses, shouldSyncLocalChanges looks at the
 * course's related tables, and selectMovie hands back an open cursor.
 */
package com.elnefen.model.course;

import android.content.ContentValues;
import android.database.Cursor;

import com.elnefen.appComponents.database.DatabaseConnection;
import com.elnefen.appComponents.database.DatabaseManager;
import com.elnefen.backend.model.api.course.enums.CourseType;
import com.elnefen.core.Core;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.joda.time.DateTime;

public class CourseDao extends DatabaseConnection {

  /**
   * Builds the column set shared by insert and update. Id is never put, so on insert the database
   * assigns the row id. The entity's type, langSource, langTaught, createDate and modified must be
   * non-null, because each is dereferenced here. Dates are stored as epoch milliseconds and enums
   * as their integer codes.
   */
  private ContentValues toContentValues(final CourseEntity entity) {
    final ContentValues values = new ContentValues();
    values.put("OwnerId", entity.getOwnerId());
    values.put("Guid", entity.getGuid());
    values.put("Type", entity.getType().toInt());
    values.put("Version", entity.getVersion());
    values.put("Path", entity.getPath());
    values.put("Title", entity.getTitle());
    values.put("TitlePrefix", entity.getTitlePrefix());
    values.put("TitleSubtitle", entity.getTitleSubtitle());
    values.put("LangSource", entity.getLangSource().toInt());
    values.put("LangTaught", entity.getLangTaught().toInt());
    values.put("CreateDate", entity.getCreateDate().getMillis());
    values.put("Author", entity.getAuthor());
    values.put("Translator", entity.getTranslator());
    values.put("RightsOwner", entity.getRightsOwner());
    values.put("Flags", entity.getFlags());
    // SubscribeDate is set to the current time rather than taken from the entity. update drops it,
    // so the stored date is kept.
    values.put("SubscribeDate", new DateTime().getMillis());
    values.put("Logo", entity.getLogo());
    // Goes through the getter rather than the field, so an empty configuration is stored as the
    // entity's built-in default JSON instead of null or an empty string.
    values.put("DefaultExerciseConfiguration",
               entity.getDefaultExerciseConfiguration());
    values.put("Modified", entity.getModified().getMillis());
    values.put("Flag", entity.getFlag());
    return values;
  }

  /**
   * Reads only the first column of the first row: the result is true only when that value is 1. If
   * the query yields no row, the method returns false.
   */
  public boolean checkIfExist(final String courseGuid) {
    database = DatabaseManager.getInstance(Core.context());
    final String[] columnList = { "EXISTS (SELECT 1 FROM Courses WHERE Guid = ?)" };
    final String[] selectionArgs = { courseGuid };
    final Cursor cursor =
            database.select("Courses", columnList, null, selectionArgs, null, null, null);
    if (cursor.moveToNext()) {
      final boolean result = cursor.getInt(0) == 1;
      cursor.close();
      return result;
    }
    cursor.close();
    return false;
  }

  /**
   * The id is bound as text to the Id placeholder. The method returns the count that
   * database.delete reports, which is 0 when no course has that id.
   */
  public int delete(final int id) {
    database = DatabaseManager.getInstance(Core.context());
    final String _exp = Integer.toString(id);
    final String[] _args = { _exp };
    return database.delete("Courses", "Id=?", _args);
  }

  /**
   * Passes neither a where clause nor arguments, so no row filter is applied to Courses.
   */
  public void deleteAll() {
    database = DatabaseManager.getInstance(Core.context());
    database.delete("Courses", null, null);
  }
  
  /**
   * Returns the LastSynchronized value of the most recently modified LearnedCourses row for the
   * course, or null when there is no matching row.
   */
  public Long getLastSynch(final int courseId) {
    database = DatabaseManager.getInstance(Core.context());
    final String rawQuery = "Select LastSynchronized from LearnedCourses where CourseId = ?\n"
        + "order by Modified desc limit 1";
    final List<String> selectionArgs = new ArrayList<String>();
    // one argument per placeholder
    for (int i = 0; i < rawQuery.length() - rawQuery.replace("?", "").length(); i++) {
      selectionArgs.add(String.valueOf(courseId));
    }
    final Cursor cursor =
        database.rawQuery(rawQuery, selectionArgs.toArray(new String[0]));
    if (cursor == null) {
      return null;
    }
    if (!cursor.moveToFirst()) {
      cursor.close();
      return null;
    }
    // The text value is parsed as a decimal long. A NULL LastSynchronized makes Long.parseLong
    // throw NumberFormatException rather than return null.
    final String modified =
        cursor.getString(cursor.getColumnIndex("LastSynchronized"));
    cursor.close();
    return Long.parseLong(modified);
  }

  /**
   * Self-joins Courses to its base course through BaseCourseId. Because the join is a left join,
   * the course row is kept even when it has no base course. The Id filter is written as c.Id
   * because both sides of the join have an Id column.
   */
  public LinkedList<CourseEntity> getLocal(final int id) {
    database = DatabaseManager.getInstance(Core.context());
    final String exp = Integer.toString(id);
    final String[] args = { exp };
    final Cursor cursor =
            database.select(
                    "Courses c left join Courses base on c.BaseCourseId = base.Id",
                    null,
                    "c.Id=?",
                    args,
            null,
            null,
                    null);
    return loadFromCursor(cursor);
  }

  /**
   * Returns the course with this id only if its Modified time is later than from. For example,
   * with from = 1000 ms, a row with Modified 1500 is returned and a row with Modified 1000 is not,
   * so the list is either empty or holds that course.
   */
  public LinkedList<CourseEntity> getSynchronizables(int courseId, final DateTime from) {
    database = DatabaseManager.getInstance(Core.context());
    String exp = Integer.toString(courseId);
    String exp2 = Long.toString(from.getMillis());
    final String[] args = { exp, exp2 };
    final Cursor cursor =
            database.select("Courses", null, "Id=? AND Modified > ?", args, null, null, null);
    return loadFromCursor(cursor);
  }

  public long insert(final CourseEntity entity) {
    database = DatabaseManager.getInstance(Core.context());
    // Returns whatever database.insert yields for the new row. SubscribeDate is set to the insert
    // time, not to the entity's value.
    return database.insert("Courses", toContentValues(entity));
  }

  /**
   * Walks the cursor from its current position with moveToNext, so a fresh cursor is read from its
   * first row. An empty cursor gives an empty list. Each column is looked up by name, and the
   * cursor is closed before returning, so callers must not reuse it.
   */
  public LinkedList<CourseEntity> loadFromCursor(final Cursor cursor) {
    final LinkedList<CourseEntity> result = new LinkedList<CourseEntity>();
    while (cursor.moveToNext()) {
      final CourseEntity entity = new CourseEntity();
      entity.setId(cursor.getInt(cursor.getColumnIndex("Id")));
      entity.setOwnerId(cursor.getInt(cursor.getColumnIndex("OwnerId")));
      entity.setGuid(cursor.getString(cursor.getColumnIndex("Guid")));
      entity.setType(cursor.getInt(cursor.getColumnIndex("Type")));
      entity.setVersion(cursor.getString(cursor.getColumnIndex("Version")));
      entity.setPath(cursor.getString(cursor.getColumnIndex("Path")));
      entity.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
      entity.setTitlePrefix(cursor.getString(cursor.getColumnIndex("TitlePrefix")));
      entity.setTitleSubtitle(cursor.getString(cursor.getColumnIndex("TitleSubtitle")));
      entity.setLangSource(cursor.getInt(cursor.getColumnIndex("LangSource")));
      entity.setLangTaught(cursor.getInt(cursor.getColumnIndex("LangTaught")));
      // Date columns are read as strings and parsed to epoch milliseconds, so a NULL CreateDate,
      // SubscribeDate or Modified makes Long.parseLong throw.
      entity.setCreateDate(Long.parseLong(cursor.getString(cursor.getColumnIndex("CreateDate"))));
      entity.setAuthor(cursor.getString(cursor.getColumnIndex("Author")));
      entity.setTranslator(cursor.getString(cursor.getColumnIndex("Translator")));
      entity.setRightsOwner(cursor.getString(cursor.getColumnIndex("RightsOwner")));
      entity.setSubscribeDate(Long.parseLong(cursor.getString(cursor.getColumnIndex("SubscribeDate"))));
      entity.setModified(Long.parseLong(cursor.getString(cursor.getColumnIndex("Modified"))));
      entity.setLogo(cursor.getString(cursor.getColumnIndex("Logo")));
      entity.setFlags(cursor.getInt(cursor.getColumnIndex("Flags")));
      entity.setDefaultExerciseConfiguration(cursor.getString(cursor.getColumnIndex("DefaultExerciseConfiguration")));
      // Flag is the one column checked for NULL first, so a missing value reaches the entity as
      // null rather than being read by getInt.
      if (cursor.isNull(cursor.getColumnIndex("Flag"))) {
        entity.setFlag(null);
      } else {
        entity.setFlag(cursor.getInt(cursor.getColumnIndex("Flag")));
      }
      result.add(entity);
    }
    cursor.close();
    return result;
  }

  /**
   * Uses the same column mapping as loadFromCursor but keeps only the entity built from the last
   * row. It returns null when the cursor has no rows, and it always closes the cursor.
   */
  public CourseEntity loadFromCursorUnique(final Cursor cursor) {
    CourseEntity entity = null;
    while (cursor.moveToNext()) {
      entity = new CourseEntity();
      entity.setId(cursor.getInt(cursor.getColumnIndex("Id")));
      entity.setOwnerId(cursor.getInt(cursor.getColumnIndex("OwnerId")));
      entity.setGuid(cursor.getString(cursor.getColumnIndex("Guid")));
      entity.setType(cursor.getInt(cursor.getColumnIndex("Type")));
      entity.setVersion(cursor.getString(cursor.getColumnIndex("Version")));
      entity.setPath(cursor.getString(cursor.getColumnIndex("Path")));
      entity.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
      entity.setTitlePrefix(cursor.getString(cursor.getColumnIndex("TitlePrefix")));
      entity.setTitleSubtitle(cursor.getString(cursor.getColumnIndex("TitleSubtitle")));
      entity.setLangSource(cursor.getInt(cursor.getColumnIndex("LangSource")));
      entity.setLangTaught(cursor.getInt(cursor.getColumnIndex("LangTaught")));
      entity.setCreateDate(Long.parseLong(cursor.getString(cursor.getColumnIndex("CreateDate"))));
      entity.setAuthor(cursor.getString(cursor.getColumnIndex("Author")));
      entity.setTranslator(cursor.getString(cursor.getColumnIndex("Translator")));
      entity.setRightsOwner(cursor.getString(cursor.getColumnIndex("RightsOwner")));
      entity.setSubscribeDate(Long.parseLong(cursor.getString(cursor.getColumnIndex("SubscribeDate"))));
      entity.setModified(Long.parseLong(cursor.getString(cursor.getColumnIndex("Modified"))));
      entity.setLogo(cursor.getString(cursor.getColumnIndex("Logo")));
      entity.setDefaultExerciseConfiguration(cursor.getString(cursor.getColumnIndex("DefaultExerciseConfiguration")));
      entity.setFlags(cursor.getInt(cursor.getColumnIndex("Flags")));
      if (cursor.isNull(cursor.getColumnIndex("Flag"))) {
        entity.setFlag(null);
      } else {
        entity.setFlag(cursor.getInt(cursor.getColumnIndex("Flag")));
      }
    }
    cursor.close();
    return entity;
  }

  /**
   * Reads every row of Courses with no filter or ordering argument.
   */
  public LinkedList<CourseEntity> select() {
    database = DatabaseManager.getInstance(Core.context());
    final Cursor cursor =
            database.select("Courses", null, null, null, null, null, null);
    return loadFromCursor(cursor);
  }
  
  public LinkedList<CourseEntity> selectBase() {
    database = DatabaseManager.getInstance(Core.context());
    // Binds the type code "0". The LIMIT 100 is written into the selection text, so it follows the
    // Type condition and caps the list at 100 rows.
    final String[] args = { "0" };
    final Cursor cursor =
            database.select("Courses", null, "Type=? LIMIT 100", args, null, null, null);
    return loadFromCursor(cursor);
  }


  /**
   * The placeholders bind in order to TreeNumber, ContentType, CourseId and Number, so the values
   * are passed as treeNumber, contentType, courseId, path. The caller owns the returned cursor and
   * must close it.
   */
  public Cursor selectMovie(String path, int treeNumber, String contentType, String courseId) {
    database = DatabaseManager.getInstance(Core.context());
    final String[] selectionArgs = new String[]{String.valueOf(treeNumber), contentType, courseId, path};
    // Joins each page to its tree node by course id and page number. It returns the node's RT, LT
    // and Depth together with the page's name, type and disabled columns.
    return database.rawQuery("SELECT TN.RT, TN.LT, TN.Depth, P.Name, P.Type, P.Disabled FROM Pages P, TreeNodes TN" +
                    " WHERE P.CourseId = TN.CourseId " +
                    "  AND P.Number = TN.PageNumber " +
                    "  AND TN.TreeNumber = ? " +
                    "  AND P.ContentType = ? " +
                    "  AND P.CourseId = ? " +
                    "  AND P.Number = ?", selectionArgs);
  }

  /**
   * If several rows matched, the path from the last one read would be returned. The result is null
   * when no course has the id or its Path is NULL.
   */
  public String selectPath(final int id) {
    database = DatabaseManager.getInstance(Core.context());
    String[] columns = new String[] { "Path" };

    final String[] args = { Integer.toString(id) };
    final Cursor cursor =
            database.select("Courses", columns, "Id=?", args, null, null, null);
    String path = null;
    while (cursor.moveToNext()) {
      path = cursor.getString(cursor.getColumnIndex("Path"));
    }
    cursor.close();
    return path;
  }

  public LinkedList<CourseEntity> selectVocabularyCourses() {
    database = DatabaseManager.getInstance(Core.context());
    // The enum's stored integer code is turned into a string, and LIKE compares against that text.
    final String exp = String.valueOf(CourseType.VOCABULARY.toInt());
    final String[] args = { exp };
    // The argument holds no wildcard characters, so LIKE here matches only Type values whose text
    // equals the code string.
    final Cursor cursor =
            database.select("Courses", null, "Type LIKE ?", args, null, null, null);
    return loadFromCursor(cursor);
  }

  /**
   * Returns true if the latest local modification of the course is newer than
   * the given time, null if the query returned no cursor.
   */
  public Boolean shouldSyncLocalChanges(int courseId, long currentTimeMillis) {
    // The union covers thirteen tables and puts the newest Modified value on top. The result is
    // false when there is no value or it is not later than currentTimeMillis, and also when there
    // are no rows at all.
    database = DatabaseManager.getInstance(Core.context());
    // UNION drops duplicate values, and the final ORDER BY with LIMIT 1 applies to the combined
    // result, leaving one newest value. LearnedCoursesDayConfig's column is aliased so that the
    // single result column is named Modified, which the lookup below depends on. The query has
    // thirteen placeholders, so the loop adds thirteen copies of courseId.
    final String rawQuery = "Select Modified from LearnedPages where CourseId = ?\n                "
                    + "union\n                "
                    + "select Modified from LearnedCourses where CourseId = ?\n                "
                    + "union\n"
                    + "                select Modified from Repetitions where CourseId = ?\n"
                    + "                union\n                "
                    + "select Modified from Drills where CourseId = ?\n                "
                    + "union \n"
                    + "                select Modified from Notes where CourseId = ?\n"
                    + "                union \n"
                    + "                select Modified from LearnedCoursesConfiguration where CourseId = ?\n"
                    + "                union \n"
                    + "                select Modified from LearnedPagesConfiguration where CourseId = ?\n"
                    + "                union\n"
                    + "                select Modyfied as 'Modified' from LearnedCoursesDayConfig where CourseId = ?\n"
                    + "                union\n"
                    + "                select Modified from LearnedCoursesStats where CourseId = ?\n"
                    + "                union\n"
                    + "                select Modified from PagesContent where CourseId = ?\n"
                    + "                union\n"
                    + "                select Modified from Pages where CourseId = ?\n"
                    + "                union\n"
                    + "                select Modified from SynchronizationFiles where CourseId = ?\n"
                    + "                union\n"
                    + "                select Modified from Trees where CourseId = ?\n"
                    + "                order by Modified desc limit 1";
    final List<String> selectionArgs = new ArrayList<String>();
    // one argument per placeholder
    for (int i = 0; i < rawQuery.length() - rawQuery.replace("?", "").length(); i++) {
      selectionArgs.add(String.valueOf(courseId));
    }
    final Cursor cursor =
            database.rawQuery(rawQuery, selectionArgs.toArray(new String[0]));
    if (cursor == null) {
      return null;
    }
    if (!cursor.moveToFirst()) {
      cursor.close();
      return false;
    }
    final String modified =
            cursor.getString(cursor.getColumnIndex("Modified"));
    cursor.close();
    // For example, if the newest Modified is 5000 and currentTimeMillis is 4000, the result is
    // true. If both are 5000, the result is false, since only a strictly later value counts.
    if (modified == null
            || Long.parseLong(modified) <= currentTimeMillis) {
      return false;
    }
    return true;
  }

  public boolean update(final CourseEntity entity) {
    database = DatabaseManager.getInstance(Core.context());
    final String exp = Integer.toString(entity.getId());
    final String[] args = { exp };
    // Starts from the same values insert uses, so every mapped column except SubscribeDate is
    // overwritten with the entity's state.
    final ContentValues values = toContentValues(entity);
    values.remove("SubscribeDate");
    // Matches on the entity's id. The result is true when at least one row was updated, and false
    // for an entity whose id has no row.
    return database.update("Courses", values, "Id=? ", args) > 0;
  }

  /**
   * Returns null when no course has this id.
   */
  public CourseEntity select(final int id) {
    database = DatabaseManager.getInstance(Core.context());
    final String exp = Integer.toString(id);
    final String[] args = { exp };
    final Cursor cursor =
            database.select("Courses", null, "Id=?", args, null, null, null);
    return loadFromCursorUnique(cursor);
  }
  
  /**
   * Looks the course up by Guid. It returns null when no row matches, and the last row read if
   * more than one shares the Guid.
   */
  public CourseEntity select(final String guid) {
    database = DatabaseManager.getInstance(Core.context());
    final String[] args = { guid };
    final Cursor cursor =
            database.select("Courses", null, "Guid=?", args, null, null, null);
    return loadFromCursorUnique(cursor);
  }
}
