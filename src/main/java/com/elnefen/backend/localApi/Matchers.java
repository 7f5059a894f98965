/*
 * Builds one process-wide UriMatcher in a static block, so every route is registered once, when
 * the class is first used. Each addURI call gives a method constant as authority, a path pattern
 * and the code to return. match() walks the authority and then the path segments, ignores the
 * query string, and returns that code or NO_MATCH. A code may be registered twice, so a numeric
 * and a text form of a route reach one handler.
 */
package com.elnefen.backend.localApi;

import android.content.UriMatcher;

/**
 * Turns a local request URI into the route code that ApiProcessor switches on. The request URI
 * carries the HTTP method as its authority (http://GET/api/…), so one path can give different
 * codes for different methods. {@code #} stands for a number and {@code *} for any one segment.
 * UriMatcher takes the first child that fits at each level and never goes back, so the routes
 * with a {@code *} segment are added after their siblings.
 */
public final class Matchers {

    /**
     * Authorities are compared exactly, so a request must name its method in upper case as these
     * constants do; "get" would find no route.
     */
    private static final String GET = "GET";
    private static final String POST = "POST";
    private static final String PUT = "PUT";
    private static final String DELETE = "DELETE";
    private static final String PATCH = "PATCH";

    /**
     * match() returns the registered code, or NO_MATCH (-1) when no route fits, for example when a
     * # segment holds letters.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        UriMatcher m = uriMatcher;

        // app, environment and sessions
        m.addURI(GET, "api/log", 1);
        m.addURI(GET, "api/environment", 2);
        // Versioned paths are separate routes with their own codes: api/environment gives 2 and
        // api/v2/environment gives 87.
        m.addURI(GET, "api/v2/environment", 87);
        m.addURI(GET, "api/status", 3);
        m.addURI(GET, "api/sessions", 4);
        // The same path under another method is a separate route: GET, POST and DELETE on
        // api/sessions give 4, 5 and 6.
        m.addURI(POST, "api/sessions", 5);
        m.addURI(DELETE, "api/sessions", 6);
        m.addURI(GET, "api/v2/sessions", 48);
        m.addURI(POST, "api/v2/sessions", 49);
        m.addURI(DELETE, "api/v2/sessions", 50);
        m.addURI(GET, "api/bootstrap", 7);
        m.addURI(GET, "api/mixedRepetitions", 80);
        m.addURI(GET, "apicpz/agreements", 83);
        m.addURI(POST, "apicpz/agreements", 84);

        // codes, stats, mails (v2 paths hold the user id in segment 3)
        m.addURI(POST, "api/v2/users/#/codes", 8);
        m.addURI(GET, "api/users/#/codes", 12);
        m.addURI(GET, "api/v2/users/#/learnStats", 9);
        m.addURI(POST, "api/users/#/mails", 11);
        m.addURI(GET, "api/users/#/stats", 22);
        m.addURI(GET, "api/users/#/learnStats/daily", 71);

        // user data
        m.addURI(GET, "api/users/#/configuration", 23);
        m.addURI(PUT, "api/users/#/configuration/repetitions", 74);
        m.addURI(POST, "api/users/#/configuration/pagesPerDay", 75);
        m.addURI(GET, "api/users/#/accesses", 25);
        m.addURI(GET, "api/users/#/branding", 69);
        m.addURI(GET, "api/users/#/notifications", 81);
        m.addURI(GET, "api/users/#/speechConfiguration", 86);
        // Search input has to travel in the query string, which matching ignores, so this path
        // gives 79 whatever query it carries.
        m.addURI(GET, "api/users/#/dictionary/search", 79);
        m.addURI(GET, "api/users/#/catalog/subscription/prices", 88);
        m.addURI(GET, "api/users/#/catalog/subscription/trial", 89);
        m.addURI(GET, "api/users/#/catalog/subscription/status", 90);
        m.addURI(POST, "api/users/#/memocards", 46);

        // learnt courses
        m.addURI(GET, "api/users/#/learntCourses", 14);
        m.addURI(PUT, "api/users/#/learntCourses", 15);
        m.addURI(DELETE, "api/users/#/learntCourses", 16);
        // A longer path is its own route: learntCourses gives 14, learntCourses/3 gives 17, and an
        // unregistered tail such as learntCourses/3/x gives NO_MATCH.
        m.addURI(GET, "api/users/#/learntCourses/#", 17);
        m.addURI(PUT, "api/users/#/learntCourses/#", 18);
        m.addURI(DELETE, "api/users/#/learntCourses/#", 19);
        m.addURI(GET, "api/users/#/learntCourses/#/newMaterial", 20);
        m.addURI(PUT, "api/users/#/learntCourses/#/trees/#", 68);

        // calendar over all courses
        m.addURI(GET, "api/users/#/courses/calendar/#/#/#", 72);
        m.addURI(GET, "api/users/#/courses/calendar/plan/#/#", 73);
        m.addURI(PUT, "api/users/#/courses/calendar/days/#/#/#", 76);
        m.addURI(DELETE, "api/users/#/courses/calendar/days/#/#/#", 77);

        // one course
        m.addURI(GET, "api/users/#/courses/#/learnStats/#/#/#", 10);
        m.addURI(GET, "api/users/#/courses/#/units", 30);
        m.addURI(GET, "api/users/#/courses/#/calendar/#/#/#", 34);
        m.addURI(GET, "api/users/#/courses/#/repetitions", 35);
        m.addURI(GET, "api/users/#/courses/#/number", 36);
        m.addURI(GET, "api/users/#/courses/#/search", 67);
        m.addURI(GET, "api/users/#/courses/#/download/progress", 37);
        m.addURI(GET, "api/users/#/courses/#/download", 38);
        m.addURI(POST, "api/users/#/courses/#/download", 39);
        m.addURI(DELETE, "api/users/#/courses/#/download", 40);
        m.addURI(PATCH, "api/users/#/courses/#/download", 60);
        m.addURI(GET, "api/users/#/courses/#/synchronization/progress", 41);
        m.addURI(GET, "api/users/#/courses/#/synchronization", 42);
        m.addURI(POST, "api/users/#/courses/#/synchronization", 44);
        m.addURI(GET, "api/users/#/courses/#/prefetch/progress", 57);
        m.addURI(GET, "api/users/#/courses/#/prefetch", 54);
        m.addURI(DELETE, "api/users/#/courses/#/prefetch", 58);
        m.addURI(POST, "api/users/#/courses/#/prefetch/stop", 59);
        m.addURI(PUT, "api/users/#/courses/#/configuration", 70);
        m.addURI(PUT, "api/users/#/courses/#/speechConfiguration", 78);

        // pages of a course
        m.addURI(GET, "api/users/#/courses/#/pages/next", 31);
        m.addURI(GET, "api/users/#/courses/#/pages/#", 32);
        m.addURI(PUT, "api/users/#/courses/#/pages/#", 47);
        m.addURI(DELETE, "api/users/#/courses/#/pages/#", 52);
        // For example, a PUT to api/users/5/courses/12/pages/3/answer gives 21 as each numeric
        // segment passes its # node.
        m.addURI(PUT, "api/users/#/courses/#/pages/#/answer", 21);
        m.addURI(GET, "api/users/#/courses/#/pages/#/files", 56);
        m.addURI(POST, "api/users/#/courses/#/pages/#/files", 51);
        m.addURI(DELETE, "api/users/#/courses/#/pages/#/files", 53);
        m.addURI(DELETE, "api/users/#/courses/#/pages/#/repetition", 61);
        m.addURI(PUT, "api/users/#/courses/#/pages/#/repetition", 62);
        m.addURI(GET, "api/users/#/courses/#/pages/#/notes", 33);
        m.addURI(POST, "api/users/#/courses/#/pages/#/notes", 63);
        m.addURI(PUT, "api/users/#/courses/#/pages/#/notes", 64);
        m.addURI(DELETE, "api/users/#/courses/#/pages/#/notes", 66);
        m.addURI(POST, "api/users/#/courses/#/pages/#/notes/media", 65);

        // a movie page: segment 2 is the course and segment 4 the page, the user is the signed-in one
        m.addURI(GET, "api/courses/#/pages/#/movie", 29);

        // routes with a text segment (course guid, notification id, file name) come last
        m.addURI(POST, "api/v2/users/#/codes/*", 13);
        m.addURI(POST, "api/v2/users/#/codes/*/*", 55);
        m.addURI(POST, "api/users/#/learntCourses/*/reset", 24);
        // Codes 68 here and 70 and 78 below repeat the numeric routes. A course segment that is
        // not all digits fails the # node, falls through to *, and still reaches the same handler.
        m.addURI(PUT, "api/users/#/learntCourses/*/trees/#", 68);
        m.addURI(PUT, "api/users/#/courses/*/configuration", 70);
        m.addURI(PUT, "api/users/#/courses/*/speechConfiguration", 78);
        // Notification ids are text, so only * matches; DELETE on api/users/5/notifications/n1
        // gives 82.
        m.addURI(DELETE, "api/users/#/notifications/*", 82);
        // Takes a number and then exactly one more segment: media/4/a.png gives 85, while
        // media/4/a/b matches nothing.
        m.addURI(GET, "media/#/*", 85);
    }

    /**
     * Private, so the holder of the static table cannot be instantiated from outside.
     */
    private Matchers() {
    }
}
