package com.elnefen.backend.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.elnefen.appComponents.database.DatabaseConnection;
import com.elnefen.appComponents.database.DatabaseManager;
import com.elnefen.appComponents.database.DbConfig;
import com.elnefen.backend.model.table.configuration.LearnedPagesConfigurationEntity;
import com.elnefen.core.Core;

import java.util.LinkedList;

import org.joda.time.DateTime;

/**
 * DAO for the LearnedPagesConfiguration table, keyed by UserId, CourseId and PageNumber. In this
 * class the user id always precedes the course id in parameters and bound arguments, unlike in
 * LearnedPageDao.
 */
public class LearnedPagesConfigurationDao extends DatabaseConnection {
    /**
     * Liniowa sekwencja obiektów przechowywanych w tabeli
     * @param cursor Kursor zwrócony z bazy danych
     * @return Liniowa lista obiektów
     */
    public LinkedList<LearnedPagesConfigurationEntity> loadFromCursor(Cursor cursor) {
        LinkedList<LearnedPagesConfigurationEntity> results = new LinkedList<>();

        //Zaczytanie sekwencji i przypisanie elementów struktury danych do dedykowanych rekordów
        while (cursor.moveToNext()) {
            LearnedPagesConfigurationEntity result = new LearnedPagesConfigurationEntity();
            result.setUserId(cursor.getInt(cursor.getColumnIndex(DbConfig.TableLearnedPagesConfigurationConfig.UserId.name())));
            result.setCourseId(cursor.getInt(cursor.getColumnIndex(DbConfig.TableLearnedPagesConfigurationConfig.CourseId.name())));
            result.setPageNumber(cursor.getInt(cursor.getColumnIndex(DbConfig.TableLearnedPagesConfigurationConfig.PageNumber.name())));
            result.setExerciseConfiguration(cursor.getString(cursor.getColumnIndex(DbConfig.TableLearnedPagesConfigurationConfig.ExerciseConfiguration.name())));
            result.setRemoved(cursor.getInt(cursor.getColumnIndex(DbConfig.TableLearnedPagesConfigurationConfig.Removed.name())));
            // Modified is parsed from its string form, so a NULL value makes Long.parseLong throw
            // NumberFormatException.
            result.setModified(Long.parseLong(cursor.getString(cursor.getColumnIndex(DbConfig.TableLearnedPagesConfigurationConfig.Modified.name()))));

            results.add(result);
        }
        cursor.close();
        return results;
    }

    /**
     * Obiekt pojedynczego rekordu
     * @param cursor Kursor zwrocony z bazy danych, zawierający pojedynczą konfiguracje
     * @return Konfiguracja w formacie obiektu, ostatni wiersz kursora albo null
     */
    public LearnedPagesConfigurationEntity loadFromCursorUnique(Cursor cursor) {
        LearnedPagesConfigurationEntity result=null;
        //Zaczytanie sekwencji i przypisanie elementów struktury danych do dedykowanych rekordów
        while (cursor.moveToNext()) {
            result = new LearnedPagesConfigurationEntity();
            result.setUserId(cursor.getInt(cursor.getColumnIndex(DbConfig.TableLearnedPagesConfigurationConfig.UserId.name())));
            result.setCourseId(cursor.getInt(cursor.getColumnIndex(DbConfig.TableLearnedPagesConfigurationConfig.CourseId.name())));
            result.setPageNumber(cursor.getInt(cursor.getColumnIndex(DbConfig.TableLearnedPagesConfigurationConfig.PageNumber.name())));
            result.setExerciseConfiguration(cursor.getString(cursor.getColumnIndex(DbConfig.TableLearnedPagesConfigurationConfig.ExerciseConfiguration.name())));
            result.setRemoved(cursor.getInt(cursor.getColumnIndex(DbConfig.TableLearnedPagesConfigurationConfig.Removed.name())));
            result.setModified(Long.parseLong(cursor.getString(cursor.getColumnIndex(DbConfig.TableLearnedPagesConfigurationConfig.Modified.name()))));
        }
        cursor.close();
        return result;
    }

    /**
     * Przkonwertowanie przeslanego elementu do struktury zapisu w bazie danych
     * @param element Konfiguracja strony
     * @return Rekord do zapisu w bazie
     */
    private ContentValues toContentValues(LearnedPagesConfigurationEntity element) {
        ContentValues values = new ContentValues();

        values.put(DbConfig.TableLearnedPagesConfigurationConfig.UserId.name(), element.getUserId());
        values.put(DbConfig.TableLearnedPagesConfigurationConfig.CourseId.name(), element.getCourseId());
        values.put(DbConfig.TableLearnedPagesConfigurationConfig.PageNumber.name(), element.getPageNumber());
        values.put(DbConfig.TableLearnedPagesConfigurationConfig.ExerciseConfiguration.name(), element.getExerciseConfiguration());
        // The boolean is put as a Boolean and stored by SQLite as 1 or 0. That is why the loaders
        // read Removed back with getInt.
        values.put(DbConfig.TableLearnedPagesConfigurationConfig.Removed.name(), element.isRemoved());
        // Modified is stored as epoch milliseconds. getModified() must not be null.
        values.put(DbConfig.TableLearnedPagesConfigurationConfig.Modified.name(), element.getModified().getMillis());


        return values;
    }

