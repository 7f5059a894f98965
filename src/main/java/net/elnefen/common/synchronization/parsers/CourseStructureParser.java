/*
 * Routes tree, tree-node and page-interaction or content elements to three child parsers and
 * returns what they complete at end tags. Character data goes only to the page-interaction parser,
 * and only while the last started element is page-interaction or content.
 */
package net.elnefen.common.synchronization.parsers;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.Synchronizable;

import org.xml.sax.Attributes;

public class CourseStructureParser extends SynchronizationCourseParser {

	private TreeParser treeParser;
	private TreeNodeParser treeNodeParser;
	private PageInteractionParser pageInteractionParser;

	private String currentElement = "";

	public CourseStructureParser(SynchronizationContext context) {
		super(context);

		treeParser = new TreeParser(context);
		treeNodeParser = new TreeNodeParser(context);
		pageInteractionParser = new PageInteractionParser(context);
	}

	@Override
	protected void handleCharacters(char[] ch, int start, int length) {
		if ("page-interaction".equals(currentElement) || "content".equals(currentElement)) {
			pageInteractionParser.handleCharacters(ch, start, length);
		}
	}

	@Override
	protected Synchronizable finishElement(String qName) {
		// Each end tag maps to at most one child, and unrecognized ones yield null.
		if ("tree".equals(qName)) {
			return treeParser.finishElement(qName);
		}
		if ("page-interaction".equals(qName) || "content".equals(qName)) {
			return pageInteractionParser.finishElement(qName);
		}
		if ("tree-node".equals(qName)) {
			return treeNodeParser.finishElement(qName);
		}
		return null;
	}

	@Override
	protected void handleStartTag(String qName, Attributes attributes) {
		if ("tree".equals(qName)) {
			treeParser.handleStartTag(qName, attributes);
		}
		if ("page-interaction".equals(qName) || "content".equals(qName)) {
			pageInteractionParser.handleStartTag(qName, attributes);
		}
		if ("tree-node".equals(qName)) {
			treeNodeParser.handleStartTag(qName, attributes);
		}
		// Updated on start tags only, so text after a page-interaction or content end tag is still
		// forwarded until another element starts.
		currentElement = qName;
	}
}
