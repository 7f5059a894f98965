/*
 * XML names for a tree-node element: tree number, depth, page number, the lt and rt integers, and
 * modification time.
 */
package net.elnefen.common.synchronization.utils;

public class SynchronizableTreeNodeXmlElements {

	public static final String TAG_TREE_NODE = "tree-node";
	/**
	 * integer attribute
	 */
	public static final String ATTR_TREE_NUMBER = "tree-number";
	/**
	 * integer attribute
	 */
	public static final String ATTR_DEPTH = "depth";
	/**
	 * integer attribute
	 */
	public static final String ATTR_PAGE_NUMBER = "page-number";
	/**
	 * integer attribute
	 */
	public static final String ATTR_LT = "lt";
	/**
	 * integer attribute
	 */
	public static final String ATTR_RT = "rt";
	/**
	 * Modification-time attribute, spelled the same as in the other element classes.
	 */
	public static final String ATTR_MODIFIED = "modified";
	
}
