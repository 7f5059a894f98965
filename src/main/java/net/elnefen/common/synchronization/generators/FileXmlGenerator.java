/*
 * Describes one file as an empty file element whose attributes give the page number, extension,
 * type, removed flag and modification time. Media id, hash and url are added when non-null, and
 * length is added when non-zero.
 */
package net.elnefen.common.synchronization.generators;

import javax.xml.transform.sax.TransformerHandler;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.SynchronizableFile;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class FileXmlGenerator extends AbstractSynchronizableXmlGenerator {
    private SynchronizableFile file;

    public FileXmlGenerator(SynchronizationContext context, SynchronizableFile file) {
        super(context);
        this.file = file;
    }

    private AttributesImpl generateAttributesList(SynchronizableFile content) {
        AttributesImpl list = new AttributesImpl();
        list.addAttribute("", "", "page-number", "", (content.getPageNumber()+""));
        list.addAttribute("", "", "extension", "", content.getExtension());
        // Each optional attribute is tested on its own, so a null media id, hash or url is left
        // out rather than written as an empty attribute.
        if (content.getMediaId() != null) {
            list.addAttribute("", "", "media-id", "", content.getMediaId());
        }
        list.addAttribute("", "", "removed", "", String.valueOf(content.isRemoved()));
        list.addAttribute("", "", "type", "", (content.getType()));
        if (content.getHash() != null) {
            list.addAttribute("", "", "hash", "", (content.getHash()));
        }
        if (content.getUrl() != null) {
            list.addAttribute("", "", "url", "", (content.getUrl()));
        }
        // The size is written under the name length, and only when it is non-zero. A size of 2048
        // gives length="2048", while a size of 0 omits the attribute.
        if (content.getSize() != 0) {
            list.addAttribute("", "", "length", "", String.valueOf(content.getSize()));
        }
        list.addAttribute("", "", "modified", "", dateToServerUtcString(content.getModified()));
        return list;
    }

    @Override
    public void generate(TransformerHandler th) throws SAXException {
        th.startElement("", "", "file", generateAttributesList(file));
        th.endElement("", "", "file");
    }
}
