package net.elnefen.common.synchronization.daos;

import net.elnefen.common.synchronization.model.SynchronizableNote;

/**
 * The DAO interface of the Note Synchronizable object
 */
public interface NoteDao extends SynchronizableDao<SynchronizableNote> {

}
