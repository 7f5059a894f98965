/*
 * Loads one page's interactive-video description for a course and turns it into JSON. The
 * constructor fetches the stored XML through PageInteractionsDao by course id and page number.
 * parse then walks that XML with a pull parser and fills, as their elements appear, lists of goto,
 * stop and interaction entries, one source and a duration. toJSON emits only the parts that were
 * found. Parse and I/O errors are printed and swallowed, so anything already parsed stays, and a
 * page with no stored row gives an empty JSON object.
 */
package com.elnefen.backend.model.api.course.interactivevideo;

import com.elnefen.backend.backgroundServices.courseFetching.components.io.XmlPullParserHelper;
import com.elnefen.backend.dao.PageInteractionsDao;
import com.elnefen.backend.model.table.course.PageInteractionsEntity;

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

public class IVdata {
    private static final String TAG_DURATION = "duration";
    private static final String TAG_GOTO = "goto";
    private static final String TAG_INTERACTION = "interaction";
    private static final String TAG_SOURCE = "source";
    private static final String TAG_STOP = "stop";

    /**
     * Raw XML as stored for the page; stays null when the DAO returns no row.
     */
    private String xmlContent;

    private String duration;
    /**
     * Each list stays null until its first element is seen, which lets toJSON leave out sections
     * the XML did not contain.
     */
    private LinkedList<IVgoto> goto_;
    private LinkedList<IVinteraction> interaction;
    private IVsource source;
    private LinkedList<IVstop> stop;
    private String file;
    private int number;
    private int courseId;

    public IVdata(int courseId, int number) {
        this.courseId = courseId;
        this.number = number;


        PageInteractionsDao dao = new PageInteractionsDao();
        // A null result leaves every parsed field null, so toJSON on this object returns an empty
        // object.
        PageInteractionsEntity ivData = dao.select(this.courseId, this.number);
        if (ivData != null) {
            xmlContent = ivData.getContent();
            try {
                parse(this.xmlContent);
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tags are matched by name alone, without checking their parent element. An exception from
     * here or from a nested IVinteraction stops the walk at that point.
     */
    private void parse(String xmlContent) throws IOException, XmlPullParserException {
        byte xmlbytes[] = xmlContent.getBytes();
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

                    if (TAG_INTERACTION.equals(tagName)) {
                        if (interaction == null) {
                            interaction = new LinkedList<IVinteraction>();
                        }

                        // Each of the seven attribute names is copied into the map. An attribute
                        // missing from the element is stored as null, which IVinteraction keeps
                        // and its toJSON then omits.
                        HashMap<String, String> attributes = new HashMap<String, String>();

                        attributes.put(IVinteraction.TAG_TYPE,
                                xpp.getAttributeValue(null, IVinteraction.TAG_TYPE));
                        attributes.put(IVinteraction.TAG_AT,
                                xpp.getAttributeValue(null, IVinteraction.TAG_AT));
                        attributes.put(IVinteraction.TAG_ON_SUCCES,
                                xpp.getAttributeValue(null, IVinteraction.TAG_ON_SUCCES));
                        attributes.put(IVinteraction.TAG_ON_FAIL,
                                xpp.getAttributeValue(null, IVinteraction.TAG_ON_FAIL));
                        attributes.put(IVinteraction.TAG_END,
                                xpp.getAttributeValue(null, IVinteraction.TAG_END));
                        attributes.put(IVinteraction.TAG_REQUIRED_HITS,
                                xpp.getAttributeValue(null, IVinteraction.TAG_REQUIRED_HITS));
                        attributes.put(IVinteraction.TAG_TARGET,
                                xpp.getAttributeValue(null, IVinteraction.TAG_TARGET));

                        // attributes must be read before the parser moves past the start tag
                        String content = XmlPullParserHelper.readInnerXml(xpp);

                        // IVinteraction reparses the inner XML as a separate document with its own
                        // parser; its exceptions propagate up through parse to the constructor's
                        // catch.
                        IVinteraction interactionObject = new IVinteraction(content, attributes);

                        interaction.add(interactionObject);

                    } else if (TAG_STOP.equals(tagName)) {
                        if (stop == null) {
                            stop = new LinkedList<>();
                        }

                        // The at value is kept as a raw string, null if the attribute is absent.
                        String stopper = xpp.getAttributeValue(null, IVstop.TAG_AT);
                        IVstop ivStop = new IVstop(stopper);

                        stop.add(ivStop);

                    } else if (TAG_SOURCE.equals(tagName)) {
                        // Only one IVsource exists per page, and each source element adds a
                        // quality-to-file entry to it. For example, elements with quality high and
                        // low give two entries, read back by toJSONhigh and toJSONlow; a repeated
                        // quality replaces the earlier file.
                        if (source == null) {
                            source = new IVsource(this.courseId, this.number);
                        }

                        String quality = xpp.getAttributeValue(null, IVsource.TAG_QUALITY);
                        String file = xpp.getAttributeValue(null, "file");
                        source.setQuality(quality, file);

                    } else if (TAG_GOTO.equals(tagName)) {
                        if (goto_ == null) {
                            goto_ = new LinkedList<>();
                        }
                        IVgoto ivGoto = new IVgoto();
                        String startAt = xpp.getAttributeValue(null, IVgoto.TAG_AT);
                        String target = xpp.getAttributeValue(null, IVgoto.TAG_TARGET);

                        ivGoto.setAt(startAt);
                        ivGoto.setTarget(target);

                        goto_.add(ivGoto);

                    } else if (TAG_DURATION.equals(tagName)) {
                        // duration holds the element's inner XML as returned by the helper; a
                        // second duration element overwrites the first.
                        String content = XmlPullParserHelper.readInnerXml(xpp);
                        this.duration = content;

                    }
                    break;

                case XmlPullParser.TEXT:
                    String content = xpp.getText();
                    break;

                default:
                    break;

            }

            eventType = xpp.next();
        }
    }

    /**
     * Keys are added only for sections that were parsed. source always yields both high and low
     * sub-objects, even when only one quality was present in the XML.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        if (this.goto_ != null) {
            JSONArray gotoArray = new JSONArray();

            for (IVgoto g : this.goto_) {
                gotoArray.put(g.toJSON());
            }

            jsonObject.put("goto", gotoArray);
        }

        if (this.duration != null) {
            jsonObject.put("duration", this.duration);
        }

        if (this.interaction != null) {
            JSONArray interactionArray = new JSONArray();

            for (IVinteraction g : this.interaction) {
                interactionArray.put(g.toJSON());
            }

            jsonObject.put("interaction", interactionArray);
        }

        if (this.source != null) {
            JSONObject sourceJSON = new JSONObject();
            sourceJSON.put("high", this.source.toJSONhigh());
            sourceJSON.put("low", this.source.toJSONlow());

            jsonObject.put("source", sourceJSON);
        }

        if (this.stop != null) {
            JSONArray stopArray = new JSONArray();

            for (IVstop s : this.stop) {
                stopArray.put(s.toJSON());
            }

            jsonObject.put("stop", stopArray);
        }

        return jsonObject;
    }

}
