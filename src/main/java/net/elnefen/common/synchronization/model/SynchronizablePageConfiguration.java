/*
 * Contract for a configuration string per user and page, with a removed flag; unlike the other
 * course-bound contracts here, its course id is an int rather than a String.
 */
package net.elnefen.common.synchronization.model;

public interface SynchronizablePageConfiguration extends Synchronizable {

    String getConfiguration();

    int getCourseId();

    int getPageNumber();

    int getUserId();

    boolean isRemoved();

    void setConfiguration(String configuration);

    void setCourseId(int courseId);

    void setPageNumber(int pageNumber);

    void setRemoved(boolean removed);

    void setUserId(int userId);
}
