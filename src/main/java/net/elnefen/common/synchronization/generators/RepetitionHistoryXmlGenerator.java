/*
 * Writes one repetition history record as an empty "repetition-history" SAX element whose data
 * sits entirely in attributes. grade, used-interval, next-interval and last-interval are written
 * only when their getters return non-null, so readers must treat a missing attribute as no value.
 * Every other attribute is always present. Both modified and repetition-date use the inherited
 * server UTC conversion. generate emits only the start and end events.
 */
package net.elnefen.common.synchronization.generators;

import javax.xml.transform.sax.TransformerHandler;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.SynchronizableRepetitionHistory;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class RepetitionHistoryXmlGenerator extends AbstractSynchronizableXmlGenerator {

	private SynchronizableRepetitionHistory repetition;

	public RepetitionHistoryXmlGenerator(SynchronizationContext context, SynchronizableRepetitionHistory repetition) {
		super(context);
		this.repetition = repetition;
	}

	private AttributesImpl generateAttributesList(SynchronizableRepetitionHistory repetition) {
		AttributesImpl atts = new AttributesImpl();
		atts.addAttribute("", "", "page-number", "", String.valueOf(repetition.getPageNumber()));
		atts.addAttribute("", "", "modified", "", dateToServerUtcString(repetition.getModified()));
		// Each nullable value gets its own check, and an unset value produces no attribute at all
		// rather than a placeholder text.
		if (repetition.getGrade() != null) {
			atts.addAttribute("", "", "grade", "", String.valueOf(repetition.getGrade()));
		}
		atts.addAttribute("", "", "repetition-day", "", String.valueOf(repetition.getRepetitionDay()));
		atts.addAttribute("", "", "repetition-date", "", dateToServerUtcString(repetition.getRepetitionDate()));
		// device-local-time is passed through as the string the model holds, with no conversion.
		// This differs from the two date attributes around it, which go through
		// dateToServerUtcString.
		atts.addAttribute("", "", "device-local-time", "", repetition.getDeviceLocalTime());
		atts.addAttribute("", "", "time-to-check", "", String.valueOf(repetition.getTimeToCheck()));
		atts.addAttribute("", "", "time-to-grade", "", String.valueOf(repetition.getTimeToGrade()));
		if (repetition.getUsedInterval() != null) {
			atts.addAttribute("", "", "used-interval", "", String.valueOf(repetition.getUsedInterval()));
		}
		atts.addAttribute("", "", "algorithm-version", "", String.valueOf(repetition.getAlgorithmVersion()));
		if (repetition.getNextInterval() != null) {
			atts.addAttribute("", "", "next-interval", "", String.valueOf(repetition.getNextInterval()));
		}
		if (repetition.getLastInterval() != null) {
			atts.addAttribute("", "", "last-interval", "", String.valueOf(repetition.getLastInterval()));
		}
		atts.addAttribute("", "", "first-learn", "", String.valueOf(repetition.isFirstLearn()));

		return atts;
	}

	@Override
	public void generate(TransformerHandler handler) throws SAXException {
		handler.startElement("", "", "repetition-history", generateAttributesList(repetition));
		handler.endElement("", "", "repetition-history");
	}
}
