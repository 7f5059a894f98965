/*
 * Writes one page speech setting as a single "page-speech-setting" SAX element. The page number,
 * modification time in server UTC form and removed flag become attributes, and the setting's value
 * becomes the element's text. generate opens the element, writes the text and closes it, in that
 * order, on a handler the caller has already started.
 */
package net.elnefen.common.synchronization.generators;

import javax.xml.transform.sax.TransformerHandler;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.SynchronizablePageSpeechSettings;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class PageSpeechSettingsXmlGenerator extends AbstractSynchronizableXmlGenerator {

	private SynchronizablePageSpeechSettings content;

	public PageSpeechSettingsXmlGenerator(SynchronizationContext context, SynchronizablePageSpeechSettings content) {
		super(context);
		this.content = content;
	}

	/**
	 * Sends the string to the handler as character data. A null value sends nothing, so the
	 * element is written empty rather than holding the text "null".
	 */
	private void content(TransformerHandler handler, String content) throws SAXException {
		if (content != null) {
			char[] apply = content.toCharArray();
			handler.characters(apply, 0, apply.length);
		}
	}

	private AttributesImpl generateAttributesList(SynchronizablePageSpeechSettings pageSpeechSettings) {
		AttributesImpl atts = new AttributesImpl();
		atts.addAttribute("", "", "page-number", "", pageSpeechSettings.getPageNumber() + "");
		atts.addAttribute("", "", "modified", "", dateToServerUtcString(pageSpeechSettings.getModified()));
		atts.addAttribute("", "", "removed", "", String.valueOf(pageSpeechSettings.getRemoved()));
		return atts;
	}

	@Override
	public void generate(TransformerHandler handler) throws SAXException {
		handler.startElement("", "", "page-speech-setting", generateAttributesList(content));
		content(handler, content.getValue());
		handler.endElement("", "", "page-speech-setting");
	}
}
