/*
 * Writes one tree node as an empty "tree-node" SAX element. Its attributes carry the depth, tree
 * number, page number, lt and rt values, and modification time. Each value is turned into text by
 * concatenating it with an empty string. generate emits only the start and end events on the
 * caller's handler.
 */
package net.elnefen.common.synchronization.generators;

import javax.xml.transform.sax.TransformerHandler;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.SynchronizableTreeNode;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class TreeNodeXmlGenerator extends AbstractSynchronizableXmlGenerator {

	private SynchronizableTreeNode treeNode;

	public TreeNodeXmlGenerator(SynchronizationContext context, SynchronizableTreeNode treeNode) {
		super(context);
		this.treeNode = treeNode;
	}

	private AttributesImpl generateAttributesList(SynchronizableTreeNode treeNode) {
		AttributesImpl atts = new AttributesImpl();
		atts.addAttribute("", "", "depth", "", treeNode.getDepth() + "");
		atts.addAttribute("", "", "tree-number", "", treeNode.getTreeNumber() + "");
		atts.addAttribute("", "", "page-number", "", treeNode.getPageNumber() + "");
		atts.addAttribute("", "", "lt", "", treeNode.getLt() + "");
		atts.addAttribute("", "", "rt", "", treeNode.getRt() + "");
		// The extra + "" makes a null result from dateToServerUtcString appear as the text "null"
		// rather than as a null attribute value.
		atts.addAttribute("", "", "modified", "", dateToServerUtcString(treeNode.getModified()) + "");
		return atts;
	}

	@Override
	public void generate(TransformerHandler handler) throws SAXException {
		handler.startElement("", "", "tree-node", generateAttributesList(treeNode));
		handler.endElement("", "", "tree-node");
	}
}
