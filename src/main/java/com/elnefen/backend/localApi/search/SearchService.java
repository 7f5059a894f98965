/*
 * Answers a local HTTP search request for one user and course. searchResults reads the ids from
 * the path and initData reads the query fields from the parameters. generateJsonFromData then
 * passes those fields to SearchPatternDao and turns its SearchResponse into JSON with Gson. The
 * fields carry state between these steps, so initData must run first, and a reused instance keeps
 * an earlier limit or offset when a new request leaves them out.
 */
package com.elnefen.backend.localApi.search;

import com.google.gson.Gson;
import com.elnefen.backend.dao.SearchPatternDao;
import com.elnefen.backend.localApi.search.models.SearchResponse;
import com.elnefen.localServer.NanoHTTPD;
import com.elnefen.localServer.WebServer;
import com.elnefen.logging.EventLogger;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class SearchService {
    private String lang;
    private String pattern;
    private Integer userId;
    private Integer courseId;
    private Integer limit;
    private Integer offset;
    private Boolean matchCase;
    private Boolean wholeWords;

    public SearchService() {
    }

    /**
     * Returns null when the DAO gives no response, and searchResults sends that as an empty body.
     */
    private String generateJsonFromData() {
        SearchPatternDao searchPatternDao = new SearchPatternDao(userId, courseId, pattern, limit, lang, offset, matchCase, wholeWords);
        SearchResponse searchedPages = searchPatternDao.getPages();
        if (searchedPages != null) {
            return new Gson().toJson(searchedPages, SearchResponse.class);
        }
        return null;
    }


    private void initData(Integer userId, Integer courseId, Map<String, String> parameters) {
        this.userId = userId;
        this.courseId = courseId;
        this.pattern = parameters.get("q");
        this.lang = parameters.get("lang");

        try {
            EventLogger.logSearch(this.pattern);
        } catch (Exception e) {
        }

        try {
            // Integer.valueOf throws on a missing or non-numeric value, which leaves limit at its
            // prior value (null on a fresh instance); offset below works the same way.
            this.limit = Integer.valueOf(parameters.get("limit"));
        } catch (Exception e) {
            // Limit is not present
        }

        try {
            this.offset = Integer.valueOf(parameters.get("offset"));
        } catch (Exception e) {
            // Offset is not present
        }

        try {
            // Boolean.valueOf never throws: a missing value gives false, and only "true", in any
            // letter case, gives true.
            this.matchCase = Boolean.valueOf(parameters.get("matchcase"));
        } catch (Exception e) {
            // matchcase is not present
        }

        try {
            this.wholeWords = Boolean.valueOf(parameters.get("wholewords"));
        } catch (Exception e) {
            // wholewords is not present
        }
    }

    public NanoHTTPD.Response searchResults(WebServer.Request request) {
        List<String> params = request.getSegments();
        // Segments 2 and 4 must be integers; a shorter path or non-numeric text throws out of this
        // method.
        this.userId = Integer.parseInt(params.get(2));
        this.courseId = Integer.parseInt(params.get(4));
        initData(userId, courseId, request.getParameters());

        String response = generateJsonFromData();
        ByteArrayInputStream inputStream = (response != null) ? new ByteArrayInputStream(response.getBytes(StandardCharsets.UTF_8)) : null;
        // The status is OK even when there is no result and the body is null.
        NanoHTTPD.Response.Status status = NanoHTTPD.Response.Status.OK;

        return WebServer.createResponse(
                status,
                WebServer.MIME_TYPES.get("json"),
                inputStream
        );
    }
}
