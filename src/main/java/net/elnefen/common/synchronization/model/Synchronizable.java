package net.elnefen.common.synchronization.model;

import java.util.Date;

/**
 * Every object that needs to be synchronized should have date of last modification set
 */
public interface Synchronizable {

    /**
     * May be null on a newly built SynchronizableData until set.
     */
    Date getModified();

    void setModified(Date modified);
}
