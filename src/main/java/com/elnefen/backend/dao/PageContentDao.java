/*
 * Reads and writes the PagesContent table, one row per page of a course, keyed by course id and
 * page number. Each public method stores the handle from DatabaseManager.getInstance in the
 * inherited database field and runs one statement with positional arguments. Any cursor goes to a
 * private loader that reads columns by name and closes it. toContentValues skips most null fields,
 * so an update keeps those columns as stored, while the two audio columns and Speech are written
 * every time. Modified is stored as epoch milliseconds, which getSynchronizables compares against
 * a cutoff.
 */
package com.elnefen.backend.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.elnefen.appComponents.database.DatabaseConnection;
import com.elnefen.appComponents.database.DatabaseManager;
import com.elnefen.appComponents.database.DbConfig;
import com.elnefen.backend.model.table.course.PageContentEntity;
import com.elnefen.core.Core;

import java.util.LinkedList;

import org.joda.time.DateTime;

public class PageContentDao extends DatabaseConnection {

    /***
     * Load list of pageContentEntity from the given cursor
     * @param cursor
     * @return LinkedList<PageContentEntity>
     */
    private LinkedList<PageContentEntity> loadFromCursor(Cursor cursor) {
        LinkedList<PageContentEntity> entities = new LinkedList<>();

        // Every looked-up column must be in the cursor, because getColumnIndex gives -1 for a
        // missing name and reading index -1 fails. So this loader only suits queries that select
        // all columns, like getSynchronizables.
        while (cursor.moveToNext()) {
            PageContentEntity entity = new PageContentEntity();

            entity.setCourseId(cursor.getInt(cursor.getColumnIndex(DbConfig.TablePagesContentConfig.CourseId.name())));
            entity.setPageNumber(cursor.getInt(cursor.getColumnIndex(DbConfig.TablePagesContentConfig.PageNumber.name())));
            entity.setLessonTitle(cursor.getString(cursor.getColumnIndex(DbConfig.TablePagesContentConfig.LessonTitle.name())));
            entity.setChapterTitle(cursor.getString(cursor.getColumnIndex(DbConfig.TablePagesContentConfig.ChapterTitle.name())));
            entity.setQuestionTitle(cursor.getString(cursor.getColumnIndex(DbConfig.TablePagesContentConfig.QuestionTitle.name())));
            entity.setQuestionTitleEn(cursor.getString(cursor.getColumnIndex(DbConfig.TablePagesContentConfig.QuestionTitleEn.name())));
            entity.setQuestion(cursor.getString(cursor.getColumnIndex(DbConfig.TablePagesContentConfig.Question.name())));
            entity.setQuestionEn(cursor.getString(cursor.getColumnIndex(DbConfig.TablePagesContentConfig.QuestionEn.name())));
            entity.setAnswer(cursor.getString(cursor.getColumnIndex(DbConfig.TablePagesContentConfig.Answer.name())));
            entity.setAnswerEn(cursor.getString(cursor.getColumnIndex(DbConfig.TablePagesContentConfig.AnswerEn.name())));
            // Modified is parsed from its text form, so "1000" becomes 1000L, while a null value
            // throws NumberFormatException.
            entity.setModified(Long.parseLong(cursor.getString(cursor.getColumnIndex(DbConfig.TablePagesContentConfig.Modified.name()))));
            entity.setTemplateId(cursor.getInt(cursor.getColumnIndex(DbConfig.TablePagesContentConfig.TemplateId.name())));
            entity.setQuestionAudio(cursor.getString(cursor.getColumnIndex(DbConfig.TablePagesContentConfig.QuestionAudio.name())));
            entity.setAnswerAudio(cursor.getString(cursor.getColumnIndex(DbConfig.TablePagesContentConfig.AnswerAudio.name())));
            entity.setSpeech(cursor.getString(cursor.getColumnIndex(DbConfig.TablePagesContentConfig.Speech.name())));

            entities.add(entity);
        }
        cursor.close();
        return entities;
    }

