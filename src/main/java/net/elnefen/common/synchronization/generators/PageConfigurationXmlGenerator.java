/*
 * Writes one page configuration as a learned-page-configuration element. It has page number,
 * modification time and removed flag attributes, and an exercise-config child that holds the
 * configuration text.
 */
package net.elnefen.common.synchronization.generators;

import javax.xml.transform.sax.TransformerHandler;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.SynchronizablePageConfiguration;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class PageConfigurationXmlGenerator extends AbstractSynchronizableXmlGenerator {
    private SynchronizablePageConfiguration configuration;

    public PageConfigurationXmlGenerator(SynchronizationContext context, SynchronizablePageConfiguration configuration) {
        super(context);
        this.configuration = configuration;
    }

    /**
     * The exercise-config child is written every time, even when the text is null, so the element
     * always has exactly one child.
     */
    private void addSubElements(TransformerHandler th) throws SAXException {
        th.startElement("", "", "exercise-config", null);
        addTagContent(th, configuration.getConfiguration());
        th.endElement("", "", "exercise-config");

    }

    /**
     * Emits the text in a single characters event and adds nothing for null.
     */
    private void addTagContent(TransformerHandler th, String content) throws SAXException {
        if (content != null) {
            char[] buf = content.toCharArray();
            th.characters(buf, 0, buf.length);
        }
    }

    private AttributesImpl generateAttributesList(SynchronizablePageConfiguration content) {
        AttributesImpl list = new AttributesImpl();
        list.addAttribute("", "", "page-number", "", (content.getPageNumber() + ""));
        list.addAttribute("", "", "modified", "", (dateToServerUtcString(content.getModified())));
        // The removed flag is always written, as true or false, unlike the note element, which
        // carries it only when true.
        list.addAttribute("", "", "removed", "", String.valueOf(content.isRemoved()));
        return list;
    }

    @Override
    public void generate(TransformerHandler th) throws SAXException {
        th.startElement("", "", "learned-page-configuration", generateAttributesList(configuration));
        addSubElements(th);
        th.endElement("", "", "learned-page-configuration");
    }
}
