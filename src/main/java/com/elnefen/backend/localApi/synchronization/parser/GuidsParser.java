/*
 * Reads an XML courses feed from a stream into a Guids object. parse sets up a pull parser without
 * namespace processing, moves to the root courses element and hands off to readFeed. readFeed
 * builds Guids from the root's date attribute, then walks the document, recording each course
 * element's guid and own flag and skipping other elements with their subtrees. readFeed stores the
 * new Guids in the guids field and readGuid adds to it, so readGuid depends on readFeed having run
 * first.
 */
package com.elnefen.backend.localApi.synchronization.parser;

import android.util.Xml;

import com.elnefen.backend.localApi.synchronization.model.Guids;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GuidsParser {
    // We don't use namespaces
    private static final String ns = null;

    Guids guids;

    private String readDate(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "courses");

        return parser.getAttributeValue(null, "date");
    }

    private Guids readFeed(XmlPullParser parser) throws IOException, XmlPullParserException {
        String date = readDate(parser);
        guids = new Guids(date);

        // Only start tags are examined; a non-course element is skipped with all its children, so
        // course elements inside it are not read.
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            // Starts by looking for the course tag
            if (name.equals("course")) {
                readGuid(parser);
            } else {
                skip(parser);
            }
        }

        return guids;
    }

    private void readGuid(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "course");
        String guid = parser.getAttributeValue(null, "guid");
        // Any own value other than true, ignoring case, including a missing attribute, counts as
        // not owner.
        Boolean isOwner = "true".equalsIgnoreCase(parser.getAttributeValue(null, "own"));
        // Steps to the next tag, which for an empty course element is its own end tag.
        parser.nextTag();

        guids.addGuid(guid, isOwner);
    }

    private String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = "";

        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }

        return result;
    }

    private void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        // Counts nesting from the current start tag: for <a><b/></a> depth goes 1, 2, 1, 0 and
        // stops on a's end tag.
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;

                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }


    public Guids parse(InputStream in) throws IOException, XmlPullParserException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser detect the encoding from the stream.
            parser.setInput(in, null);
            parser.nextTag();

            return readFeed(parser);
        }
        finally {
            // The stream is closed whether parsing succeeds or throws.
            in.close();
        }
    }

}
