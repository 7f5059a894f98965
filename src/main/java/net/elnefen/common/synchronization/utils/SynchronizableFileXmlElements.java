package net.elnefen.common.synchronization.utils;

/**
 * Attribute names for the file element.
 */
public class SynchronizableFileXmlElements {

	public static final String TAG_FILE = "file";
	
	/**
	 * character data attribute (double-quoted)
	 */
	public static final String ATTR_HASH = "hash";
	
	/**
	 * unsigned integer attribute
	 */
	public static final String ATTR_SIZE = "length";
	
	/**
	 * integer attribute (0 or 1)
	 */
	public static final String ATTR_REMOVED = "removed";
	
	/**
	 * integer attribute
	 */
	public static final String ATTR_PAGE_NUMBER = "page-number";
	
	/**
	 * integer attribute
	 */
	public static final String ATTR_MEDIA_ID = "media-id";
	
	/**
	 * character data attribute
	 */
	public static final String ATTR_TYPE = "type";
	
	/**
	 * character data attribute
	 */
	public static final String ATTR_EXTENSION = "extension";
	
	/**
	 * character data attribute
	 */
	public static final String ATTR_URL = "url";
	
	/**
	 * Modification timestamp of the file entry.
	 */
	public static final String ATTR_MODIFIED = "modified";
	
}
