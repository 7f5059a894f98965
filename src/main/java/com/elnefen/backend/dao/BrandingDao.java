/*
 * Persists per-user branding, an options string and an expiry string, in the Branding table under
 * UserId. Each public method puts the DatabaseManager instance into the inherited database field
 * and runs one statement built from or filtered by the user id. select turns the resulting cursor
 * into an entity through loadFromCursor.
 */
package com.elnefen.backend.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.elnefen.appComponents.database.DatabaseConnection;
import com.elnefen.appComponents.database.DatabaseManager;
import com.elnefen.appComponents.database.DbConfig;
import com.elnefen.backend.model.table.brandingEntity.BrandingEntity;
import com.elnefen.core.Core;

public class BrandingDao extends DatabaseConnection {
    public BrandingDao() {
    }

    private ContentValues toContentValues(BrandingEntity model) {
        ContentValues values = new ContentValues();
        values.put(DbConfig.TableBrandingConfig.UserId.name(), model.getUserId());
        values.put(DbConfig.TableBrandingConfig.Options.name(), model.getOptions());
        values.put(DbConfig.TableBrandingConfig.Expires.name(), model.getExpires());

        return values;
    }

    private BrandingEntity loadFromCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        cursor.moveToFirst();
        // On an empty result moveToFirst leaves the cursor after the last row, so this check
        // detects zero matches and returns null.
        if (cursor.isAfterLast()) {
            return null;
        }
        // Only the first matching row is read, even if several rows share the UserId.
        BrandingEntity brandingEntity = new BrandingEntity();
        brandingEntity.setUserId(cursor.getInt(cursor.getColumnIndex(DbConfig.TableBrandingConfig.UserId.name())));
        brandingEntity.setOptions(cursor.getString(cursor.getColumnIndex(DbConfig.TableBrandingConfig.Options.name())));
        brandingEntity.setExpires(cursor.getString(cursor.getColumnIndex(DbConfig.TableBrandingConfig.Expires.name())));
        cursor.close();

        return brandingEntity;
    }

    public int delete(int userId) {
        database = DatabaseManager.getInstance(Core.context());
        String[] args = new String[]{String.valueOf(userId)};
        // Returns how many rows were removed, which is 0 when the user has none.
        return database.delete("Branding", "UserId=?",
                args);
    }

    public long insert(BrandingEntity model) {
        database = DatabaseManager.getInstance(Core.context());
        return database.insert("Branding", toContentValues(model));
    }

    public BrandingEntity select(int userId) {
        database = DatabaseManager.getInstance(Core.context());
        String[] args = new String[]{String.valueOf(userId)};
        Cursor cursor = database.select("Branding", null,
                "UserId=?", args, null, null, null);

        return loadFromCursor(cursor);
    }

    public boolean update(BrandingEntity model) {
        database = DatabaseManager.getInstance(Core.context());
        String[] args = new String[]{String.valueOf(model.getUserId())};
        int affected = database.update("Branding", toContentValues(model),
                "UserId=?", args);
        // Rows are matched by the model's own UserId, so every stored field for that user is
        // overwritten; false when no row matches.
        return affected > 0;
    }
}
