/*
 * Counts closed XML elements during a SAX pass; e.g. <a><b/></a> gives 2, since an empty element
 * also fires endElement.
 */
package net.elnefen.common.synchronization.parsers;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class ElementsCountParser extends DefaultHandler {

	private int counter = 0;

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) {
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) {
		counter++;
	}

	public int getCounter() {
		return counter;
	}
}
