package net.elnefen.common.synchronization.utils;

/**
 * Attribute names for the page element.
 */
public class SynchronizablePageXmlElements {

	public static final String TAG_PAGE = "page";

	/**
	 * integer attribute
	 */
	public static final String ATTR_NUMBER = "number";
	/**
	 * character data attribute
	 */
	public static final String ATTR_NAME = "name";
	/**
	 * character data attribute
	 */
	public static final String ATTR_KEYWORDS = "keywords";
	/**
	 * character data attribute
	 */
	public static final String ATTR_TAG = "tag";
	/**
	 * integer attribute
	 */
	public static final String ATTR_TYPE = "type";
	/**
	 * integer attribute
	 */
	public static final String ATTR_CONTENT_TYPE = "content-type";
	/**
	 * integer attribute
	 */
	public static final String ATTR_LEVEL = "level";
	/**
	 * character data attribute
	 */
	public static final String ATTR_LOCKED_BY = "locked-by";
	/**
	 * integer attribute
	 */
	public static final String ATTR_DISABLED = "disabled";
	/**
	 * Modification timestamp of the page.
	 */
	public static final String ATTR_MODIFIED = "modified";

}
