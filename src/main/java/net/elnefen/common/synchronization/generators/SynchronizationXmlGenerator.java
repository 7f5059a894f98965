/*
 * Builds a whole synchronization XML document in memory by driving one SAX TransformerHandler
 * whose indented output goes into a byte array. Callers must call start first. Then, for each
 * course, they call startCourse, addElement for each object and endCourse. Finally they call end
 * before reading getOutputStream. This class does not track nesting, so a missed or extra call
 * leaves the element structure unbalanced. addElement picks the writer for each object's type
 * through XmlGeneratorFactory.
 */
package net.elnefen.common.synchronization.generators;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.Synchronizable;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class SynchronizationXmlGenerator {

	private static final String TAG_SYNCHRONIZATION = "synchronization";

	private static final String TAG_COURSE = "course";

	private static final String ATTR_COURSE_ID = "course-id";

	private ByteArrayOutputStream out;

	private TransformerHandler handler;

	private SynchronizationContext context;

	public SynchronizationXmlGenerator(SynchronizationContext context) throws TransformerConfigurationException {
		this.context = context;
		TransformerFactory factory = TransformerFactory.newInstance();
		// Only a factory supporting SAXTransformerFactory.FEATURE can be cast and asked for a
		// TransformerHandler. Any other factory makes construction fail with a RuntimeException.
		if (factory.getFeature(SAXTransformerFactory.FEATURE)) {
			SAXTransformerFactory saxFactory = (SAXTransformerFactory) factory;
			out = new ByteArrayOutputStream();
			// The serializer writes through this PrintStream into out, the same buffer that
			// getOutputStream later hands back.
			PrintStream ps = new PrintStream(out);
			handler = saxFactory.newTransformerHandler();
			handler.getTransformer().setOutputProperty(OutputKeys.INDENT, "yes");
			handler.setResult(new StreamResult(ps));
		} else {
			throw new RuntimeException("Did not find a SAX-compatible TransformerFactory.");
		}
	}

	public void addElement(Synchronizable element) throws SAXException {
		// A fresh factory is built for every element. It holds only the context, so nothing
		// carries over between calls.
		new XmlGeneratorFactory(context).createGenerator(element).generate(handler);
	}

	public void end() throws SAXException {
		// Closes the root element and then the document, matching start. Call it only after the
		// last endCourse.
		handler.endElement("", "", TAG_SYNCHRONIZATION);
		handler.endDocument();
	}

	public void endCourse() throws SAXException {
		handler.endElement("", "", TAG_COURSE);
	}

	public ByteArrayOutputStream getOutputStream() {
		return out;
	}

	public void start() throws SAXException {
		handler.startDocument();
		AttributesImpl atts = new AttributesImpl();
		// Puts the synchronization namespace on the root element as an xmlns attribute, so in the
		// written text every child element falls under it.
		atts.addAttribute(null, null, "xmlns", null, "http://sync-service.example/synchronization/1.0");
		handler.startElement("", "", TAG_SYNCHRONIZATION, atts);
	}

	/**
	 * Opens a course element carrying course-id. It stays open until endCourse, and elements added
	 * in between become its children.
	 */
	public void startCourse(String courseId) throws SAXException {
		AttributesImpl atts = new AttributesImpl();
		atts.addAttribute("", "", ATTR_COURSE_ID, "", courseId);
		handler.startElement("", "", TAG_COURSE, atts);
	}
}
