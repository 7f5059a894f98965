/*
 * Builds a LearnedCourse from a learned-course start tag's attributes, adds the text of an opt-rec
 * child as its optRec value, and returns it at the learned-course end tag. An opt-rec start must
 * come before its end, since the end reads the buffer the start creates.
 */
package net.elnefen.common.synchronization.parsers;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.LearnedCourse;
import net.elnefen.common.synchronization.model.Synchronizable;

import org.xml.sax.Attributes;

public class LearnedCourseParser extends SynchronizationCourseParser {

	private LearnedCourse course;
	private StringBuilder hexOptRec;

	private static final String DEFAULT_TREE_NUMBER = "1";

	public LearnedCourseParser(SynchronizationContext context) {
		super(context);
	}

	@Override
	protected void handleCharacters(char[] ch, int start, int length) {
		// Once created, the buffer is never cleared, so after an opt-rec it keeps collecting text
		// until the next opt-rec start replaces it.
		if (null != hexOptRec) {
			hexOptRec.append(ch, start, length);
		}
	}

	@Override
	protected Synchronizable finishElement(String qName) {
		if ("opt-rec".equals(qName)) {
			course.setOptRec(hexOptRec.toString());
		}
		if ("learned-course".equals(qName)) {
			return course;
		}
		return null;
	}

	@Override
	protected void handleStartTag(String qName, Attributes attributes) {
		if ("learned-course".equals(qName)) {
			course = new LearnedCourse();

			course.setCourseId(this.getGuid());
			course.setModified(parseDateTime(attributes.getValue("modified")));
			course.setClearDate(parseDateTime(attributes.getValue("clear-date")));
			course.setRevision(parseInteger(attributes.getValue("revision")));

			String lastPageNumber = attributes.getValue("last-page-number");
			// A present value must be numeric or new Integer throws NumberFormatException; an
			// absent one leaves the field unset.
			if (lastPageNumber != null) {
				course.setLastPageNumber(new Integer(lastPageNumber));
			}
			
			String selectedUnitNumber = attributes.getValue("selected-unit-number");
			if (selectedUnitNumber != null) {
				course.setSelectedUnitNumber(new Integer(selectedUnitNumber));
			}

			String treeNumber = attributes.getValue("tree-number");
			// A missing or zero tree number maps to 1; e.g. tree-number 0 gives 1 and 3 gives 3.
			if (treeNumber == null || treeNumber.equals("0")) {
				treeNumber = DEFAULT_TREE_NUMBER;
			}
			course.setTreeNumber(parseInteger(treeNumber));

		}
		if ("opt-rec".equals(qName)) {
			hexOptRec = new StringBuilder();
		}
	}
}
