/*
 * Wipes locally held user state. deleteSession first obtains the activity component and injects
 * webViewActivity into this object, which clearCookies and clearSharedPrefs need. It then clears
 * cookies on the UI thread, empties every SQLite table except Endpoint, deletes the files in the
 * external "courses" directory, and deletes the shared-preference files.
 */
package com.elnefen.backend.localApi.sessions;

import android.content.pm.PackageManager;
import android.database.Cursor;
import android.util.Log;
import android.webkit.CookieManager;

import com.elnefen.appComponents.database.DMO;
import com.elnefen.appComponents.providers.BaseActivityComponent;
import com.elnefen.core.Core;
import com.elnefen.uiContainer.ui.webAppContainer.WebViewActivity;

import java.io.File;

import javax.inject.Inject;

public class SessionUtil {
    @Inject
    WebViewActivity webViewActivity;


    /**
     * Runs on the UI thread. removeAllCookies gets no callback, and flush writes the cleared
     * cookie store to storage. startSession(null) runs only when an activity was injected.
     */
    private void resetWebSession() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
        if (webViewActivity != null) {
            webViewActivity.startSession(null);
        }
    }

    private void clearCookies() {
        // The reset is posted and not awaited, so the cookie removal may finish after the database
        // and file steps have already run.
        webViewActivity.runOnUiThread(this::resetWebSession);
    }

    private void clearDb() {

        // Lists every table in sqlite_master. Each one is emptied with a null where clause, which
        // removes all rows but keeps the schema. Rows in Endpoint survive.
        Cursor c = DMO.db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);

        if (c.moveToFirst()) {
            while (!c.isAfterLast()) {
                String tableName = c.getString(0);
                if (!tableName.equals("Endpoint")) {
                    DMO.db.delete(tableName, null, null);
                }
                c.moveToNext();
            }
        }
        c.close();

    }

    private void clearFiles() {
        try {
            // If getExternalFilesDir returns null, toString throws and the catch logs it. Only
            // direct children are deleted: File.delete does not remove a non-empty subdirectory,
            // and its result is ignored.
            String dataPath = Core.context().getExternalFilesDir("courses").toString() + "/";
            File dir = new File(dataPath);
            String[] children = dir.list();
            if (children != null) {
                for (String aChildren : children) {
                    new File(dir, aChildren).delete();
                }
            }
        } catch (Exception e) {
            Log.e("clearFiles", e.getMessage());
        }

    }

    private void clearSharedPrefs() {

        try {

            PackageManager PM = webViewActivity.getPackageManager();
            String PN = webViewActivity.getPackageName();
            // Builds the shared_prefs path under the app's data directory. If that directory is
            // missing, listFiles returns null and the loop's exception ends in the catch.
            String SD = PM.getPackageInfo(PN, 0).applicationInfo.dataDir;
            File dir = new File(SD + "/shared_prefs");
            File[] children = dir.listFiles();
            for (File aChildren : children) {
                aChildren.delete();
            }
        } catch (Exception e) {
            Log.e("clearPrefs", e.getMessage());
        }
    }

    public void deleteSession() {

        BaseActivityComponent component = WebViewActivity.provideBaseActivity();

        // With no component nothing is injected, so the method returns before clearing anything.
        if (component == null) return;

        // Fills webViewActivity, which clearCookies dereferences directly.
        component.into(this);

        clearCookies();
        clearDb();
        clearFiles();
        clearSharedPrefs();
    }
}
