/*
 * Persists the selected Endpoints value as one row in the Endpoint table and reads it back. insert
 * always writes id 1, so insertOrReplace overwrites the previous choice instead of adding rows,
 * and the value is stored as the enum ordinal.
 */
package com.elnefen.backend.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import com.elnefen.appComponents.database.DatabaseConnection;
import com.elnefen.appComponents.database.DatabaseManager;
import com.elnefen.appComponents.util.endpoints.Endpoints;
import com.elnefen.core.Core;

import timber.log.Timber;

public class EndpointDao extends DatabaseConnection {

    private void delete() {
        database = DatabaseManager.getInstance(Core.context());
        database.delete("Endpoint", null, null);
    }

    private void insert(Endpoints endpoint) {
        database = DatabaseManager.getInstance(Core.context());
        ContentValues values = new ContentValues();
        // The fixed id keeps the table at one row.
        values.put("id", 1);
        values.put("value", endpoint.ordinal());
        try {
            database.insertOrReplace("Endpoint", values);
        } catch (SQLiteConstraintException e) {
            // Constraint failures are logged and swallowed, so the caller gets no sign that the
            // write failed.
            Timber.e(e);
        }
    }

    public void insertOrUpdate(Endpoints endpoint) {
        insert(endpoint);
    }

    public Endpoints select() throws Exception {
        database = DatabaseManager.getInstance(Core.context());
        Cursor cursor = database.rawQuery("SELECT * FROM Endpoint;", null);
        try {
            if (cursor.moveToNext()) {
                // Column 1 is the second column of SELECT * and is read as the value; an ordinal
                // outside Endpoints throws ArrayIndexOutOfBoundsException.
                Integer value = cursor.getInt(1);
                return Endpoints.values()[value];
            }
            // An empty table is reported as a bare Exception, so callers must handle the case
            // where no endpoint is stored.
            throw new Exception();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
