package com.elnefen.appComponents.database;

import com.elnefen.core.Core;

public class DatabaseConnection {
    /**
     * Static, so every connection object shares the instance most recently returned by
     * DatabaseManager.
     */
    protected static DMO database;
    /** The same helper as database, under the name the Kotlin DAOs use. */
    protected DMO connection;

    public DatabaseConnection() {
        database = DatabaseManager.getInstance(Core.context());
        connection = database;
    }
}
