/*
 * Contract for a note media item carrying a page number, a sticker id and a number, described by
 * extension, long size, hash and a removed flag, plus the modification date.
 */
package net.elnefen.common.synchronization.model;

public interface SynchronizableNoteMedia extends Synchronizable {

    String getExtension();

    String getHash();

    int getNumber();

    int getPageNumber();

    long getSize();

    int getStickerId();

    boolean isRemoved();

    void setExtension(String extension);

    void setHash(String hash);

    void setNumber(int number);

    void setPageNumber(int pageNumber);

    void setRemoved(boolean removed);

    void setSize(long size);

    void setStickerId(int stickerId);
}
