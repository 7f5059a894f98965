package net.elnefen.common.synchronization.daos;

import net.elnefen.common.synchronization.model.SynchronizableFile;

/**
 * The DAO interface of the File Synchronizable object
 */
public interface FileDao extends SynchronizableDao<SynchronizableFile> {

}
