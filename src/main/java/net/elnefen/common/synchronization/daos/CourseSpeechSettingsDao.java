package net.elnefen.common.synchronization.daos;

import net.elnefen.common.synchronization.model.SynchronizableCourseSpeechSettings;

/**
 * The DAO interface of the CourseSpeechSettings Synchronizable object
 */
public interface CourseSpeechSettingsDao extends SynchronizableDao<SynchronizableCourseSpeechSettings> {

}
