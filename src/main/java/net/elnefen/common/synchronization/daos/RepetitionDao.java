package net.elnefen.common.synchronization.daos;

import net.elnefen.common.synchronization.model.SynchronizableRepetition;

/**
 * The DAO interface of the Repetition Synchronizable object
 */
public interface RepetitionDao extends SynchronizableDao<SynchronizableRepetition> {

}
