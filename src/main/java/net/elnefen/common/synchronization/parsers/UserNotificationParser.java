/*
 * Creates a UserNotification from each user-notification element's disabled flag, modified time
 * and notification id, and returns it when the element closes. Character data is ignored and no
 * course guid is attached.
 */
package net.elnefen.common.synchronization.parsers;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.Synchronizable;
import net.elnefen.common.synchronization.model.UserNotification;

import org.xml.sax.Attributes;

public class UserNotificationParser extends SynchronizationCourseParser {
	
	private UserNotification userNotification;

	public UserNotificationParser(SynchronizationContext context) {
		super(context);
	}

	@Override
	protected Synchronizable finishElement(String qName) {
		if ("user-notification".equals(qName)) {
			return userNotification;
		}
		return null;
	}

	@Override
	protected void handleStartTag(String qName, Attributes attributes) {
		if ("user-notification".equals(qName)) {
			userNotification = new UserNotification();
			// An absent disabled attribute becomes false, an absent notification-id becomes null,
			// and an absent modified becomes a null date.
			userNotification.setDisabled(parseBoolean(attributes.getValue("disabled")));
			userNotification.setModified(parseDateTime(attributes.getValue("modified")));
			userNotification.setNotificationId(parseInteger(attributes.getValue("notification-id")));
		}
	}

	@Override
	protected void handleCharacters(char[] ch, int start, int length) {}
}
