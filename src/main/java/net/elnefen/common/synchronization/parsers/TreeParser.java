/*
 * Reads each tree element's guid, default flag, modified time, name, number and type into a new
 * Tree, and returns it when the element closes. The tree's guid comes from its own guid attribute,
 * not from the enclosing course-id.
 */
package net.elnefen.common.synchronization.parsers;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.Synchronizable;
import net.elnefen.common.synchronization.model.Tree;

import org.xml.sax.Attributes;

public class TreeParser extends SynchronizationCourseParser {

	private Tree tree;

	public TreeParser(SynchronizationContext context) {
		super(context);
	}

	@Override
	protected Synchronizable finishElement(String qName) {
		if ("tree".equals(qName)) {
			return tree;
		}
		return null;
	}

	@Override
	protected void handleStartTag(String qName, Attributes attributes) {
		if ("tree".equals(qName)) {
			tree = new Tree();
			tree.setGuid(attributes.getValue("guid"));
			// A missing default attribute gives false, while a missing number gives null.
			tree.setDefault(parseBoolean(attributes.getValue("default")));
			tree.setModified(parseDateTime(attributes.getValue("modified")));
			tree.setName(attributes.getValue("name"));
			tree.setNumber(parseInteger(attributes.getValue("number")));
			tree.setType(attributes.getValue("type"));
		}
	}

	@Override
	protected void handleCharacters(char[] ch, int start, int length) {}
}
