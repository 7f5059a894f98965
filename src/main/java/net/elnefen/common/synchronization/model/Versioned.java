/*
 * Adds an int revision to the Synchronizable modification date for records that carry both.
 */
package net.elnefen.common.synchronization.model;

public interface Versioned extends Synchronizable {

    int getRevision();

    void setRevision(int revision);
}
