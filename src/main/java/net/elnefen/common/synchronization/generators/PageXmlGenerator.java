/*
 * Writes one page as an empty "page" SAX element. All of its data lives in attributes built from
 * the page stored at construction. generate opens and at once closes the element, so no child
 * content is ever produced.
 */
package net.elnefen.common.synchronization.generators;

import javax.xml.transform.sax.TransformerHandler;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.SynchronizablePage;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class PageXmlGenerator extends AbstractSynchronizableXmlGenerator {

	private SynchronizablePage page;

	public PageXmlGenerator(SynchronizationContext context, SynchronizablePage page) {
		super(context);
		this.page = page;
	}

	private AttributesImpl generateAttributesList(SynchronizablePage page) {
		AttributesImpl atts = new AttributesImpl();
		atts.addAttribute("", "", "number", "", page.getNumber() + "");
		atts.addAttribute("", "", "modified", "", dateToServerUtcString(page.getModified()));
		atts.addAttribute("", "", "type", "", page.getType() + "");
		// locked-by is added only when the value is nonzero. With 0 the attribute is left out
		// entirely rather than written as "0".
		if (page.getLockedBy() != 0)
			atts.addAttribute("", "", "locked-by", "", page.getLockedBy() + "");
		atts.addAttribute("", "", "content-type", "", page.getContentType() + "");
		atts.addAttribute("", "", "name", "", page.getName() + "");
		// level, keywords and tag go through notNullValue, so a null becomes an empty attribute.
		// name above is concatenated with "", so a null name is written as the text "null".
		atts.addAttribute("", "", "level", "", notNullValue(page.getLevel()));
		atts.addAttribute("", "", "keywords", "", notNullValue(page.getKeywords()));
		atts.addAttribute("", "", "tag", "", notNullValue(page.getTag()));
		atts.addAttribute("", "", "disabled", "", page.isDisabled() + "");
		return atts;
	}

	@Override
	public void generate(TransformerHandler handler) throws SAXException {
		handler.startElement("", "", "page", generateAttributesList(page));
		handler.endElement("", "", "page");
	}

	private String notNullValue(String value) {
		return value != null ? value : "";
	}
}
