/*
 * Writes one tree as an empty "tree" SAX element whose attributes are guid, default, modified,
 * name, number and type, in that order. generate emits just the start and end events, with no
 * child content, into the handler passed in.
 */
package net.elnefen.common.synchronization.generators;

import javax.xml.transform.sax.TransformerHandler;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.SynchronizableTree;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class TreeXmlGenerator extends AbstractSynchronizableXmlGenerator {

	private SynchronizableTree tree;

	public TreeXmlGenerator(SynchronizationContext context, SynchronizableTree tree) {
		super(context);
		this.tree = tree;
	}

	private AttributesImpl generateAttributesList(SynchronizableTree tree) {
		AttributesImpl atts = new AttributesImpl();
		atts.addAttribute("", "", "guid", "", tree.getGuid() + "");
		atts.addAttribute("", "", "default", "", tree.isDefault() + "");
		atts.addAttribute("", "", "modified", "", dateToServerUtcString(tree.getModified()) + "");
		// Concatenating with "" turns a null name into the literal text "null". Unlike
		// PageXmlGenerator, there is no empty-string fallback here.
		atts.addAttribute("", "", "name", "", tree.getName() + "");
		atts.addAttribute("", "", "number", "", tree.getNumber() + "");
		atts.addAttribute("", "", "type", "", tree.getType() + "");
		return atts;
	}

	@Override
	public void generate(TransformerHandler handler) throws SAXException {
		handler.startElement("", "", "tree", generateAttributesList(tree));
		handler.endElement("", "", "tree");
	}
}
