/*
 * Represents one interaction element of a video page. IVdata passes in the element's attributes as
 * a name-to-value map, together with its inner XML. The constructor copies the attributes through
 * loadAttr, then parses the inner XML with its own pull parser. That pass collects a bilingual
 * command and label, a list of options that each parse their own inner XML, and a content string.
 * toJSON writes every field that is non-null, nesting the command, label and option objects.
 */
package com.elnefen.backend.model.api.course.interactivevideo;

import com.elnefen.backend.backgroundServices.courseFetching.components.io.XmlPullParserHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class IVinteraction {
    /**
     * Attribute names looked up on the interaction element by IVdata and used as map keys in
     * loadAttr; toJSON writes the same strings as its JSON keys.
     */
    public static final String TAG_TYPE = "type";
    public static final String TAG_AT = "at";
    public static final String TAG_ON_SUCCES = "on-success";
    public static final String TAG_ON_FAIL = "on-fail";
    public static final String TAG_END = "end";
    public static final String TAG_REQUIRED_HITS = "required-hits";
    public static final String TAG_TARGET = "target";

    /**
     * Child element names searched for in the inner XML.
     */
    public static final String TAG_COMMAND = "command";
    public static final String TAG_LABEL = "label";
    public static final String TAG_CONTENT = "content";
    public static final String TAG_OPTION = "option";

    /**
     * Attributes are loaded before parsing starts, so they are set even if the parse then throws;
     * parse errors reach the caller as IOException or XmlPullParserException.
     */
    public IVinteraction(String content, HashMap<String, String> attributes) throws IOException, XmlPullParserException {
        this.loadAttr(attributes);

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

                    if (TAG_COMMAND.equals(tagName)) {
                        // The command object is created on first use and shared by its lang
                        // variants, so an en element and an eu element fill the same instance.
                        if (this.command == null) {
                            this.command = new IVcommand();
                        }

                        // The lang value, compared ignoring case, picks the setter: eu goes to
                        // setPl and en to setEn. Any other value creates the command but stores no
                        // text.
                        String lang = xpp.getAttributeValue(null, IVcommand.TAG_LANG);

                        if (lang.equalsIgnoreCase("eu")) {
                            String content1 = XmlPullParserHelper.readInnerXml(xpp);
                            command.setPl(content1);
                        }

                        if (lang.equalsIgnoreCase("en")) {
                            String content1 = XmlPullParserHelper.readInnerXml(xpp);
                            command.setEn(content1);
                        }

                    } else if (TAG_LABEL.equals(tagName)) {
                        // Label follows the same first-use and lang routing as command; a repeated
                        // language overwrites the earlier text.
                        if (this.label == null) {
                            this.label = new IVlabel();
                        }

                        String lang = xpp.getAttributeValue(null, IVlabel.TAG_LANG);

                        if (lang.equalsIgnoreCase("eu")) {
                            String content1 = XmlPullParserHelper.readInnerXml(xpp);
                            label.setPl(content1);
                        }

                        if (lang.equalsIgnoreCase("en")) {
                            String content1 = XmlPullParserHelper.readInnerXml(xpp);
                            label.setEn(content1);
                        }

                    } else if (TAG_OPTION.equals(tagName)) {
                        // Options without a target attribute are skipped entirely, and their inner
                        // XML is not read.
                        String target = xpp.getAttributeValue(null, IVoption.TAG_TARGET);
                        if (target != null) {

                            if (this.option == null) {
                                this.option = new LinkedList<>();
                            }

                            // Options keep document order; each one reparses its own inner XML in
                            // IVoption.
                            String content1 = XmlPullParserHelper.readInnerXml(xpp);
                            this.option.add(new IVoption(target, content1));
                        }

                    } else if (TAG_CONTENT.equalsIgnoreCase(tagName)) {
                        // A later content element replaces an earlier one. For example, inner text
                        // "Tap\n  here" ends as "Tap  here": the newline goes and the two spaces
                        // stay.
                        String content1 = XmlPullParserHelper.readInnerXml(xpp);
                        // strip all whitespace except plain spaces
                        this.content = content1.replaceAll("[^\\S ]+", "");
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

    /**
     * Each field is looked up by its TAG constant; a key absent from the map, or mapped to null,
     * leaves the field null.
     */
    private void loadAttr(HashMap<String, String> attributes) {
        this.at = attributes.get(TAG_AT);
        this.end = attributes.get(TAG_END);
        this.onFail = attributes.get(TAG_ON_FAIL);
        this.onSucces = attributes.get(TAG_ON_SUCCES);
        this.requiredHits = attributes.get(TAG_REQUIRED_HITS);
        this.target = attributes.get(TAG_TARGET);
        this.type = attributes.get(TAG_TYPE);
    }


    /**
     * Every attribute is kept as the raw string from the XML; no time or count is parsed here.
     */
    private String type;
    private String at;
    private String onSucces;
    private String onFail;
    private String end;
    private String requiredHits;
    private String target;
    private IVcommand command;
    private IVlabel label;
    private String content;
    private LinkedList<IVoption> option;

    /**
     * Only non-null fields are written, each under the same name as its XML attribute or child
     * element.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (this.at != null) {
            jsonObject.put("at", this.at);
        }

        if (this.command != null) {
            jsonObject.put("command", this.command.toJSON());
        }

        if (this.content != null) {
            jsonObject.put("content", this.content);
        }

        if (this.end != null) {
            jsonObject.put("end", this.end);
        }

        if (this.onSucces != null) {
            jsonObject.put("on-success", this.onSucces);
        }

        if (this.type != null) {
            jsonObject.put("type", this.type);
        }

        if (this.label != null) {
            jsonObject.put("label", this.label.toJSON());
        }

        if (this.option != null) {
            JSONArray optionArray = new JSONArray();
            for (IVoption o : this.option) {
                optionArray.put(o.toJSON());
            }
            jsonObject.put("option", optionArray);
        }

        if (this.onFail != null) {
            jsonObject.put("on-fail", this.onFail);
        }

        if (this.requiredHits != null) {
            jsonObject.put("required-hits", this.requiredHits);
        }

        if (this.target != null) {
            jsonObject.put("target", this.target);
        }

        return jsonObject;
    }
}
