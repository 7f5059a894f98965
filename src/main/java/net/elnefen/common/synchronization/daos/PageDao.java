package net.elnefen.common.synchronization.daos;

import net.elnefen.common.synchronization.model.SynchronizablePage;

/**
 * The DAO interface of the Page Synchronizable object
 */
public interface PageDao extends SynchronizableDao<SynchronizablePage> {

}
