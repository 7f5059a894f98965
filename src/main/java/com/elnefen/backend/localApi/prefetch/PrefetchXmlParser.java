/*
 * Reads prefetch XML with an XmlPullParser and builds one Archive from it: an archive element
 * gives the URL, hash and length, a course element gives the guid and, through a local course
 * lookup, the course id, and each file element adds one CoursesFilesEntity. Element order matters
 * because state carries forward: file entries take the course id seen so far, and course and file
 * elements write into the Archive made by an earlier archive element. A document with no archive,
 * course or file elements yields null, and text, end tags and other elements are skipped.
 */
package com.elnefen.backend.localApi.prefetch;

import com.elnefen.backend.model.table.course.CoursesFilesEntity;
import com.elnefen.model.course.CourseDao;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PrefetchXmlParser {

    private static final String TAG_COURSE = "course";
    private static final String TAG_GUID = "guid";

    private static final String TAG_ARCHIVE = "archive";
    private static final String TAG_URL = "url";
    private static final String TAG_LENGHT = "length";
    private static final String TAG_HASH = "hash";


    private static final String TAG_FILE = "file";
    private static final String TAG_PATH = "path";
    private static final String TAG_OFFSET = "offset";
    private static final String TAG_PAGE_NUMBER = "page-number";

    public Archive parse(String xml) throws IOException, XmlPullParserException {
        InputStream input;
        // A null string is refused with an IOException before any parser is built.
        if (xml == null) {
            throw new IOException();
        } else {
            byte[] bytes = xml.getBytes();
            input = new ByteArrayInputStream(bytes);
        }

        Archive archive = null;
        int courseId = 0;

        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        // Namespace-unaware parsing matches element and attribute names as written, which is why
        // attributes are looked up with a null namespace.
        factory.setNamespaceAware(false);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(input, "UTF8");

        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                switch (parser.getName()) {
                    case TAG_COURSE:
                        String guid = parser.getAttributeValue(null, TAG_GUID);
                        archive.setGuid(guid);
                        // The course id comes from the local database by guid; file elements that
                        // come before any course element keep the id 0.
                        courseId = new CourseDao().select(guid).getId();
                        break;
                    case TAG_ARCHIVE:
                        // A second archive element reuses the same Archive and overwrites its URL,
                        // hash and length, so the last one wins.
                        if (archive == null) {
                            archive = new Archive();
                        }
                        archive.setUrl(parser.getAttributeValue(null, TAG_URL));
                        archive.setHash(parser.getAttributeValue(null, TAG_HASH));
                        // The length attribute must be present and numeric, otherwise
                        // Long.parseLong throws and the exception leaves parse.
                        archive.setLength(Long.parseLong(parser.getAttributeValue(null, TAG_LENGHT)));
                        break;
                    case TAG_FILE:
                        CoursesFilesEntity coursesFilesEntity = new CoursesFilesEntity();
                        coursesFilesEntity.setCourseId(courseId);
                        coursesFilesEntity.setPageNumber(Integer.parseInt(parser.getAttributeValue(null, TAG_PAGE_NUMBER)));
                        coursesFilesEntity.setPath(parser.getAttributeValue(null, TAG_PATH));
                        // The file length is parsed as int while the offset is a long, so an
                        // offset of 5000000000 fits but a length above 2147483647 throws
                        // NumberFormatException.
                        coursesFilesEntity.setLength(Integer.parseInt(parser.getAttributeValue(null, TAG_LENGHT)));
                        coursesFilesEntity.setOffset(Long.parseLong(parser.getAttributeValue(null, TAG_OFFSET)));
                        coursesFilesEntity.setHash(parser.getAttributeValue(null, TAG_HASH));

                        archive.addFile(coursesFilesEntity);
                        break;
                }
            }
            // The loop ends only at END_DOCUMENT, so a truncated document makes next throw an
            // XmlPullParserException.
            eventType = parser.next();
        }
        return archive;
    }
}
