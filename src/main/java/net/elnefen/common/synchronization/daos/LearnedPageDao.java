package net.elnefen.common.synchronization.daos;

import net.elnefen.common.synchronization.model.SynchronizableLearnedPage;

/**
 * The DAO interface of the LearnedPage Synchronizable object
 */
public interface LearnedPageDao extends SynchronizableDao<SynchronizableLearnedPage> {

}
