/*
 * Writes one drill record as an empty drill element whose attributes carry the page number,
 * modification time, date, counter and done flag.
 */
package net.elnefen.common.synchronization.generators;

import javax.xml.transform.sax.TransformerHandler;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.SynchronizableDrill;
import net.elnefen.common.synchronization.utils.SynchronizationDateUtils;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class DrillXmlGenerator extends AbstractSynchronizableXmlGenerator {
    private SynchronizableDrill drill;

    public DrillXmlGenerator(SynchronizationContext context, SynchronizableDrill drill) {
        super(context);
        this.drill = drill;
    }

    private AttributesImpl generateAttributesList(SynchronizableDrill content) {
        AttributesImpl list = new AttributesImpl();
        // All five attributes are always added. Numbers and the boolean become text by
        // concatenation, so a counter of 4 with done true gives counter="4" and done="true".
        list.addAttribute("", "", "page-number", "", (content.getPageNumber()+""));
        list.addAttribute("", "", "modified", "", (dateToServerUtcString(content.getModified())));
        // The date uses the plain date formatter, not the offset UTC conversion used for the
        // modification time.
        list.addAttribute("", "", "date", "", SynchronizationDateUtils.dateToString(content.getDate()));
        list.addAttribute("", "", "counter", "", (content.getCounter()+""));
        list.addAttribute("", "", "done", "", (content.isDone()+""));
        return list;
    }

    @Override
    public void generate(TransformerHandler th) throws SAXException {
        th.startElement("", "", "drill", generateAttributesList(drill));
        th.endElement("", "", "drill");
    }
}
