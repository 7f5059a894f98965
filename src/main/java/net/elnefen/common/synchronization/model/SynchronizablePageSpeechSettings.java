/*
 * Speech setting value for one user, course and page, with a removed flag; unlike the course-level
 * speech settings, it has no type field.
 */
package net.elnefen.common.synchronization.model;

public interface SynchronizablePageSpeechSettings extends Synchronizable {

    String getCourseId();

    int getPageNumber();

    boolean getRemoved();

    int getUserId();

    String getValue();

    void setCourseId(String courseId);

    void setPageNumber(int pageNumber);

    void setRemoved(boolean isRemoved);

    void setUserId(int userId);

    void setValue(String value);
}
