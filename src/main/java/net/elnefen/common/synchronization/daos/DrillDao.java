package net.elnefen.common.synchronization.daos;

import net.elnefen.common.synchronization.model.SynchronizableDrill;

/**
 * The DAO interface of the Drill Synchronizable object
 */
public interface DrillDao extends SynchronizableDao<SynchronizableDrill> {

}
