package com.elnefen.backend.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.elnefen.appComponents.database.DatabaseConnection;
import com.elnefen.appComponents.database.DatabaseManager;
import com.elnefen.appComponents.database.DbConfig;
import com.elnefen.backend.model.table.learn.LearnedPagesEntity;
import com.elnefen.core.Core;

import java.util.Date;
import java.util.LinkedList;

import org.joda.time.DateTime;

/**
 * DAO for the LearnedPages table. Rows are keyed by CourseId, UserId and PageNumber, and the
 * update and delete clauses below rely on that triple.
 */
public class LearnedPageDao extends DatabaseConnection {
    /**
     * Liniowa sekwencja obiektów przechowywanych w tabeli
     * @param cursor Kursor zwrócony z bazy danych
     * @return Liniowa lista obiektów
     */
    private LinkedList<LearnedPagesEntity> loadFromCursor(Cursor cursor, int courseId, int userId, int pageNumber) {
        LinkedList<LearnedPagesEntity> results = new LinkedList<>();

        //Zaczytanie sekwencji i przypisanie elementów struktury danych do dedykowanych rekordów
        while (cursor.moveToNext()) {
            LearnedPagesEntity result = new LearnedPagesEntity(userId, courseId, pageNumber);
            result.setUserId(cursor.getInt(cursor.getColumnIndex(DbConfig.TableDrillsConfig.UserId.name())));
            result.setCourseId(cursor.getInt(cursor.getColumnIndex(DbConfig.TableDrillsConfig.CourseId.name())));
            result.setPageNumber(cursor.getInt(cursor.getColumnIndex(DbConfig.TableDrillsConfig.PageNumber.name())));
            result.setDate(cursor.getInt(cursor.getColumnIndex(DbConfig.TableDrillsConfig.Date.name())));
            // Modified is read as a string and parsed, so Long.parseLong throws
            // NumberFormatException if the column is NULL.
            result.setModified(Long.parseLong(cursor.getString(cursor.getColumnIndex(DbConfig.TableDrillsConfig.Modified.name()))));

            results.add(result);
        }
        cursor.close();
        return results;
    }

    /**
     * Przkonwertowanie przeslanego elementu do struktury zapisu w bazie danych
     * @param element Nauczona strona
     * @return Rekord do zapisu w bazie
     */
    private ContentValues toContentValues(LearnedPagesEntity element) {
        ContentValues values = new ContentValues();

        values.put(DbConfig.TableLearnedPagesConfig.UserId.name(), element.getUserId());
        values.put(DbConfig.TableLearnedPagesConfig.CourseId.name(), element.getCourseId());
        values.put(DbConfig.TableLearnedPagesConfig.PageNumber.name(), element.getPageNumber());
        values.put(DbConfig.TableLearnedPagesConfig.Date.name(), element.getDate());
        // getModified() must not be null here, unlike in the stats DAO, which skips null fields.
        values.put(DbConfig.TableLearnedPagesConfig.Modified.name(),element.getModified().getMillis());

        return values;
    }


    /**
     * Dodanie rekordu do tabeli
     * @param element Nauczona strona do zapisania
     * @return Wynik wstawienia rekordu
     */
    public long insert(LearnedPagesEntity element) {
        database = DatabaseManager.getInstance(Core.context());
        return database.insert("LearnedPages", toContentValues(element));
    }

    /**
     * Usuniecie z tabeli wpisow kursu zmodyfikowanych nie pozniej niz podana data
     */
    public int delete(Date DateTimeFrom, int CourseId) {
        database = DatabaseManager.getInstance(Core.context());
        String selection =  DbConfig.TableLearnedPagesConfig.Modified.name()+"<=? AND " + DbConfig.TableLearnedPagesConfig.CourseId.name() +"=?";
        // Argument order must follow the clause: Modified first, then CourseId.
        String[] selectionArgs = new String[]{Long.toString(DateTimeFrom.getTime()), Integer.toString(CourseId) };
        return database.delete("LearnedPages", selection, selectionArgs);
    }
    /**
     * Usuniecie wpisow z tabeli
     * @param courseId Id kursu dla którego usuwamy wpis
     * @param userId Id użytkownika dla którego usuwany jest wpis
     * @return Liczba usuniętych wierszy
     */
    public int delete(int courseId, int userId) {
        database = DatabaseManager.getInstance(Core.context());
        String[] selectionArgs = new String[]{ Integer.toString(courseId), Integer.toString(userId)};
        // The bind order is CourseId, then UserId, matching the parameter order of this method.
        return database.delete("LearnedPages", DbConfig.TableLearnedPagesConfig.CourseId.name()+"=? AND "+ DbConfig.TableLearnedPagesConfig.UserId.name()+"=? ", selectionArgs);
    }

