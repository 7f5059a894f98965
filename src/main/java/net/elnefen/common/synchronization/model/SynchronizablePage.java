/*
 * Contract for one numbered page of a course: name, type, content type, level, keywords and tag
 * strings, a disabled flag and an int lockedBy value, together with the inherited modification
 * date.
 */
package net.elnefen.common.synchronization.model;

public interface SynchronizablePage extends Synchronizable {

    String getContentType();

    String getCourseId();

    String getKeywords();

    String getLevel();

    int getLockedBy();

    String getName();

    int getNumber();

    String getTag();

    String getType();

    boolean isDisabled();

    void setContentType(String contentType);

    void setCourseId(String courseId);

    void setDisabled(boolean disabled);

    void setKeywords(String keywords);

    void setLevel(String level);

    void setLockedBy(int lockedBy);

    void setName(String name);

    void setNumber(int number);

    void setTag(String tag);

    void setType(String type);
}
