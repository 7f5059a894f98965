/*
 * Contract linking a course and page number to a date, plus the inherited modification date.
 */
package net.elnefen.common.synchronization.model;

import java.util.Date;

public interface SynchronizableLearnedPage extends Synchronizable {

    String getCourseId();

    Date getDate();

    int getPageNumber();

    void setCourseId(String courseId);

    void setDate(Date date);

    void setPageNumber(int pageNumber);
}
