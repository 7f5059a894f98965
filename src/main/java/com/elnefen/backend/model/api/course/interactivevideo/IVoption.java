/*
 * Builds one choice of an interaction from its target attribute and inner XML. The constructor
 * stores the target, then pull-parses the XML looking only for label elements. Label text with
 * lang eu goes to setPl and with lang en to setEn, both on a single IVlabel. toJSON pairs that
 * label's JSON with the target.
 */
package com.elnefen.backend.model.api.course.interactivevideo;

import com.elnefen.backend.backgroundServices.courseFetching.components.io.XmlPullParserHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class IVoption {
    public static final String TAG_TARGET = "target";
    private static final String TAG_LABEL = "label";

    /**
     * IVinteraction calls this only for options whose target is non-null. A parse error propagates
     * to that caller and the option is not added.
     */
    public IVoption(String target, String content) throws IOException, XmlPullParserException {
        this.target = target;

        byte xmlbytes[] = content.getBytes();
        InputStream s = new ByteArrayInputStream(xmlbytes);
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(false);
        XmlPullParser xpp = factory.newPullParser();

        xpp.setInput(s, "UTF8");

        String tagName = "";
        int eventType = xpp.getEventType();

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;

                case XmlPullParser.START_TAG:
                    tagName = xpp.getName();

                    if (TAG_LABEL.equals(tagName)) {
                        // All label elements of the option share one IVlabel, so an en label and
                        // an eu label combine; a repeated language overwrites the earlier text.
                        if (this.label == null) {
                            this.label = new IVlabel();
                        }

                        String lang = xpp.getAttributeValue(null, IVlabel.TAG_LANG);

                        // The lang value is compared ignoring case, so EN and en are treated the
                        // same; other values store nothing.
                        if (lang.equalsIgnoreCase("eu")) {
                            String content1 = XmlPullParserHelper.readInnerXml(xpp);
                            label.setPl(content1);
                        }

                        if (lang.equalsIgnoreCase("en")) {
                            String content1 = XmlPullParserHelper.readInnerXml(xpp);
                            label.setEn(content1);
                        }
                    }
                    break;

                case XmlPullParser.TEXT:
                    String content1 = xpp.getText();
                    break;

                default:
                    break;

            }

            eventType = xpp.next();
        }
    }

    private IVlabel label;

    private String target;

    /**
     * Requires the option's XML to have held a label element, since label is dereferenced here
     * without a check.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("label", this.label.toJSON());
        jsonObject.put("target", this.target);
        return jsonObject;
    }

}
