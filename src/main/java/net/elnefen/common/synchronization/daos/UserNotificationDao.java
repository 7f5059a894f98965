package net.elnefen.common.synchronization.daos;

import net.elnefen.common.synchronization.model.SynchronizableUserNotification;

/**
 * The DAO interface of the UserNotification Synchronizable object
 */

public interface UserNotificationDao extends SynchronizableDao<SynchronizableUserNotification> {

}
