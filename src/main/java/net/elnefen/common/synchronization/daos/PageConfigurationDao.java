package net.elnefen.common.synchronization.daos;

import net.elnefen.common.synchronization.model.SynchronizablePageConfiguration;

/**
 * The DAO interface of the PageConfiguration Synchronizable object
 */
public interface PageConfigurationDao extends
        SynchronizableDao<SynchronizablePageConfiguration> {

}
