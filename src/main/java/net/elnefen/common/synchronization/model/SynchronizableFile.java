/*
 * Contract for a media file attached to a course page, described by media id, type, extension, a
 * long size, a hash and a URL, with a removed flag and the inherited modification date.
 */
package net.elnefen.common.synchronization.model;

public interface SynchronizableFile extends Synchronizable {

    String getCourseId();

    String getExtension();

    String getHash();

    String getMediaId();

    int getPageNumber();

    long getSize();

    String getType();

    String getUrl();

    boolean isRemoved();

    void setCourseId(String courseId);

    void setExtension(String extension);

    void setHash(String hash);

    void setMediaId(String mediaId);

    void setPageNumber(int pageNumber);

    void setRemoved(boolean removed);

    void setSize(long size);

    void setType(String type);

    void setUrl(String url);
}
