/*
 * Holds a course-membership feed: a map from course guid to whether the user owns it, the server's
 * date, and the millisecond gap between that date and the device clock.
 */
package com.elnefen.backend.localApi.synchronization.model;

import com.elnefen.appComponents.util.ISO8601;

import java.util.HashMap;

import org.joda.time.DateTime;
import org.joda.time.Duration;

public class Guids {
    // Class handles storing of the Guid lists and info about server date
    private final HashMap<String, Boolean> guidsMembershipMap;
    private final DateTime                 date;
    private int offset;


    public void addGuid(String guid, Boolean isOwner) {
        guidsMembershipMap.put(guid, isOwner);
    }

    public DateTime getDate() {
        return date;
    }

    public HashMap<String, Boolean> getGuidsMap() {
        return guidsMembershipMap;
    }

    public Guids(String dateUTC) {
        this.guidsMembershipMap = new HashMap<>();
        this.date = ISO8601.convertISO8601ToDate(dateUTC);
        DateTime now = new DateTime();
        // Duration from now to the server date is positive when the server is ahead, e.g. server
        // 10:00:05 against device 10:00:00 gives 5000.
        this.offset = (int) (new Duration(now, this.date)).getMillis();
    }

    public int getOffset() {
        return offset;
    }
}
