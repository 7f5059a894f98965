/*
 * Contract storing a content string for one course page, plus the inherited modification date.
 */
package net.elnefen.common.synchronization.model;

public interface SynchronizablePageInteraction extends Synchronizable {

    String getContent();

    String getCourseId();

    int getPageNumber();

    void setContent(String content);

    void setCourseId(String courseId);

    void setPageNumber(int pageNumber);
}
