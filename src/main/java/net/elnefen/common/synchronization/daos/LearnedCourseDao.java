package net.elnefen.common.synchronization.daos;

import net.elnefen.common.synchronization.model.SynchronizableLearnedCourse;

/**
 * The DAO interface of the LearnedCourse Synchronizable object
 */
public interface LearnedCourseDao extends
        SynchronizableDao<SynchronizableLearnedCourse> {

}
