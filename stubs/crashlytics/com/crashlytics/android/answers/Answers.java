// Stand-in for Answers analytics (served by no registry): events go to the device log, not to a server.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", event.toString());
    }

    public void logSearch(SearchEvent event) {
        Log.i("Answers", "search: " + event.query);
    }
}
