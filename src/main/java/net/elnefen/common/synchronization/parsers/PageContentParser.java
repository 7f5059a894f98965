/*
 * Builds a PageContent from a page-content element. Its attributes give the modified time and page
 * number, and the object also gets the course guid. The text of nine nested elements fills the
 * question, answer, title, English and speech fields. A start tag for any of the nine raises
 * writeContent, and characters are appended while it is up. The closing tag copies the buffer into
 * the matching setter. The object is returned only when page-content itself closes.
 */
package net.elnefen.common.synchronization.parsers;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.PageContent;
import net.elnefen.common.synchronization.model.Synchronizable;

import org.xml.sax.Attributes;

public class PageContentParser extends SynchronizationCourseParser {

	private PageContent content;
	private boolean writeContent = false;
	/**
	 * SAX may split one element's text across several characters calls, so the pieces accumulate
	 * here until the closing tag.
	 */
	private StringBuilder value = new StringBuilder();

	public PageContentParser(SynchronizationContext context) {
		super(context);
	}

	@Override
	protected void handleCharacters(char[] ch, int start, int length) {
		if (writeContent) {
			value.append(ch, start, length);
		}
	}

	@Override
	protected Synchronizable finishElement(String qName) {
		if ("answer".equals(qName)) {
			content.setAnswer(value.toString());
		}
		
		if ("question".equals(qName)) {
			content.setQuestion(value.toString());
		}
		
		if ("question-title".equals(qName)) {
			content.setQuestionTitle(value.toString());
		}
		
		if ("chapter-title".equals(qName)) {
			content.setChapterTitle(value.toString());
		}
		
		if ("lesson-title".equals(qName)) {
			content.setLessonTitle(value.toString());
		}
		
		if ("answer-en".equals(qName)) {
			content.setAnswerEN(value.toString());
		}
		
		if ("question-en".equals(qName)) {
			content.setQuestionEN(value.toString());
		}
		
		if ("question-title-en".equals(qName)) {
			content.setQuestionTitleEN(value.toString());
		}
		
		if ("speech".equals(qName)) {
			content.setSpeech(value.toString());
		}
		
		
		// Runs on every end tag, so each of the nine elements starts with an empty buffer and text
		// between them is not kept.
		value.setLength(0);
		writeContent = false;
		
		if ("page-content".equals(qName)) {
			return content;
		}

		return null;
	}

	@Override
	protected void handleStartTag(String qName, Attributes attributes) {
		if ("page-content".equals(qName)) {
			content = new PageContent();
			content.setModified(parseDateTime(attributes.getValue("modified")));
			content.setCourseId(getGuid());
			content.setPageNumber(parseInteger(attributes.getValue("page-number")));
		}
		
		if ("question".equals(qName) 
				|| "answer".equals(qName) 
				|| "lesson-title".equals(qName)
				|| "chapter-title".equals(qName)
				|| "question-title".equals(qName)
				|| "question-en".equals(qName)
				|| "answer-en".equals(qName)
				|| "question-title-en".equals(qName)
				|| "speech".equals(qName)
				) {
			writeContent = true;
		}
		
	}

}
