/*
 * Writes one note as a note element with page number and modification time attributes and a
 * note-content child that carries the note text. The note-content child is always written, and it
 * is empty when the text is null.
 */
package net.elnefen.common.synchronization.generators;

import javax.xml.transform.sax.TransformerHandler;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.SynchronizableNote;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class NoteXmlGenerator extends AbstractSynchronizableXmlGenerator {
    private SynchronizableNote note;

    public NoteXmlGenerator(SynchronizationContext context, SynchronizableNote note) {
        super(context);
        this.note = note;
    }

    private void addSubElements(TransformerHandler th) throws SAXException {
        th.startElement("", "", "note-content", null);
        addTagContent(th, note.getContent());
        th.endElement("", "", "note-content");

    }

    /**
     * Sends the text as one characters event, skipping null.
     */
    private void addTagContent(TransformerHandler th, String content) throws SAXException {
        if (content != null) {
            char[] buf = content.toCharArray();
            th.characters(buf, 0, buf.length);
        }
    }

    private AttributesImpl generateAttributesList(SynchronizableNote content) {
        AttributesImpl list = new AttributesImpl();
        list.addAttribute("", "", "page-number", "", (content.getPageNumber() + ""));
        list.addAttribute("", "", "modified", "", (dateToServerUtcString(content.getModified())));
        // The removed attribute is added only for removed notes, so when present it always reads
        // true, and it is absent whenever isRemoved returns false.
        if (content.isRemoved()) {
            list.addAttribute("", "", "removed", "", (content.isRemoved() + ""));
        }
        return list;
    }

    @Override
    public void generate(TransformerHandler th) throws SAXException {
        // Attributes must be complete when startElement is called, so they are built before the
        // child is written.
        th.startElement("", "", "note", generateAttributesList(note));
        addSubElements(th);
        th.endElement("", "", "note");
    }
}