    /***
     * Create single PageContentEntity from the given cursor
     * @param cursor
     * @return PageContentEntity
     */
    private PageContentEntity loadFromCursorUnique(Cursor cursor) {

        PageContentEntity pageContentEntity = null;
        while (cursor.moveToNext()) {
            pageContentEntity = new PageContentEntity();
            pageContentEntity.setCourseId(cursor.getInt(cursor.getColumnIndex(DbConfig.TablePagesContentConfig.CourseId.name())));
            pageContentEntity.setPageNumber(cursor.getInt(cursor.getColumnIndex(DbConfig.TablePagesContentConfig.PageNumber.name())));
            pageContentEntity.setLessonTitle(cursor.getString(cursor.getColumnIndex(DbConfig.TablePagesContentConfig.LessonTitle.name())));
            pageContentEntity.setChapterTitle(cursor.getString(cursor.getColumnIndex(DbConfig.TablePagesContentConfig.ChapterTitle.name())));
            pageContentEntity.setQuestionTitle(cursor.getString(cursor.getColumnIndex(DbConfig.TablePagesContentConfig.QuestionTitle.name())));
            pageContentEntity.setQuestionTitleEn(cursor.getString(cursor.getColumnIndex(DbConfig.TablePagesContentConfig.QuestionTitleEn.name())));
            pageContentEntity.setQuestion(cursor.getString(cursor.getColumnIndex(DbConfig.TablePagesContentConfig.Question.name())));
            pageContentEntity.setQuestionEn(cursor.getString(cursor.getColumnIndex(DbConfig.TablePagesContentConfig.QuestionEn.name())));
            pageContentEntity.setAnswer(cursor.getString(cursor.getColumnIndex(DbConfig.TablePagesContentConfig.Answer.name())));
            pageContentEntity.setAnswerEn(cursor.getString(cursor.getColumnIndex(DbConfig.TablePagesContentConfig.AnswerEn.name())));
            pageContentEntity.setModified(Long.parseLong(cursor.getString(cursor.getColumnIndex(DbConfig.TablePagesContentConfig.Modified.name()))));
            pageContentEntity.setTemplateId(cursor.getInt(cursor.getColumnIndex(DbConfig.TablePagesContentConfig.TemplateId.name())));
            pageContentEntity.setQuestionAudio(cursor.getString(cursor.getColumnIndex(DbConfig.TablePagesContentConfig.QuestionAudio.name())));
            pageContentEntity.setAnswerAudio(cursor.getString(cursor.getColumnIndex(DbConfig.TablePagesContentConfig.AnswerAudio.name())));
            pageContentEntity.setSpeech(cursor.getString(cursor.getColumnIndex(DbConfig.TablePagesContentConfig.Speech.name())));
        }
        cursor.close();
        return pageContentEntity;
    }

    /***
     * Load list of page numbers from the given cursor
     * @param cursor
     * @return LinkedList<Integer>
     */
    private LinkedList<Integer> loadPageNumbersFromCursor(Cursor cursor) {

        LinkedList<Integer> pageNumber = new LinkedList<>();
        while (cursor.moveToNext()) {
            pageNumber.add(cursor.getInt(cursor.getColumnIndex(DbConfig.TablePagesContentConfig.PageNumber.name())));
        }
        cursor.close();
        return pageNumber;
    }

    /***
     * Builds ContentValues object base on the passed entity/Data Transfer Objects
     * @param pageContentEntity
     */
    private ContentValues toContentValues(PageContentEntity pageContentEntity) {

        ContentValues values = new ContentValues();
        if (pageContentEntity.getCourseId() != null)
            values.put(DbConfig.TablePagesContentConfig.CourseId.name(), pageContentEntity.getCourseId());
        if (pageContentEntity.getPageNumber() != null)
            values.put(DbConfig.TablePagesContentConfig.PageNumber.name(), pageContentEntity.getPageNumber());
        if (pageContentEntity.getLessonTitle() != null)
            values.put(DbConfig.TablePagesContentConfig.LessonTitle.name(), pageContentEntity.getLessonTitle());
        if (pageContentEntity.getChapterTitle() != null)
            values.put(DbConfig.TablePagesContentConfig.ChapterTitle.name(), pageContentEntity.getChapterTitle());
        if (pageContentEntity.getQuestionTitle() != null)
            values.put(DbConfig.TablePagesContentConfig.QuestionTitle.name(), pageContentEntity.getQuestionTitle());
        if (pageContentEntity.getQuestionTitleEn() != null)
            values.put(DbConfig.TablePagesContentConfig.QuestionTitleEn.name(), pageContentEntity.getQuestionTitleEn());
        if (pageContentEntity.getQuestion() != null)
            values.put(DbConfig.TablePagesContentConfig.Question.name(), pageContentEntity.getQuestion());
        if (pageContentEntity.getQuestionEn() != null)
            values.put(DbConfig.TablePagesContentConfig.QuestionEn.name(), pageContentEntity.getQuestionEn());
        if (pageContentEntity.getAnswer() != null)
            values.put(DbConfig.TablePagesContentConfig.Answer.name(), pageContentEntity.getAnswer());
        if (pageContentEntity.getAnswerEn() != null)
            values.put(DbConfig.TablePagesContentConfig.AnswerEn.name(), pageContentEntity.getAnswerEn());
        if (pageContentEntity.getModified() != null)
            values.put(DbConfig.TablePagesContentConfig.Modified.name(), pageContentEntity.getModified().getMillis());
        if (pageContentEntity.getTemplateId() != null)
            values.put(DbConfig.TablePagesContentConfig.TemplateId.name(), pageContentEntity.getTemplateId());

        // These three are put even when null, so an update from an entity with no speech sets the
        // stored Speech to NULL rather than keeping it.
        values.put(DbConfig.TablePagesContentConfig.QuestionAudio.name(), pageContentEntity.isQuestionAudio());
        values.put(DbConfig.TablePagesContentConfig.AnswerAudio.name(), pageContentEntity.isAnswerAudio());
        values.put(DbConfig.TablePagesContentConfig.Speech.name(), pageContentEntity.getSpeech());

        return values;
    }

