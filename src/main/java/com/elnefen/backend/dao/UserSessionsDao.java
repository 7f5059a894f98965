/*
 * Stores user session rows in the UserSessions table, keyed by a string Id, and maps them to and
 * from entities through loadFromCursor and toContentValues. Quality is kept as an integer through
 * QualityType.toInt on write and QualityType.fromInt on read. insert falls back to update when the
 * insert throws, so callers can write a session without first checking whether it exists.
 */
package com.elnefen.backend.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.elnefen.appComponents.database.DatabaseConnection;
import com.elnefen.appComponents.database.DatabaseManager;
import com.elnefen.appComponents.database.DbConfig;
import com.elnefen.backend.localApi.api.download.model.QualityType;
import com.elnefen.backend.model.table.user.UserSessionsEntity;
import com.elnefen.core.Core;

import java.util.LinkedList;

public class UserSessionsDao extends DatabaseConnection {
    /**
     * Maps each row to an entity and closes the cursor; an empty table gives an empty list.
     */
    private LinkedList<UserSessionsEntity> loadFromCursor(Cursor c) {
        LinkedList<UserSessionsEntity> result = new LinkedList<UserSessionsEntity>();

        while (c.moveToNext()) {
            UserSessionsEntity uLE = new UserSessionsEntity();

            uLE.setId(c.getString(c.getColumnIndex(DbConfig.TableUserSessionsConfig.Id.name())));
            uLE.setUserId(c.getInt(c.getColumnIndex(DbConfig.TableUserSessionsConfig.UserId.name())));
            uLE.setLogin(c.getString(c.getColumnIndex(DbConfig.TableUserSessionsConfig.Login.name())));
            uLE.setEmail(c.getString(c.getColumnIndex(DbConfig.TableUserSessionsConfig.Email.name())));
            // The stored integer comes from getQuality().toInt() in toContentValues and is turned
            // back into a QualityType here.
            uLE.setQuality(QualityType.fromInt(
                c.getInt(c.getColumnIndex(DbConfig.TableUserSessionsConfig.Quality.name())))
            );

            result.add(uLE);
        }

        c.close();

        return result;
    }

    private ContentValues toContentValues(UserSessionsEntity uLE) {
        ContentValues cv = new ContentValues();

        cv.put(DbConfig.TableUserSessionsConfig.Id.name(), uLE.getId());
        cv.put(DbConfig.TableUserSessionsConfig.UserId.name(), uLE.getUserId());
        cv.put(DbConfig.TableUserSessionsConfig.Login.name(), uLE.getLogin());
        cv.put(DbConfig.TableUserSessionsConfig.Email.name(), uLE.getEmail());
        // getQuality() must be non-null, since toInt is called on it.
        cv.put(DbConfig.TableUserSessionsConfig.Quality.name(), uLE.getQuality().toInt());

        return cv;
    }

    /**
     * Returns the new row id from database.insert. If the insert throws, the row with the same Id
     * is updated instead, and 0 is returned whatever the update does.
     */
    public long insert(UserSessionsEntity uSE){
        long row = 0;
        try {
            database = DatabaseManager.getInstance(Core.context());
            row = database.insert("UserSessions", toContentValues(uSE));
        } catch (Exception e) {
            update(uSE);
        }
        return row;
    }

    public LinkedList<UserSessionsEntity> select(){
        database = DatabaseManager.getInstance(Core.context());
        Cursor c = database.select(
                "UserSessions",
                null,
                null,
                null,
                null,
                null,
                null);
        return loadFromCursor(c);
    }

    /**
     * Looks up sessions whose Id equals sessionId; an unknown id gives an empty list.
     */
    public LinkedList<UserSessionsEntity> select(String sessionId){
        database = DatabaseManager.getInstance(Core.context());
        String whereClause = "Id=?";
        String[] whereArgs = { sessionId };
        Cursor c = database.select(
                "UserSessions",
                null,
                whereClause,
                whereArgs,
                null,
                null,
                null);
        return loadFromCursor(c);
    }

    /**
     * Rewrites every column of the row with the entity's Id; returns true when at least one row
     * changed.
     */
    public boolean update(UserSessionsEntity uSE){
        database = DatabaseManager.getInstance(Core.context());

        String whereClause = "Id=?";
        String[] whereArgs = { uSE.getId() };

        return database.update(
            "UserSessions",
                toContentValues(uSE),
                whereClause,
                whereArgs) > 0;
    }

    /**
     * Deletes the session whose Id text equals uid written in decimal, so 42 matches Id "42";
     * returns the deleted count from database.delete.
     */
    public int delete(int uid){
        database = DatabaseManager.getInstance(Core.context());
        String whereClause = "Id=?";
        String[] whereArgs = { Integer.toString(uid) };

        return database.delete("UserSessions", whereClause, whereArgs);
    }

    /**
     * With no where clause, every session row is removed.
     */
    public int delete() {
        database = DatabaseManager.getInstance(Core.context());
        return database.delete("UserSessions", null, null);
    }
}
