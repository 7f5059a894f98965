/*
 * Contract for a text note on one course page, with a removed flag and the inherited modification
 * date.
 */
package net.elnefen.common.synchronization.model;

public interface SynchronizableNote extends Synchronizable {

    String getContent();

    String getCourseId();

    int getPageNumber();

    boolean isRemoved();

    void setContent(String content);

    void setCourseId(String courseId);

    void setPageNumber(int pageNumber);

    void setRemoved(boolean removed);
}
