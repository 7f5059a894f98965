package net.elnefen.common.synchronization.daos;

import net.elnefen.common.synchronization.model.SynchronizablePageContent;

/**
 * The DAO interface of the PageContent Synchronizable object
 */
public interface PageContentDao extends SynchronizableDao<SynchronizablePageContent> {

}
