/*
 * Maps the attributes of each page element onto a new Page tagged with the enclosing course's
 * guid, and returns it when the element closes. Pages carry no text, so character data is ignored.
 * Absent string attributes become null. The modified, number and disabled values go through the
 * shared parse helpers.
 */
package net.elnefen.common.synchronization.parsers;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.Page;
import net.elnefen.common.synchronization.model.Synchronizable;

import org.xml.sax.Attributes;

public class PageParser extends SynchronizationCourseParser {

	private static final String ATTR_CONTENT_TYPE = "content-type";
	private static final String ATTR_DISABLED = "disabled";
	private static final String ATTR_KEYWORDS = "keywords";
	private static final String ATTR_LEVEL = "level";
	private static final String ATTR_LOCKED_BY = "locked-by";
	private static final String ATTR_MODIFIED = "modified";
	private static final String ATTR_NAME = "name";
	private static final String ATTR_NUMBER = "number";
	private static final String ATTR_TAG = "tag";
	private static final String ATTR_TYPE = "type";
	private static final String TAG_PAGE = "page";
	private Page page;

	public PageParser(SynchronizationContext context) {
		super(context);
	}

	@Override
	protected Synchronizable finishElement(String qName) {
		if (TAG_PAGE.equals(qName)) {
			return page;
		}

		return null;
	}

	@Override
	protected void handleStartTag(String qName, Attributes attributes) {
		if (TAG_PAGE.equals(qName)) {
			page = new Page();
			page.setCourseId(getGuid());
			page.setModified(parseDateTime(attributes.getValue(ATTR_MODIFIED)));
			page.setNumber(parseInteger(attributes.getValue(ATTR_NUMBER)));
			page.setType(attributes.getValue(ATTR_TYPE));

			// getIndex returns -1 when the attribute is absent, so in that case lockedBy is not
			// set at all rather than set to null.
			if (attributes.getIndex(ATTR_LOCKED_BY) > -1) {
				page.setLockedBy(parseInteger(attributes.getValue(ATTR_LOCKED_BY)));
			}

			page.setContentType(attributes.getValue(ATTR_CONTENT_TYPE));
			page.setName(attributes.getValue(ATTR_NAME));
			page.setLevel(attributes.getValue(ATTR_LEVEL));
			page.setKeywords(attributes.getValue(ATTR_KEYWORDS));
			// A missing disabled attribute, or any value other than "true", yields false.
			page.setDisabled(parseBoolean(attributes.getValue(ATTR_DISABLED)));
			page.setTag(attributes.getValue(ATTR_TAG));
		}
	}

	@Override
	protected void handleCharacters(char[] ch, int start, int length) {}

}
