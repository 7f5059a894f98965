/*
 * Reads and writes the Access table, which holds one content string per UserId. Each method first
 * stores the DatabaseManager instance in the inherited database field, then runs a single insert,
 * select or update keyed by user id.
 */
package com.elnefen.backend.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.elnefen.appComponents.database.DatabaseConnection;
import com.elnefen.appComponents.database.DatabaseManager;
import com.elnefen.appComponents.database.DbConfig;
import com.elnefen.backend.model.table.access.AccessEntity;
import com.elnefen.core.Core;

public class AccessDao extends DatabaseConnection {
    private ContentValues toContentValues(AccessEntity model) {
        ContentValues values = new ContentValues();
        values.put(DbConfig.TableAccessConfig.UserId.name(), model.getUserId());
        values.put(DbConfig.TableAccessConfig.Content.name(), model.getContent());
        return values;
    }

    private AccessEntity loadFromCursor(Cursor cursor) {
        AccessEntity access = null;
        // Walks every row, so when several rows match the last one wins, and when none match the
        // method returns null; the cursor is closed in both cases.
        while (cursor.moveToNext()) {
            access = new AccessEntity();

            access.setUserId(cursor.getInt(cursor.getColumnIndex(DbConfig.TableAccessConfig.UserId.name())));
            access.setContent(cursor.getString(cursor.getColumnIndex(DbConfig.TableAccessConfig.Content.name())));
        }
        cursor.close();

        return access;
    }

    public long insert(AccessEntity model) {
        database = DatabaseManager.getInstance(Core.context());
        return database.insert("Access", toContentValues(model));
    }

    public AccessEntity select(int userId) {
        database = DatabaseManager.getInstance(Core.context());
        Cursor cursor = database.select("Access", null,
                "UserId=?",
                new String[]{Integer.toString(userId)}, null, null, null);

        // An empty result gives null rather than an entity with default fields.
        return loadFromCursor(cursor);
    }

    public boolean update(AccessEntity model) {
        database = DatabaseManager.getInstance(Core.context());
        String[] args = new String[]{Integer.toString(model.getUserId())};
        int affected = database.update("Access", toContentValues(model),
                "UserId=?", args);
        // True when at least one row with this UserId changed; false when no row has that UserId.
        return affected > 0;
    }
}
