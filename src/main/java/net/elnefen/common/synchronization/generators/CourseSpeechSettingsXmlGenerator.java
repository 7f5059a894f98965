/*
 * Writes one course speech setting as a course-speech-setting element with type, modification time
 * and removed flag attributes, and with the setting's value as its text content.
 */
package net.elnefen.common.synchronization.generators;

import javax.xml.transform.sax.TransformerHandler;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.SynchronizableCourseSpeechSettings;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class CourseSpeechSettingsXmlGenerator extends AbstractSynchronizableXmlGenerator {
    private SynchronizableCourseSpeechSettings content;

    public CourseSpeechSettingsXmlGenerator(SynchronizationContext context, SynchronizableCourseSpeechSettings content) {
        super(context);
        this.content = content;
    }

    /**
     * Writes the value as a single characters event and skips null, which leaves the element
     * empty.
     */
    private void content(TransformerHandler th, String content) throws SAXException {
        if (content != null) {
            char[] buf = content.toCharArray();
            th.characters(buf, 0, buf.length);
        }
    }

    private AttributesImpl generateAttributesList(SynchronizableCourseSpeechSettings content) {
        AttributesImpl list = new AttributesImpl();
        // Every attribute here is always added, with no null check. Concatenating with an empty
        // string turns any type value, even a null reference, into text.
        list.addAttribute("", "", "type", "", (content.getType() + ""));
        list.addAttribute("", "", "modified", "", (dateToServerUtcString(content.getModified())));
        list.addAttribute("", "", "removed", "", String.valueOf(content.getRemoved()));
        return list;
    }

    @Override
    public void generate(TransformerHandler th) throws SAXException {
        th.startElement("", "", "course-speech-setting", generateAttributesList(content));
        content(th, content.getValue());
        th.endElement("", "", "course-speech-setting");
    }
}
