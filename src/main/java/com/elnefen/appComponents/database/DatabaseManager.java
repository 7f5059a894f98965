/*
 * Callers reach the helper only through getInstance, since the constructor is private. The getter
 * is synchronized, so two threads asking on first use cannot each build a helper.
 */
package com.elnefen.appComponents.database;

import android.content.Context;

/**
 * The one concrete database helper. Schema creation, migration and the select/insert/update/delete
 * wrappers all live in DMO; this class only makes sure the process holds a single helper.
 */
public class DatabaseManager extends DMO {
    private static DatabaseManager instance;

    private final Context appContext;

    private DatabaseManager(Context appContext) {
        super(appContext);
        this.appContext = appContext;
    }

    /**
     * Returns the shared helper, creating it (and so opening or creating the database) on the first
     * call. Activities and services may pass themselves, so the application context is kept to
     * avoid holding on to them. A helper made for another Application object (a new process image,
     * as under test runners) is closed and replaced, so the shared connection never outlives the
     * application it was opened for.
     */
    public static synchronized DatabaseManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        // The check is by identity. The same Application object keeps the current helper, and any
        // other one closes it and builds a new one. Closing comes first, so the old helper is
        // released before its replacement opens.
        if (instance == null || instance.appContext != app) {
            if (instance != null) {
                instance.close();
            }
            instance = new DatabaseManager(app);
        }
        return instance;
    }
}
