/*
 * XML names for a user-notification element, identified by user id and notification id, with a
 * 0-or-1 disabled flag.
 */
package net.elnefen.common.synchronization.utils;

public class SynchronizableUserNotificationXmlElements {
	
	public static final String TAG_USER_NOTIFICATION = "user-notification";

	/**
	 * character data attribute (double-quoted)
	 */
	public static final String ATTR_USER_ID = "user-id";
	
	/**
	 * integer attribute
	 */
	public static final String ATTR_NOTIFICATION_ID = "notification-id";
	
	/**
	 * integer attribute (0 or 1)
	 */
	public static final String ATTR_DISABLED = "disabled";
	
	/**
	 * Modification-time attribute, spelled the same as in the other element classes.
	 */
	public static final String ATTR_MODIFIED = "modified";
	
}
