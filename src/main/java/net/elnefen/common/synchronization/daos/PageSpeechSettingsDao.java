package net.elnefen.common.synchronization.daos;

import net.elnefen.common.synchronization.model.SynchronizablePageSpeechSettings;

/**
 * The DAO interface of the PageSpeechSettings Synchronizable object
 */
public interface PageSpeechSettingsDao extends SynchronizableDao<SynchronizablePageSpeechSettings> {

}
