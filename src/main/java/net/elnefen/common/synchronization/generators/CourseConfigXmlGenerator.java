/*
 * Serializes a course configuration as a learned-course-configuration element. Its attributes hold
 * the modification time and the pages and repetitions per day, and the pages configuration text
 * goes into an optional exercises-config child.
 */
package net.elnefen.common.synchronization.generators;

import javax.xml.transform.sax.TransformerHandler;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.SynchronizableCourseConfig;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class CourseConfigXmlGenerator extends AbstractSynchronizableXmlGenerator {
    private SynchronizableCourseConfig config;

    public CourseConfigXmlGenerator(SynchronizationContext context, SynchronizableCourseConfig config) {
        super(context);
        this.config = config;
    }

    /**
     * Emits the whole text as one characters event; a null string emits nothing, which leaves the
     * element empty.
     */
    private void addTagContent(TransformerHandler th, String content) throws SAXException {
        if (content != null) {
            char[] buf = content.toCharArray();
            th.characters(buf, 0, buf.length);
        }
    }

    private Attributes attributes(TransformerHandler th) {
        AttributesImpl attributes = new AttributesImpl();
        setAttribute(attributes, "modified", dateToServerUtcString(config.getModified()));
        // The counts go through setAttribute, which skips null values and uses toString otherwise,
        // so a count of 5 becomes pages-per-day="5".
        setAttribute(attributes, "pages-per-day", config.getPagesPerDay());
        setAttribute(attributes, "repetitions-per-day", config.getRepetitionsPerDay());
        return attributes;
    }

    private void setAttribute(AttributesImpl attributes, String name, Object value) {
        if (value != null) {
            attributes.addAttribute("", "", name, "", value.toString());
        }
    }

    @Override
    public void generate(TransformerHandler th) throws SAXException {
        th.startElement("", "", "learned-course-configuration", attributes(th));
        // The child element is written only when configuration text exists, so a null value gives
        // a learned-course-configuration element with no children.
        if (config.getPagesConfiguration() != null) {
            th.startElement("", "", "exercises-config", null);
            addTagContent(th, config.getPagesConfiguration());
            th.endElement("", "", "exercises-config");
        }
        th.endElement("", "", "learned-course-configuration");
    }
}
