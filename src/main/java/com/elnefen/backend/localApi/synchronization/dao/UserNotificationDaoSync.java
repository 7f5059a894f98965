/*
 * Fills the synchronization library's UserNotificationDao with no storage behind it: reads report
 * nothing and writes are dropped.
 */
package com.elnefen.backend.localApi.synchronization.dao;

import java.util.Date;
import java.util.List;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.daos.UserNotificationDao;
import net.elnefen.common.synchronization.model.SynchronizableUserNotification;

public class UserNotificationDaoSync implements UserNotificationDao {
    @Override
    public List<SynchronizableUserNotification> getSynchronizables(Date since, SynchronizationContext context) {
        // null stands for no changed notifications, as the tree DAOs return when nothing changed.
        return null;
    }

    @Override
    public void add(SynchronizableUserNotification tree, SynchronizationContext context) {
        // NOP
    }

    @Override
    public SynchronizableUserNotification getLocal(SynchronizableUserNotification remote, SynchronizationContext context) {
        // Every remote notification is reported as having no local copy.
        return null;
    }

    @Override
    public void update(SynchronizableUserNotification tree, SynchronizationContext context) {
        // NOP
    }
}
