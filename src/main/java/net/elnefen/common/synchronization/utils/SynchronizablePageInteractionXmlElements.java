/*
 * XML names for page-interaction, which keeps its data in a content child element.
 */
package net.elnefen.common.synchronization.utils;

public class SynchronizablePageInteractionXmlElements {

	public static final String TAG_PAGE_INTERACTION = "page-interaction";
	/**
	 * Child element holding the interaction data.
	 */
	public static final String TAG_CONTENT = "content";
	/**
	 * integer attribute
	 */
	public static final String ATTR_PAGE_NUMBER = "page-number";
	public static final String ATTR_MODIFIED = "modified";
	
}
