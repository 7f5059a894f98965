/*
 * Serializes one page's content as a page-content element with page number and modification time
 * attributes. It is followed by a fixed run of text children: the lesson, chapter and question
 * titles, the question and answer, their en variants and, when present, speech. Each child is
 * opened, filled and closed before the next one starts.
 */
package net.elnefen.common.synchronization.generators;

import javax.xml.transform.sax.TransformerHandler;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.SynchronizablePageContent;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class PageContentXmlGenerator extends AbstractSynchronizableXmlGenerator {
    private SynchronizablePageContent pageContent;

    public PageContentXmlGenerator(SynchronizationContext context, SynchronizablePageContent pageContent) {
        super(context);
        this.pageContent = pageContent;
    }

    /**
     * The eight title, question and answer children are always emitted, empty when their text is
     * null, so they appear whatever the data holds. Only speech is conditional.
     */
    private void addSubElements(TransformerHandler th) throws SAXException {
        th.startElement("", "", "lesson-title", null);
        content(th, pageContent.getLessonTitle());
        th.endElement("", "", "lesson-title");
        th.startElement("", "", "chapter-title", null);
        content(th, pageContent.getChapterTitle());
        th.endElement("", "", "chapter-title");
        th.startElement("", "", "question-title", null);
        content(th, pageContent.getQuestionTitle());
        th.endElement("", "", "question-title");
        th.startElement("", "", "question", null);
        content(th, pageContent.getQuestion());
        th.endElement("", "", "question");
        th.startElement("", "", "answer", null);
        content(th, pageContent.getAnswer());
        th.endElement("", "", "answer");
        th.startElement("", "", "question-en", null);
        content(th, pageContent.getQuestionEN());
        th.endElement("", "", "question-en");
        th.startElement("", "", "answer-en", null);
        content(th, pageContent.getAnswerEN());
        th.endElement("", "", "answer-en");
        th.startElement("", "", "question-title-en", null);
        content(th, pageContent.getQuestionTitleEN());
        th.endElement("", "", "question-title-en");
        // Speech is checked before its element is opened, so a null value leaves out the speech
        // element entirely instead of writing it empty.
        if (pageContent.getSpeech() != null) {
            th.startElement("", "", "speech", null);
            content(th, pageContent.getSpeech());
            th.endElement("", "", "speech");
        }
    }

    /**
     * Writes the whole string as one characters event; null writes nothing.
     */
    private void content(TransformerHandler th, String content) throws SAXException {
        if (content != null) {
            char[] buf = content.toCharArray();
            th.characters(buf, 0, buf.length);
        }
    }

    private AttributesImpl generateAttributesList(SynchronizablePageContent content) {
        AttributesImpl list = new AttributesImpl();
        // Both attributes are always added. Page 3 becomes page-number="3" by concatenation, and
        // the modification time goes through the offset UTC conversion.
        list.addAttribute("", "", "page-number", "", (content.getPageNumber() + ""));
        list.addAttribute("", "", "modified", "", dateToServerUtcString(content.getModified()));
        return list;
    }

    @Override
    public void generate(TransformerHandler th) throws SAXException {
        th.startElement("", "", "page-content", generateAttributesList(pageContent));
        addSubElements(th);
        th.endElement("", "", "page-content");
    }
}
