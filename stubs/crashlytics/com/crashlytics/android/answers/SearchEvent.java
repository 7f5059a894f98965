// Stand-in for Answers' SearchEvent (served by no registry): a search query event.
package com.crashlytics.android.answers;

public class SearchEvent {
    String query;

    public SearchEvent putQuery(String query) {
        this.query = query;
        return this;
    }
}
