/*
 * Serializes a course as a course element. Identifying values such as base course id, languages,
 * type, version and flag become attributes, while the titles, author, rights owner, translator and
 * default exercise configuration become child elements. All seven children are always written in a
 * fixed order. A null value produces an empty element rather than dropping the child, so each
 * child is present in every course element.
 */
package net.elnefen.common.synchronization.generators;

import javax.xml.transform.sax.TransformerHandler;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.SynchronizableCourse;
import net.elnefen.common.synchronization.utils.SynchronizationDateUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class CourseXmlGenerator extends AbstractSynchronizableXmlGenerator {
    private SynchronizableCourse course;

    public CourseXmlGenerator(SynchronizationContext context, SynchronizableCourse course) {
        super(context);
        this.course = course;
    }

    /**
     * Sends the whole string as one characters event; a null string adds no text.
     */
    private void addTagContent(TransformerHandler th, String content) throws SAXException {
        if (content != null) {
            char[] buf = content.toCharArray();
            th.characters(buf, 0, buf.length);
        }
    }

    private Attributes attributes(TransformerHandler th) {
        AttributesImpl attributes = new AttributesImpl();
        setAttribute(attributes, "base-course-id", course.getBaseCourseId());
        // The creation date uses the plain date formatter, while the modification time below goes
        // through the server UTC conversion with the context offset.
        setAttribute(attributes, "create-date", SynchronizationDateUtils.dateToString(course.getCreateDate()));
        setAttribute(attributes, "language-source", course.getLanguageSource());
        setAttribute(attributes, "language-taught", course.getLanguageTaught());
        setAttribute(attributes, "modified", dateToServerUtcString(course.getModified()));
        setAttribute(attributes, "type", course.getType());
        setAttribute(attributes, "version", course.getVersion());
        setAttribute(attributes, "flag", course.getFlag());
        return attributes;
    }

    /**
     * A null value is left out; any other value is written with toString, so a version of 3
     * becomes version="3".
     */
    private void setAttribute(AttributesImpl attributes, String name, Object value) {
        if (value != null) {
            attributes.addAttribute("", "", name, "", value.toString());
        }
    }

    @Override
    public void generate(TransformerHandler th) throws SAXException {
        // Each child is opened, filled and closed before the next one starts, and the course
        // element closes only after the last child.
        th.startElement("", "", "course", attributes(th));
        th.startElement("", "", "title", null);
        addTagContent(th, course.getTitle());
        th.endElement("", "", "title");
        th.startElement("", "", "title-subtitle", null);
        addTagContent(th, course.getSubtitle());
        th.endElement("", "", "title-subtitle");
        th.startElement("", "", "title-prefix", null);
        addTagContent(th, course.getTitlePrefix());
        th.endElement("", "", "title-prefix");
        th.startElement("", "", "author", null);
        addTagContent(th, course.getAuthor());
        th.endElement("", "", "author");
        th.startElement("", "", "rights-owner", null);
        addTagContent(th, course.getRightsOwner());
        th.endElement("", "", "rights-owner");
        th.startElement("", "", "translator", null);
        addTagContent(th, course.getTranslator());
        th.endElement("", "", "translator");
        th.startElement("", "", "default-exercise-config", null);
        addTagContent(th, course.getPagesConfiguration());
        th.endElement("", "", "default-exercise-config");
        th.endElement("", "", "course");
    }
}
