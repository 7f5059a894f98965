package net.elnefen.common.synchronization.model;

/**
 * Per-user enable or disable state for a notification.
 */
public interface SynchronizableUserNotification extends Synchronizable {

    boolean getDisabled();

    int getNotificationId();

    int getUserId();

    void setDisabled(boolean disabled);

    void setNotificationId(int notificationId);

    void setUserId(int userId);
}
