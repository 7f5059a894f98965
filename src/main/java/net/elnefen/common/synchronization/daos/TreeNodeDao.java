package net.elnefen.common.synchronization.daos;

import net.elnefen.common.synchronization.model.SynchronizableTreeNode;

/**
 * The DAO interface of the TreeNode Synchronizable object
 */
public interface TreeNodeDao extends SynchronizableDao<SynchronizableTreeNode> {

}
