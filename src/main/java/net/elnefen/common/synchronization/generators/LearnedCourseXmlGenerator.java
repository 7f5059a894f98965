/*
 * Serializes a learned course as a learned-course element. It always has tree number, revision and
 * modification time attributes, and it can also have clear date, last page number and selected
 * unit number attributes. An optional opt-rec child holds its text. Both dates pass through the
 * inherited offset UTC conversion.
 */
package net.elnefen.common.synchronization.generators;

import javax.xml.transform.sax.TransformerHandler;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.SynchronizableLearnedCourse;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class LearnedCourseXmlGenerator extends AbstractSynchronizableXmlGenerator {
    private SynchronizableLearnedCourse learnedCourse;

    public LearnedCourseXmlGenerator(SynchronizationContext context, SynchronizableLearnedCourse learnedCourse) {
        super(context);
        this.learnedCourse = learnedCourse;
    }

    /**
     * Writes the text as one characters event and does nothing for null.
     */
    private void addTagContent(TransformerHandler th, String content) throws SAXException {
        if (content != null) {
            char[] buf = content.toCharArray();
            th.characters(buf, 0, buf.length);
        }
    }

    private AttributesImpl generateAttributesList(SynchronizableLearnedCourse content) {
        AttributesImpl list = new AttributesImpl();
        list.addAttribute("", "", "tree-number", "", String.valueOf(content.getTreeNumber()));
        list.addAttribute("", "", "revision", "", String.valueOf(content.getRevision()));
        list.addAttribute("", "", "modified", "", dateToServerUtcString(content.getModified()));
        // Each optional value is checked for null first, so an absent value drops its attribute
        // entirely. Present numbers go through String.valueOf, so 12 becomes
        // last-page-number="12".
        if (content.getClearDate() != null) {
            list.addAttribute("", "", "clear-date", "", dateToServerUtcString(content.getClearDate()));
        }
        if (content.getLastPageNumber() != null) {
            list.addAttribute("", "", "last-page-number", "", String.valueOf(content.getLastPageNumber()));
        }
        if (content.getSelectedUnitNumber() != null){
            list.addAttribute("", "", "selected-unit-number", "", String.valueOf(content.getSelectedUnitNumber()));
        }
        return list;
    }

    @Override
    public void generate(TransformerHandler th) throws SAXException {
        th.startElement("", "", "learned-course", generateAttributesList(learnedCourse));
        // The opt-rec child appears only when there is text for it; otherwise the element has no
        // children.
        if (learnedCourse.getOptRec() != null) {
            th.startElement("", "", "opt-rec", null);
            addTagContent(th, learnedCourse.getOptRec());
            th.endElement("", "", "opt-rec");
        }
        th.endElement("", "", "learned-course");
    }
}
