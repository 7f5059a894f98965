/*
 * Contract for a speech setting given by a type and a value for one user and course, with a
 * removed flag and the inherited modification date.
 */
package net.elnefen.common.synchronization.model;

public interface SynchronizableCourseSpeechSettings extends Synchronizable {

    String getCourseId();

    boolean getRemoved();

    String getType();

    int getUserId();

    String getValue();

    void setCourseId(String courseId);

    void setRemoved(boolean removed);

    void setType(String type);

    void setUserId(int userId);

    void setValue(String value);
}
