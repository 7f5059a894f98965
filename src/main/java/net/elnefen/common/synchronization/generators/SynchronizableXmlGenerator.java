/*
 * Contract each per-type XML writer implements: emit one object's SAX events into the given
 * handler.
 */
package net.elnefen.common.synchronization.generators;

import javax.xml.transform.sax.TransformerHandler;

import org.xml.sax.SAXException;

public interface SynchronizableXmlGenerator {

	void generate(TransformerHandler handler) throws SAXException;
}
