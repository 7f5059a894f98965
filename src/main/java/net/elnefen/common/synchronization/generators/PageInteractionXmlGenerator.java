/*
 * Writes one page interaction as a page-interaction element with page number and modification time
 * attributes and a content child that carries the interaction text.
 */
package net.elnefen.common.synchronization.generators;

import javax.xml.transform.sax.TransformerHandler;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.SynchronizablePageInteraction;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class PageInteractionXmlGenerator extends AbstractSynchronizableXmlGenerator {
    private SynchronizablePageInteraction pageInteraction;

    public PageInteractionXmlGenerator(SynchronizationContext context, SynchronizablePageInteraction pageInteraction) {
        super(context);
        this.pageInteraction = pageInteraction;
    }

    /**
     * Requires non-null content: the string is converted to characters directly, so a null
     * reference throws NullPointerException here.
     */
    private void addTagContent(TransformerHandler th, String content) throws SAXException {
        char[] buf = content.toCharArray();
        th.characters(buf, 0, buf.length);
    }

    /**
     * The content child is always written, so the interaction element always holds exactly one
     * child.
     */
    private void addSubElements(TransformerHandler th) throws SAXException {
        th.startElement("", "", "content", null);
        addTagContent(th, pageInteraction.getContent());
        th.endElement("", "", "content");

    }

    private AttributesImpl generateAttributesList(SynchronizablePageInteraction content) {
        AttributesImpl list = new AttributesImpl();
        // Both attributes are always added; page 9 becomes page-number="9" by concatenation.
        list.addAttribute("", "", "page-number", "", (content.getPageNumber() + ""));
        list.addAttribute("", "", "modified", "", (dateToServerUtcString(content.getModified())));
        return list;
    }

    @Override
    public void generate(TransformerHandler th) throws SAXException {
        th.startElement("", "", "page-interaction", generateAttributesList(pageInteraction));
        addSubElements(th);
        th.endElement("", "", "page-interaction");
    }
}
