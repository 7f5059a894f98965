/*
 * Holder for one user's setting on one notification: the user id, the notification id and a
 * disabled flag, each read and written directly, plus the modification date inherited from
 * SynchronizableData.
 */
package net.elnefen.common.synchronization.model;

public class UserNotification extends SynchronizableData implements SynchronizableUserNotification {

    private boolean disabled;
    private int notificationId;
    private int userId;

    /**
     * Every field starts at 0 or false until the setters run.
     */
    public UserNotification() {
    }

    @Override
    public boolean getDisabled() {
        return disabled;
    }

    @Override
    public int getNotificationId() {
        return notificationId;
    }

    @Override
    public int getUserId() {
        return userId;
    }

    @Override
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    @Override
    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    @Override
    public void setUserId(int userId) {
        this.userId = userId;
    }

}
