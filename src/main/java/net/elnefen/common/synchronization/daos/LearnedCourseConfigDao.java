package net.elnefen.common.synchronization.daos;

import net.elnefen.common.synchronization.model.SynchronizableCourseConfig;

/**
 * The DAO interface of the LearnedCourseConfig Synchronizable object
 */

public interface LearnedCourseConfigDao extends
        SynchronizableDao<SynchronizableCourseConfig> {

}
