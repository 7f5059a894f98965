/*
 * Keeps app statistics in the UserStats table: BootCounter, CrashCounter and a ShouldAskForDialog
 * flag. select reads the table into one entity and update overwrites it. Nothing in this class
 * inserts a row, so one must already exist for update to store anything.
 */
package com.elnefen.backend.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.elnefen.appComponents.database.DatabaseConnection;
import com.elnefen.appComponents.database.DatabaseManager;
import com.elnefen.appComponents.database.DbConfig;
import com.elnefen.backend.model.table.userStats.UserStatsEntity;
import com.elnefen.core.Core;

public class UserStatsDao extends DatabaseConnection {

    /**
     * Copies each row into the same entity, so with several rows the last one wins and with none
     * the entity keeps its defaults; the flag reads as true for any stored value above 0.
     */
    private UserStatsEntity loadFromCursor(Cursor cursor) {
        UserStatsEntity userStatsEntity = new UserStatsEntity();

        while (cursor.moveToNext()) {
            userStatsEntity.setBootCounter(cursor.getInt(cursor.getColumnIndex(DbConfig.TableUserStats.BootCounter.name())));
            userStatsEntity.setCrashCounter(cursor.getInt(cursor.getColumnIndex(DbConfig.TableUserStats.CrashCounter.name())));
            userStatsEntity.setShouldAskForDialog(cursor.getInt(cursor.getColumnIndex((DbConfig.TableUserStats.ShouldAskForDialog.name()))) > 0);
        }

        cursor.close();

        return userStatsEntity;
    }

    private ContentValues toContentValues(UserStatsEntity userStatsEntity) {
        ContentValues values = new ContentValues();
        values.put(DbConfig.TableUserStats.BootCounter.name(), userStatsEntity.getBootCounter());
        values.put(DbConfig.TableUserStats.CrashCounter.name(), userStatsEntity.getCrashCounter());
        // The flag goes in as a Boolean, which SQLite stores as 1 or 0, matching the > 0 check on
        // read.
        values.put(DbConfig.TableUserStats.ShouldAskForDialog.name(), userStatsEntity.shouldAskForDialog());
        return values;
    }

    public UserStatsEntity select() {
        database = DatabaseManager.getInstance(Core.context());
        Cursor cursor = database.select("UserStats", null, null, null, null, null, null);
        return loadFromCursor(cursor);
    }

    /**
     * No where clause is passed, so every row of UserStats is overwritten; on an empty table
     * nothing is written and false is returned.
     */
    public boolean update(UserStatsEntity userStatsEntity) {
        database = DatabaseManager.getInstance(Core.context());
        int result = database.update("UserStats", toContentValues(userStatsEntity),
            null, null);

        return result > 0;
    }

}
