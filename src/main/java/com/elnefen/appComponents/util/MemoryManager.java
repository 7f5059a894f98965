/*
 * choose() builds a fresh map on each call, using the context Core supplies. The "external" key is
 * absent whenever shared storage is missing or read-only or gives no directory, so callers must
 * check for it.
 */
package com.elnefen.appComponents.util;

import android.content.Context;
import android.os.Environment;

import com.elnefen.core.Core;

import java.io.File;
import java.util.HashMap;

/**
 * Finds the storage roots the app may keep its course files under.
 */
public class MemoryManager {

    /**
     * Returns the app's root directories by kind: "internal" (private files dir, always present)
     * and "external" (app-specific dir on shared storage, present only while that storage is
     * mounted writable).
     */
    public HashMap<String, String> choose() {
        Context context = Core.context();
        HashMap<String, String> paths = new HashMap<>();

        paths.put("internal", context.getFilesDir().getPath());

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalFilesDir can still return null after the mounted check passes, so both
            // tests are needed.
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                paths.put("external", external.getPath());
            }
        }
        return paths;
    }
}