    /***
     * Delete page content based on given courseId
     * @param course_id
     */
    public int delete(int course_id) {
        // Returns the number of rows removed for that course, 0 when there were none.
        database = DatabaseManager.getInstance(Core.context());
        String[] where_args = new String[]{Integer.toString(course_id)};
        return database.delete("PagesContent", DbConfig.TablePagesContentConfig.CourseId.name() + "=? ", where_args);
    }

    public void deleteAll() {
        database = DatabaseManager.getInstance(Core.context());
        // Passes no where clause and no arguments, which in the Android SQLite delete API selects
        // every row.
        database.delete("PagesContent", null, null);
    }

    /***
     * Get page contents of the given course modified after lastUpdated
     * @param course_id
     * @param lastUpdated
     */
    public LinkedList<PageContentEntity> getSynchronizables(int course_id, DateTime lastUpdated) {
        // lastUpdated must be non-null. Only pages with Modified strictly greater than its
        // millisecond count are returned, so a page stamped exactly at lastUpdated is left out.
        database = DatabaseManager.getInstance(Core.context());
        String[] where_args = new String[]{Integer.toString(course_id), Long.toString(lastUpdated.getMillis())};
        Cursor cursor = database.select("PagesContent", null, DbConfig.TablePagesContentConfig.CourseId.name() + "=? AND " + DbConfig.TablePagesContentConfig.Modified.name() + ">?", where_args, null, null, null);
        return loadFromCursor(cursor);
    }

    /**
     * There is no null guard, so a null entity throws inside toContentValues. Otherwise the result
     * of database.insert is returned.
     */
    public long insert(PageContentEntity pageContentEntity) {
        database = DatabaseManager.getInstance(Core.context());
        return database.insert("PagesContent", toContentValues(pageContentEntity));
    }

    public PageContentEntity select(int course_id, int page_number) {
        database = DatabaseManager.getInstance(Core.context());
        String[] where_args = new String[]{Integer.toString(course_id), Integer.toString(page_number)};
        // Returns null when the page does not exist.
        Cursor cursor = database.select("PagesContent", null, DbConfig.TablePagesContentConfig.CourseId.name() + "=? AND " + DbConfig.TablePagesContentConfig.PageNumber.name() + "=?", where_args, null, null, null);
        return loadFromCursorUnique(cursor);
    }

    public boolean update(PageContentEntity pageContentEntity) {
        database = DatabaseManager.getInstance(Core.context());
        // getCourseId and getPageNumber must be non-null here, since they are unboxed for
        // Integer.toString even though toContentValues tolerates nulls.
        String[] where_args = new String[]{Integer.toString(pageContentEntity.getCourseId()), Integer.toString(pageContentEntity.getPageNumber())};
        // toContentValues also puts CourseId and PageNumber, which rewrites the key columns with
        // the same values. The method returns true when at least one row matched, and a missing
        // page is not inserted.
        int affected = database.update("PagesContent", toContentValues(pageContentEntity), DbConfig.TablePagesContentConfig.CourseId.name() + "=? AND " + DbConfig.TablePagesContentConfig.PageNumber.name() + "=?", where_args);
        return affected > 0;
    }

    /**
     * Returns the page numbers of one course in whatever order the query yields, since no ordering
     * is given. The list is empty when the course has no pages.
     */
    public LinkedList<Integer> select(int course_id) {
        database = DatabaseManager.getInstance(Core.context());
        String[] columns = new String[]{DbConfig.TablePagesContentConfig.PageNumber.name()};
        String[] where_args = new String[]{Integer.toString(course_id)};
        Cursor cursor = database.select("PagesContent", columns, DbConfig.TablePagesContentConfig.CourseId.name() + "=?", where_args, null, null, null);
        return loadPageNumbersFromCursor(cursor);
    }


}
