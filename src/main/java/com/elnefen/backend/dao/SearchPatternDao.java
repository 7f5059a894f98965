/*
 * Runs a text search over one course's stored pages or memo cards and returns a SearchResponse
 * with the matching entries and the total match count. getPages first checks the query and clamps
 * paging with initLimits. It then builds search phrases, stemming the query when a language is
 * given and whole words are off, and picks a page or memo-card cursor from SearchUtil. A
 * row-walking routine tests every phrase against each text column. It keeps one entry per distinct
 * id and applies offset/limit over those distinct matches.
 */
package com.elnefen.backend.dao;

import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elnefen.appComponents.database.DatabaseConnection;
import com.elnefen.appComponents.database.DatabaseManager;
import com.elnefen.backend.localApi.search.SearchUtil;
import com.elnefen.backend.localApi.search.models.SearchResponse;
import com.elnefen.backend.localApi.search.models.SearchedPage;
import com.elnefen.core.Core;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import net.elnefen.util.language.Language;
import net.elnefen.util.stemmers.Stemmer;
import net.elnefen.util.stemmers.StemmerFactory;

public class SearchPatternDao extends DatabaseConnection {

    /**
     * Search settings fixed at construction; limit and offset stay nullable until initLimits runs,
     * while matchCase and wholeWords are handed unchanged to SearchUtil.isQueryInText.
     */
    private Integer userId;
    private Integer courseId;
    private String query;
    private String lang;
    private Integer limit;
    private Integer offset;
    private Boolean matchCase;
    private Boolean wholeWords;

    public SearchPatternDao(@NonNull Integer userId,
                            @NonNull Integer courseId,
                            @NonNull String query,
                            @Nullable Integer limit,
                            @Nullable String lang,
                            @Nullable Integer offset,
                            @Nullable Boolean matchCase,
                            @Nullable Boolean wholeWords) {
        this.userId = userId;
        this.courseId = courseId;
        this.query = query;
        this.limit = limit;
        this.offset = offset;
        this.matchCase = matchCase;
        this.wholeWords = wholeWords;
        this.lang = lang;
    }


    /**
     * Replaces a null or negative limit or offset with 0, so the iteration code can compare them
     * as plain ints; a limit of 0 later means "no paging, return every match".
     */
    private void initLimits() {

        if (limit == null) {
            limit = 0;
        } else if (limit < 0) {
            limit = 0;
        }

        if (offset == null) {
            offset = 0;
        } else if (offset < 0) {
            offset = 0;
        }
    }

    /**
     * The phrase list is passed through so SearchUtil can build the query from it; the two
     * branches differ only in which table layout the returned cursor has.
     */
    private Cursor getCursor(boolean isMemoCard, ArrayList<String> phrases) {
        if (isMemoCard) {
            return SearchUtil.getDataBaseCursorWithSearchContentForMemoCards(
                    DatabaseManager.getInstance(Core.context()), this.userId, courseId, phrases);
        } else {
            return SearchUtil.getDataBaseCursorWithSearchContent(
                    DatabaseManager.getInstance(Core.context()), this.userId, courseId, phrases);
        }
    }

    /**
     * Expects a cursor already moved to its first row, and closes it when done. Each matching page
     * is added once, and the returned count covers every matching page, not just the ones inside
     * the offset/limit window.
     */
    private SearchResponse iterateThroughContent(Cursor cursor, ArrayList<String> phrases) {
        SearchResponse response = new SearchResponse();
        response.setSearchedPages(new ArrayList<>());
        response.setSteammedWords(phrases);

        // Page numbers already counted as matches; its size doubles as the zero-based position of
        // the next new match for paging.
        Set<Integer> uniquePages = new HashSet<>();

        while (!cursor.isAfterLast()) {
            try {
                // Column order is fixed by the SearchUtil query: page number, content, summary,
                // speaker notes and HTML text.
                int pageNumber = cursor.getInt(0);
                String content = cursor.getString(1);
                String summary = cursor.getString(2);
                String speakerNotes = cursor.getString(3);
                String htmlVersion = cursor.getString(4);
                for (String phrase : phrases) {
                    boolean isQueryInContent = SearchUtil.isQueryInText(content, phrase, matchCase, wholeWords);
                    // A page matches a phrase if any of its four text columns contains it; content
                    // is tested first and the result is reused below.
                    if (isQueryInContent || SearchUtil.isQueryInText(summary, phrase, matchCase, wholeWords) || SearchUtil.isQueryInText(speakerNotes, phrase, matchCase, wholeWords) || SearchUtil.isQueryInText(htmlVersion, phrase, matchCase, wholeWords)) {
                        // Several phrases can hit the same row, so only the first hit creates an
                        // entry.
                        if (!uniquePages.contains(pageNumber)) {
                            // Pages that match in their content go to the front of the results.
                            if (limit == 0) {
                                // Column 6 is passed before column 5 here; keep that order in step
                                // with the constructor if the query's columns change.
                                SearchedPage searchedPage = new SearchedPage(pageNumber, content, cursor.getInt(6), cursor.getInt(5));
                                // The extra test retries the content column with whole-word
                                // matching forced on. Insertion at index 0 means content matches
                                // end up in reverse cursor order ahead of the rest.
                                if (isQueryInContent || SearchUtil.isQueryInText(content, phrase, matchCase, true)) {
                                    response.getSearchedPages().add(0, searchedPage);
                                } else {
                                    response.getSearchedPages().add(searchedPage);
                                }
                            } else if (uniquePages.size() >= offset && uniquePages.size() < offset + limit) {
                                SearchedPage searchedPage = new SearchedPage(pageNumber, content, cursor.getInt(6), cursor.getInt(5));
                                if (isQueryInContent || SearchUtil.isQueryInText(content, phrase, matchCase, true)) {
                                    response.getSearchedPages().add(0, searchedPage);
                                } else {
                                    response.getSearchedPages().add(searchedPage);
                                }
                            }
                        }
                        // Added even when the page fell outside the window, so later matches still
                        // get the right position and the final count stays complete.
                        uniquePages.add(pageNumber);
                    }
                }
            } catch (Exception e) {
                // A failure on one row is logged and the loop still advances, so one bad row does
                // not end the search.
                e.printStackTrace();
            }
            cursor.moveToNext();
        }
        cursor.close();
        // Total distinct matches, used by callers regardless of how many entries the window
        // returned.
        response.setCount(uniquePages.size());
        return response;
    }

