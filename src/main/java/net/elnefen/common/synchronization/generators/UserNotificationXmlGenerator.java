/*
 * Writes one user notification as an empty "user-notification" SAX element. Its notification id,
 * modification time in server UTC form and disabled value are written as attributes. generate
 * opens and immediately closes the element on the caller's handler.
 */
package net.elnefen.common.synchronization.generators;

import javax.xml.transform.sax.TransformerHandler;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.SynchronizableUserNotification;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class UserNotificationXmlGenerator extends AbstractSynchronizableXmlGenerator {

	private SynchronizableUserNotification userNotification;

	/**
	 * The notification is kept as given and read only when generate runs, so changes made to it
	 * before then show up in the output.
	 */
	public UserNotificationXmlGenerator(SynchronizationContext context, SynchronizableUserNotification userNotification) {
		super(context);
		this.userNotification = userNotification;
	}

	private AttributesImpl generateAttributesList(SynchronizableUserNotification userNotification) {
		AttributesImpl atts = new AttributesImpl();
		atts.addAttribute("", "", "notification-id", "", userNotification.getNotificationId() + "");
		atts.addAttribute("", "", "modified", "", dateToServerUtcString(userNotification.getModified()) + "");
		atts.addAttribute("", "", "disabled", "", userNotification.getDisabled() + "");
		return atts;
	}

	@Override
	public void generate(TransformerHandler handler) throws SAXException {
		handler.startElement("", "", "user-notification", generateAttributesList(userNotification));
		handler.endElement("", "", "user-notification");
	}
}
