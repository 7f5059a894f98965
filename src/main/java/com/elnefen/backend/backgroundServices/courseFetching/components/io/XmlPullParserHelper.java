/*
 * Rebuilds the markup between a start tag and its matching end tag as a string, using an
 * XmlPullParser already positioned on that start tag. The loop pulls raw tokens with nextToken and
 * writes tags, attributes, text, entity references and escaped CDATA back out. It tracks nesting
 * of elements with the same name, so an inner element sharing the start tag's name does not end
 * the read early. On return the parser sits on the matching end tag.
 */
package com.elnefen.backend.backgroundServices.courseFetching.components.io;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlPullParserHelper {
    public static String readInnerXml(XmlPullParser parser)
            throws XmlPullParserException, IOException {

        // The parser must be on a START_TAG; any other position throws
        // UnsupportedOperationException.
        if (parser.getEventType() != XmlPullParser.START_TAG)
            throw new UnsupportedOperationException();

        StringBuilder sb = new StringBuilder();
        String startTag = parser.getName();

        int event = parser.nextToken();
        // Counts open nested elements that share the start tag's name. For <a><a/>x</a>, the inner
        // start raises level to 1, its end lowers it to 0, and the outer end returns "<a/>x".
        int level = 0;

        // Remembers whether the last start tag was written self-closing, so the END_TAG the parser
        // still reports for it adds no second closing tag.
        boolean isEmptyTag = false;
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                default:
                    // Ignorer
                    break;

                case XmlPullParser.START_TAG:
                    String tagName = parser.getName();

                    if (startTag.equals(tagName))
                        level++;

                    sb.append(String.format("<%s", tagName));
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        // Attribute values are written in double quotes exactly as the parser
                        // returns them.
                        sb.append(String.format(" %s=\"%s\"", parser.getAttributeName(i), parser.getAttributeValue(i)));
                    }

                    isEmptyTag = parser.isEmptyElementTag();
                    sb.append(isEmptyTag ? "/>" : ">");
                    break;

                // nextToken reports entity references as separate tokens, so they are written back
                // in &name; form rather than expanded.
                case XmlPullParser.ENTITY_REF:
                    sb.append("&");
                    sb.append(parser.getName());
                    sb.append(";");
                    break;

                case XmlPullParser.IGNORABLE_WHITESPACE:
                case XmlPullParser.TEXT:
                    sb.append(parser.getText());
                    break;

                case XmlPullParser.CDSECT:
                    // CDATA text is written escaped, as text and entity references are.
                    sb.append(parser.getText().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
                    break;

                case XmlPullParser.END_TAG:
                    // Only the end tag reached at level 0 is the matching one. The method returns
                    // before writing it, so the result holds only the inner content.
                    if (startTag.equals(parser.getName())) {
                        if (level == 0)
                            return sb.toString();

                        level--;
                    }

                    if (!isEmptyTag) {
                        sb.append(String.format("</%s>", parser.getName()));
                    }
                    isEmptyTag = false;
                    break;

            }

            event = parser.nextToken();
        }

        // Reached only when the document ends before the matching end tag, in which case the text
        // collected so far is returned.
        return sb.toString();
    }

}