    /**
     * Usuniecie rekordy wykonujacego ćwiczenia, konkretnej strony
     */
    public int delete(int courseId, int userId, int pageNumber) {
        database = DatabaseManager.getInstance(Core.context());
        String[] select = new String[]{ Integer.toString(courseId), Integer.toString(userId), Integer.toString(pageNumber)};
        return database.delete("LearnedPages", DbConfig.TableLearnedPagesConfig.CourseId.name()+"=? AND "+
                DbConfig.TableLearnedPagesConfig.UserId.name()+"=? AND "+
                DbConfig.TableLearnedPagesConfig.PageNumber.name()+"=?",select);

    }




    /**
     * Aktualizacja rekordu w tabeli
     * @param element Nauczona strona do podmiany
     * @return true, jeśli zaktualizowano co najmniej jeden wiersz
     */
    public boolean update(LearnedPagesEntity element) {
        database = DatabaseManager.getInstance(Core.context());
        String clause = DbConfig.TableLearnedPagesConfig.CourseId.name()+"=? AND "+
                DbConfig.TableLearnedPagesConfig.UserId.name()+"=? AND "+
                DbConfig.TableLearnedPagesConfig.PageNumber.name()+"=?";
        String[] where = new String[] { Integer.toString(element.getCourseId()), Integer.toString(element.getUserId()), Integer.toString(element.getPageNumber()) };
        return database.update("LearnedPages", toContentValues(element), clause, where)>0;
    }

    /**
     * Pobranie z tabeli obiektów zmodyfikowanych po określonym czasie
     * @param courseId Id kursu, z którego dane mają byc pobrane
     * @param userId Id użytkownika, którego dane mają byc pobrane
     * @param fromDate Data modyfikacji rekordów graniczna
     * @return Liniowa sekwencja obiektów zmodyfikowanych po określonym czasie
     */
    public LinkedList<LearnedPagesEntity> getSynchronizables(int courseId, int userId, DateTime fromDate) {
        database = DatabaseManager.getInstance(Core.context());
        String[] selectionArgs = new String[]{ Integer.toString(courseId), Integer.toString(userId), Long.toString(fromDate.getMillis()) };
        Cursor cursor = database.select(
                "LearnedPages",
                null,
                DbConfig.TableLearnedPagesConfig.CourseId.name()+"=? AND "+ DbConfig.TableLearnedPagesConfig.UserId.name()+"=? AND "+ DbConfig.TableLearnedPagesConfig.Modified.name()+">?",
                selectionArgs,
                null,
                null,
                null);

        return loadFromCursor(cursor);
    }

    /**
     * Wybór strony ze wskazanego kursu, wskazanego uzytkownika i konkretnej strony
     */
    public LinkedList<LearnedPagesEntity> select(int courseId, int userId, int pageNumber) {
        database = DatabaseManager.getInstance(Core.context());
        String[] selectionArgs = new String[]{ Integer.toString(courseId), Integer.toString(userId), Integer.toString(pageNumber) };
        Cursor cursor = database.select("LearnedPages", null,
                DbConfig.TableLearnedPagesConfig.CourseId.name()+"=? AND "+ DbConfig.TableLearnedPagesConfig.UserId.name()+"=? AND "+ DbConfig.TableLearnedPagesConfig.PageNumber.name()+"=?", selectionArgs, null,null,null);
        return loadFromCursor(cursor, courseId, userId, pageNumber);
    }

    /**
     * This variant builds entities with the no-argument constructor and otherwise reads rows
     * exactly as the overload above does. It also closes the cursor.
     */
    private LinkedList<LearnedPagesEntity> loadFromCursor(Cursor cursor) {
        LinkedList<LearnedPagesEntity> results = new LinkedList<>();

        //Zaczytanie sekwencji i przypisanie elementów struktury danych do dedykowanych rekordów
        while (cursor.moveToNext()) {
            LearnedPagesEntity result = new LearnedPagesEntity();
            result.setUserId(cursor.getInt(cursor.getColumnIndex(DbConfig.TableDrillsConfig.UserId.name())));
            result.setCourseId(cursor.getInt(cursor.getColumnIndex(DbConfig.TableDrillsConfig.CourseId.name())));
            result.setPageNumber(cursor.getInt(cursor.getColumnIndex(DbConfig.TableDrillsConfig.PageNumber.name())));
            result.setDate(cursor.getInt(cursor.getColumnIndex(DbConfig.TableDrillsConfig.Date.name())));
            result.setModified(Long.parseLong(cursor.getString(cursor.getColumnIndex(DbConfig.TableDrillsConfig.Modified.name()))));

            results.add(result);
        }
        cursor.close();
        return results;
    }
}
