/*
 * Fills a TreeNode from a tree-node element's tree number, page number, modified time, and lt, rt
 * and depth values. It is returned when the element closes. No course guid is set on it, and
 * character data is ignored.
 */
package net.elnefen.common.synchronization.parsers;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.Synchronizable;
import net.elnefen.common.synchronization.model.TreeNode;

import org.xml.sax.Attributes;

public class TreeNodeParser extends SynchronizationCourseParser {

	private TreeNode treeNode;

	public TreeNodeParser(SynchronizationContext context) {
		super(context);
	}

	@Override
	protected Synchronizable finishElement(String qName) {
		if ("tree-node".equals(qName)) {
			return treeNode;
		}
		return null;
	}

	@Override
	protected void handleStartTag(String qName, Attributes attributes) {
		// A fresh TreeNode replaces the field on every start tag, whatever its name; attributes
		// are copied only for tree-node.
		treeNode = new TreeNode();
		if ("tree-node".equals(qName)) {
			treeNode.setTreeNumber(parseInteger(attributes.getValue("tree-number")));
			treeNode.setPageNumber(parseInteger(attributes.getValue("page-number")));
			treeNode.setModified(parseDateTime(attributes.getValue("modified")));
			treeNode.setLt(parseInteger(attributes.getValue("lt")));
			treeNode.setRt(parseInteger(attributes.getValue("rt")));
			treeNode.setDepth(parseInteger(attributes.getValue("depth")));
		}
	}

	@Override
	protected void handleCharacters(char[] ch, int start, int length) {}
}
