/*
 * Creates a File at each file start tag from its attributes, with the course id taken from the
 * guid, and returns it at the file end tag; text content is ignored.
 */
package net.elnefen.common.synchronization.parsers;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.File;
import net.elnefen.common.synchronization.model.Synchronizable;

import org.xml.sax.Attributes;

public class FileParser extends SynchronizationCourseParser {

	private File file;

	public FileParser(SynchronizationContext context) {
		super(context);
	}

	@Override
	protected void handleCharacters(char[] ch, int start, int length) {
	}

	@Override
	protected Synchronizable finishElement(String qName) {
		if ("file".equals(qName)) {
			return file;
		}
		return null;
	}

	@Override
	protected void handleStartTag(String qName, Attributes attributes) {
		if ("file".equals(qName)) {
			file = new File();
			file.setCourseId(this.getGuid());
			file.setPageNumber(parseInteger(attributes.getValue("page-number")));
			file.setExtension(attributes.getValue("extension"));
			file.setMediaId(attributes.getValue("media-id"));
			file.setRemoved(parseBoolean(attributes.getValue("removed")));
			file.setType(attributes.getValue("type"));
			file.setUrl(attributes.getValue("url"));
			file.setHash(attributes.getValue("hash"));
			file.setModified(parseDateTime(attributes.getValue("modified")));
			// length is optional: when absent the size stays unset, and when present it must be a
			// decimal number or Long.valueOf throws NumberFormatException; e.g. 2048 becomes
			// 2048L.
			if (attributes.getValue("length") != null) {
				file.setSize(Long.valueOf(attributes.getValue("length")));
			}
		}
	}
}
