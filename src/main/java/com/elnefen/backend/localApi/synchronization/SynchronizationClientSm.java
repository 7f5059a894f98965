/*
 * Wraps the two HTTP calls a synchronization run makes: fetching the guid map and downloading a
 * course's changes since a given time. Both methods catch their errors and return null, so callers
 * must check the result. Synchronization.synchronize checks the guids directly, while a null
 * download file makes its transaction fail.
 */
package com.elnefen.backend.localApi.synchronization;

import com.google.gson.internal.bind.util.ISO8601Utils;
import com.elnefen.backend.externalApi.withSession.methods.RestGetCourses;
import com.elnefen.backend.externalApi.withSession.methods.RestGetGuids;
import com.elnefen.backend.localApi.synchronization.model.Guids;
import com.elnefen.backend.localApi.synchronization.parser.GuidsParser;
import com.elnefen.backend.localApi.utils.DumpXml;
import com.elnefen.core.Core;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import org.joda.time.DateTime;
import org.xmlpull.v1.XmlPullParserException;

import timber.log.Timber;

public class SynchronizationClientSm {

    public static final String TAG_SERVICE = "service";

    File downloadCourses(String guid, DateTime from, String uuid)
    {
        Timber.d("Synchronization: httpGetCourses");

        // The false argument leaves out milliseconds; gson formats the date in UTC with a Z
        // suffix.
        String fromDate = ISO8601Utils.format(from.toDate(), false);
        // The platform is sent as the literal android, together with the device uuid.
        RestGetCourses restGetCourses = new RestGetCourses(String.valueOf(Core.getCurrentUserId()), guid, fromDate, "android", uuid);
        try {
            ResponseBody response = restGetCourses.executeSync();
            Timber.d("Synchronization: response done");
            if(response==null)
            {
                throw new IOException();
            }

            InputStream stream = response.byteStream();
            // The body is saved through DumpXml, and the returned path is the file
            // SynchronizationManager later applies.
            String path = DumpXml.dumpXML(stream, guid);
            return new File(path);
        } catch (Exception e) {
            Timber.d("Synchronization: exception" + e.toString());
            return null;
        }
    }

    /**
     * Returns null when the request throws, when no body comes back, or when the XML can't be
     * parsed.
     */
    Guids fetchGuids() {
        ResponseBody responseBody;
        try {
            responseBody = new RestGetGuids().executeSync();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        if(responseBody==null)
            return null;

        GuidsParser parser = new GuidsParser();
        try {
            return parser.parse(responseBody.byteStream());
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }

        return null;
    }

}
