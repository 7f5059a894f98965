package net.elnefen.common.synchronization.daos;

import net.elnefen.common.synchronization.model.SynchronizableRepetitionHistory;

/**
 * The DAO interface of the RepetitionHistory Synchronizable object
 */
public interface RepetitionHistoryDao extends SynchronizableDao<SynchronizableRepetitionHistory> {

}
