/*
 * Writes one repetition record as an empty "repetition" SAX element whose attributes hold the
 * record's scheduling values. modified goes through the inherited server UTC conversion, while
 * last-repetition is formatted by SynchronizationDateUtils.dateToString instead. Most values are
 * turned into text by concatenating with "". generate only opens and closes the element on the
 * caller's handler.
 */
package net.elnefen.common.synchronization.generators;

import javax.xml.transform.sax.TransformerHandler;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.SynchronizableRepetition;
import net.elnefen.common.synchronization.utils.SynchronizationDateUtils;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class RepetitionXmlGenerator extends AbstractSynchronizableXmlGenerator {

	private SynchronizableRepetition repetition;

	public RepetitionXmlGenerator(SynchronizationContext context, SynchronizableRepetition repetition) {
		super(context);
		this.repetition = repetition;
	}

	private AttributesImpl generateAttributesList(SynchronizableRepetition repetition) {
		AttributesImpl atts = new AttributesImpl();
		atts.addAttribute("", "", "page-number", "", repetition.getPageNumber() + "");
		atts.addAttribute("", "", "modified", "", dateToServerUtcString(repetition.getModified()));
		// The trailing + "" turns a null result from dateToString into the text "null", so a null
		// is never passed into the attribute list.
		atts.addAttribute("", "", "last-repetition", "",
				SynchronizationDateUtils.dateToString(repetition.getLastRepetition()) + "");
		atts.addAttribute("", "", "interval", "", repetition.getInterval() + "");
		atts.addAttribute("", "", "dismissed", "", repetition.isDismissed() + "");
		atts.addAttribute("", "", "a-factor", "", repetition.getAFactor() + "");
		atts.addAttribute("", "", "u-factor", "", repetition.getUFactor() + "");
		atts.addAttribute("", "", "estimated-fi", "", repetition.getEstimatedFi() + "");
		atts.addAttribute("", "", "expected-fi", "", repetition.getExpectedFi() + "");
		atts.addAttribute("", "", "normalized-grade", "", repetition.getNormalizedGrade() + "");
		// The XML name repetitions-category is part of the output format and does not match the
		// getter's name. Readers of the document see only the XML name.
		atts.addAttribute("", "", "repetitions-category", "", repetition.getRepetitionCategory() + "");
		atts.addAttribute("", "", "first-grade", "", repetition.getFirstGrade() + "");
		atts.addAttribute("", "", "last-grade", "", repetition.getLastGrade() + "");
		atts.addAttribute("", "", "lapses", "", repetition.getLapses() + "");
		atts.addAttribute("", "", "repetitions", "", repetition.getRepetitions() + "");
		atts.addAttribute("", "", "time-to-check", "", repetition.getTimeToCheck() + "");
		atts.addAttribute("", "", "time-to-grade", "", repetition.getTimeToGrade() + "");
		// interval-history is the only attribute here with an explicit null guard. A null string
		// of previous intervals is written as an empty value, whereas a null reaching the
		// concatenated attributes would appear as "null".
		atts.addAttribute("", "", "interval-history", "",
				repetition.getPreviousIntervals() == null ? "" : repetition.getPreviousIntervals());
		return atts;
	}

	@Override
	public void generate(TransformerHandler handler) throws SAXException {
		handler.startElement("", "", "repetition", generateAttributesList(repetition));
		handler.endElement("", "", "repetition");
	}
}
