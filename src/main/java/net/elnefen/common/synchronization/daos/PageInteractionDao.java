package net.elnefen.common.synchronization.daos;

import net.elnefen.common.synchronization.model.SynchronizablePageInteraction;

/**
 * The DAO interface of the PageInteraction Synchronizable object
 */
public interface PageInteractionDao extends
        SynchronizableDao<SynchronizablePageInteraction> {

}
