/*
 * Writes one learned page as an empty learned-page element with page number, date and modification
 * time attributes.
 */
package net.elnefen.common.synchronization.generators;

import javax.xml.transform.sax.TransformerHandler;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.SynchronizableLearnedPage;
import net.elnefen.common.synchronization.utils.SynchronizationDateUtils;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class LearnedPageXmlGenerator extends AbstractSynchronizableXmlGenerator {
    private SynchronizableLearnedPage learnedPage;

    public LearnedPageXmlGenerator(SynchronizationContext context, SynchronizableLearnedPage learnedPage) {
        super(context);
        this.learnedPage = learnedPage;
    }

    private AttributesImpl generateAttributesList(SynchronizableLearnedPage content) {
        AttributesImpl list = new AttributesImpl();
        // All three attributes are always present. The page number becomes text by concatenation,
        // so page 7 gives page-number="7".
        list.addAttribute("", "", "page-number", "", (content.getPageNumber() + ""));
        // The date uses the plain date formatter, while the modification time uses the offset UTC
        // conversion from the base class.
        list.addAttribute("", "", "date", "", SynchronizationDateUtils.dateToString(content.getDate()));
        list.addAttribute("", "", "modified", "", (dateToServerUtcString(content.getModified())));
        return list;
    }

    @Override
    public void generate(TransformerHandler th) throws SAXException {
        th.startElement("", "", "learned-page", generateAttributesList(learnedPage));
        th.endElement("", "", "learned-page");
    }
}