    /**
     * Same walk as for pages, but over memo-card rows with columns id, content, solution and name;
     * entries carry only the id and keep cursor order.
     */
    private SearchResponse iterateThroughMemoCardContent(Cursor cursor, ArrayList<String> phrases) {
        SearchResponse response = new SearchResponse();
        response.setSearchedPages(new ArrayList<>());
        response.setSteammedWords(phrases);
        Set<Integer> uniquePages = new HashSet<>();

        while (!cursor.isAfterLast()) {
            try {
                int memoCardId = cursor.getInt(0);
                String memoContent = cursor.getString(1);
                String solution = cursor.getString(2);
                String name = cursor.getString(3);

                for (String phrase : phrases) {
                    if (SearchUtil.isQueryInText(memoContent, phrase, matchCase, wholeWords) || SearchUtil.isQueryInText(solution, phrase, matchCase, wholeWords) || SearchUtil.isQueryInText(name, phrase, matchCase, wholeWords)) {
                        if (!uniquePages.contains(memoCardId)) {
                            if (limit == 0) {
                                SearchedPage searchedPage = new SearchedPage(memoCardId, null, null, null);
                                response.getSearchedPages().add(searchedPage);
                            } else if (uniquePages.size() >= offset && uniquePages.size() < offset + limit) {
                                SearchedPage searchedPage = new SearchedPage(memoCardId, null, null, null);
                                response.getSearchedPages().add(searchedPage);
                            }

                        }
                        uniquePages.add(memoCardId);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            cursor.moveToNext();
        }
        cursor.close();
        response.setCount(uniquePages.size());
        return response;
    }

    /**
     * The result always ends up containing the raw query. Stemmed forms are added first, and only
     * when whole-word matching is off and a language is given.
     */
    private ArrayList<String> preparePhrases() {
        ArrayList<String> phrases = new ArrayList<>();
        // A null wholeWords counts as off, so stemming applies by default.
        boolean callStemmer = (wholeWords == null || !wholeWords);

        if (callStemmer) {

            Stemmer stemmer = null;

            if (lang != null) {
                StemmerFactory factory = new StemmerFactory(Language.fromString(lang));
                stemmer = factory.createStemmer();
            }

            if (stemmer != null) {
                phrases.addAll(stemmer.process(query));
            }
        }

        // Avoids testing the same text twice when the stemmer already returned the query
        // unchanged.
        if (!phrases.contains(query)){
            phrases.add(query);
        }

        return phrases;
    }

    /**
     * Returns null for an empty query or when no cursor could be obtained; otherwise a response
     * whose count may exceed the number of returned entries.
     */
    public SearchResponse getPages() {

        boolean isQueryEmpty = TextUtils.isEmpty(query);

        if (isQueryEmpty) {
            return null;
        }

        // Must run before iteration, which unboxes limit and offset in comparisons.
        initLimits();


        ArrayList<String> phrases = preparePhrases();

        // The course id alone decides which table is searched and which row layout the iteration
        // expects.
        boolean isMemoCard = SearchUtil.isMemocard(courseId);
        Cursor cursor = getCursor(isMemoCard, phrases);

        if (cursor == null) {
            return null;
        }

        // Both iteration routines test isAfterLast before reading, so positioning on the first row
        // is needed here; an empty cursor is already after last and yields an empty response.
        cursor.moveToFirst();

        if (!isMemoCard) {
            return iterateThroughContent(cursor, phrases);
        } else {
            return iterateThroughMemoCardContent(cursor, phrases);
        }
    }

}