    /**
     * Dodanie rekordu do tabeli
     * @param element Konfiguracja strony do zapisania
     * @return Wynik wstawienia rekordu
     */
    public long insert(LearnedPagesConfigurationEntity element) {
        database = DatabaseManager.getInstance(Core.context());
        return database.insert("LearnedPagesConfiguration", toContentValues(element));
    }

    /**
     * Usuniecie wpisu z tabeli
     * @param UserId ID Uzytkownika
     * @param CourseId ID Kursu
     * @param PageNumber Numer strony
     * @return Liczba usunietych wierszy
     */
    public int delete(int UserId, int CourseId, int PageNumber) {
        database = DatabaseManager.getInstance(Core.context());
        String[] selectionArgs = new String[]{ Integer.toString(UserId), Integer.toString(CourseId), Integer.toString(PageNumber) };
        return database.delete("LearnedPagesConfiguration", DbConfig.TableLearnedPagesConfigurationConfig.UserId.name()+"=? AND "+
                DbConfig.TableLearnedPagesConfigurationConfig.CourseId.name()+"=? AND "+ DbConfig.TableLearnedPagesConfigurationConfig.PageNumber.name()+"=?",selectionArgs);
    }

    /**
     * Aktualizacja rekordu w tabeli
     * @param element Konfiguracja strony do podmiany
     * @return true, jeśli zaktualizowano co najmniej jeden wiersz
     */
    public boolean update(LearnedPagesConfigurationEntity element) {
        database = DatabaseManager.getInstance(Core.context());
        String[] selectionArgs = new String[]{ Integer.toString(element.getUserId()), Integer.toString(element.getCourseId()), Integer.toString(element.getPageNumber()) };
        return database.update("LearnedPagesConfiguration", toContentValues(element), DbConfig.TableLearnedPagesConfigurationConfig.UserId.name()+"=? AND "+
                DbConfig.TableLearnedPagesConfigurationConfig.CourseId.name()+"=? AND "+ DbConfig.TableLearnedPagesConfigurationConfig.PageNumber.name()+"=?", selectionArgs)>0;
    }

    /**
     * Pobranie z tabeli obiektów zmodyfikowanych po określonym czasie
     * @param userId Id użytkownika, którego dane mają byc pobrane
     * @param courseId Id kursu, z którego dane mają byc pobrane
     * @param fromDate Data modyfikacji rekordów graniczna
     * @return Liniowa sekwencja obiektów zmodyfikowanych po określonym czasie
     */
    public LinkedList<LearnedPagesConfigurationEntity> getSynchronizables(int userId, int courseId, DateTime fromDate) {
        database = DatabaseManager.getInstance(Core.context());
        String[] selectionArgs = new String[]{ Integer.toString(userId), Integer.toString(courseId), Long.toString(fromDate.getMillis()) };
        Cursor cursor = database.select(
                "LearnedPagesConfiguration",
                null,
                DbConfig.TableLearnedPagesConfigurationConfig.UserId.name()+"=? AND "+ DbConfig.TableLearnedPagesConfigurationConfig.CourseId.name()+"=? AND "+ DbConfig.TableLearnedPagesConfigurationConfig.Modified.name()+" > ?", selectionArgs,
                null,
                null,
                null);

        return loadFromCursor(cursor);
    }

    /**
     * Wybór wszystkich rekordów
     */
    public LinkedList<LearnedPagesConfigurationEntity> select() {
        database = DatabaseManager.getInstance(Core.context());

        Cursor cursor = database.select("LearnedPagesConfiguration", null, null, null, null, null, null);
        return loadFromCursor(cursor);
    }

    /**
     * Wybór danych dla danego uzytkownika i kursu
     */
    public LinkedList<LearnedPagesConfigurationEntity> select(int userId, int courseId) {
        database = DatabaseManager.getInstance(Core.context());
        String[] selectionArgs = new String[]{ Integer.toString(userId), Integer.toString(courseId) };
        Cursor cursor = database.select("LearnedPagesConfiguration", null,
                DbConfig.TableLearnedPagesConfigurationConfig.UserId.name()+"=? AND "+ DbConfig.TableLearnedPagesConfigurationConfig.CourseId.name()+"=?", selectionArgs,
                null, null, null);
        return loadFromCursor(cursor);
    }

    /**
     * Pobranie pojedynczej strony
     * @param userId id uzytkownika
     * @param courseId Id kursu
     * @param pageNumber Pozycja strony w kursie
     */
    public LearnedPagesConfigurationEntity select(int userId, int courseId, int pageNumber) {
        database = DatabaseManager.getInstance(Core.context());
        String[] selectionArgs = new String[]{ Integer.toString(userId), Integer.toString(courseId), Integer.toString(pageNumber) };
        Cursor cursor = database.select("LearnedPagesConfiguration", null,
                DbConfig.TableLearnedPagesConfigurationConfig.UserId.name()+"=? AND "+ DbConfig.TableLearnedPagesConfigurationConfig.CourseId.name()+"=? AND "+ DbConfig.TableLearnedPagesConfigurationConfig.PageNumber.name()+"=?", selectionArgs,
                null, null, null);
        return loadFromCursorUnique(cursor);
    }
}
