/*
 * Writes one calendar day as a single empty calendar-day element through a SAX TransformerHandler,
 * with its modification time, disabled flag and date as attributes. The modification time goes
 * through the inherited server UTC conversion, and the date goes through the plain date formatter.
 */
package net.elnefen.common.synchronization.generators;

import javax.xml.transform.sax.TransformerHandler;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.SynchronizableCalendarDay;
import net.elnefen.common.synchronization.utils.SynchronizationDateUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class CalendarDayXmlGenerator extends AbstractSynchronizableXmlGenerator {
    private SynchronizableCalendarDay calendarDay;

    public CalendarDayXmlGenerator(SynchronizationContext context, SynchronizableCalendarDay calendarDay) {
        super(context);
        this.calendarDay = calendarDay;
    }

    private Attributes attributes(TransformerHandler th) {
        AttributesImpl attributes = new AttributesImpl();
        setAttribute(attributes, "modified", dateToServerUtcString(calendarDay.getModified()));
        setAttribute(attributes, "disabled", String.valueOf(calendarDay.isDisabled()));
        setAttribute(attributes, "date", SynchronizationDateUtils.dateToString(calendarDay.getDate()));
        return attributes;
    }

    /**
     * Adds the attribute only when the value is non-null, so a missing value drops the attribute
     * instead of writing an empty one. The namespace URI and local name stay empty, and only the
     * qualified name is used.
     */
    private void setAttribute(AttributesImpl attributes, String name, Object value) {
        if (value != null) {
            attributes.addAttribute("", "", name, "", value.toString());
        }
    }

    @Override
    public void generate(TransformerHandler th) throws SAXException {
        th.startElement("", "", "calendar-day", attributes(th));
        th.endElement("", "", "calendar-day");
    }
}
