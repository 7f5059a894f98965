package net.elnefen.common.synchronization.daos;

import net.elnefen.common.synchronization.model.SynchronizableTree;

/**
 * The DAO interface of the Tree Synchronizable object
 */
public interface TreeDao extends SynchronizableDao<SynchronizableTree> {

}
