/*
 * Base implementation of Synchronizable that keeps the modification date in one field;
 * RepetitionHistory, TreeNode and UserNotification extend it.
 */
package net.elnefen.common.synchronization.model;

import java.util.Date;

public class SynchronizableData implements Synchronizable {

    /**
     * Null until set, and held by reference: the accessors neither copy nor check the Date.
     */
    private Date modified;

    public Date getModified() {
        return modified;
    }

    public void setModified(Date modified) {
        this.modified = modified;
    }
}
