package net.elnefen.common.synchronization.daos;

import net.elnefen.common.synchronization.model.SynchronizableCourse;

/**
 * The DAO interface of the Course Synchronizable object
 */
public interface CourseDao extends SynchronizableDao<SynchronizableCourse> {

}
