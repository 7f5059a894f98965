/*
 * Contract for a drill entry tied to a course page and a date, with a counter and a done flag
 * besides the modification date.
 */
package net.elnefen.common.synchronization.model;

import java.util.Date;

public interface SynchronizableDrill extends Synchronizable {

    int getCounter();

    String getCourseId();

    Date getDate();

    int getPageNumber();

    boolean isDone();

    void setCounter(int counter);

    void setCourseId(String courseId);

    void setDate(Date date);

    void setDone(boolean done);

    void setPageNumber(int pageNumber);
}
