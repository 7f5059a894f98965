/*
 * Callback contract whose notify method is handed a Synchronizable object.
 */
package net.elnefen.common.synchronization.model.observers;

import net.elnefen.common.synchronization.model.Synchronizable;

public interface SynchronizableObserver {
    public void notify(Synchronizable synchronizable);
}
