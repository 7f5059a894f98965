package com.elnefen.backend.localApi.search;

import android.database.Cursor;
import android.text.TextUtils;

import com.elnefen.appComponents.database.DMO;
import com.elnefen.backend.model.api.course.enums.CourseType;
import com.elnefen.model.course.CourseDao;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchUtil {
    /**
     * Captures the text of a leading {"content":"..."} value up to the first quote.
     */
    private static final String regexForJson = "^\\{\\\"content\\\":\\\"(.[^\\\"]+)\\\"";
    private static final String regexForXml = "<.*?>";

    /**
     * Take DMO, userid, courseId, and list of tokenisedq (queries) from user to search.
     *
     * @param mDMO          DMO
     * @param userId        Id of the logged-in user.
     * @param courseDbId    Id of the current course.
     * @param tokenisedQ    Query from the user.
     */
    public static Cursor getDataBaseCursorWithSearchContent(
            DMO mDMO, Integer userId, Integer courseDbId, List<String> tokenisedQ) {
        // The whole column list is one string; the cursor's column order is number, keywords,
        // question, answer, note, LT, RT.
        String columns[] = {"P.Number, P.Keywords, PC.Question, PC.Answer, IFNULL(N.Content, ''), TN.LT, TN.RT "};
        StringBuilder where = new StringBuilder(
                "LC.UserId = ? AND LC.CourseId = ? AND P.CourseId = LC.CourseId AND NOT P.Disabled " +
                        "AND PC.CourseId = P.CourseId AND PC.PageNumber = P.Number " +
                        "AND TN.CourseId = PC.CourseId AND TN.PageNumber = PC.PageNumber AND TN.TreeNumber = LC.TreeNumber AND (");

        List<String> whereArgs = new ArrayList<>();
        whereArgs.add(Integer.toString(userId));
        whereArgs.add(Integer.toString(courseDbId));
        // Each token adds four LIKE placeholders and four matching args, so placeholders and args
        // stay aligned: two tokens give 2 + 8 = 10 args.
        for (String queries : tokenisedQ) {
            where.append("PC.Question LIKE ? OR PC.Answer LIKE ? OR P.Keywords LIKE ? OR N.Content LIKE ? OR ");
            for (int i = 0; i < 4; i++) {
                whereArgs.add("%" + queries + "%");
            }
        }
        String[] whereParameters = whereArgs.toArray(new String[0]);

        // Drops the trailing "OR " left by the last token; with no tokens the clause ends as "AND
        // ()".
        if (where.toString().endsWith("OR ")) {
            int lastIndexOfOR = where.length() - 3;
            where = new StringBuilder(where.substring(0, lastIndexOfOR));
        }

        where.append(")");
        Cursor pageCursor = null;
        // Query errors are only printed, so callers must handle a null cursor.
        try {
            pageCursor = mDMO.select("LearnedCourses LC, Pages P, PagesContent PC, TreeNodes TN " +
                            "LEFT JOIN Notes N ON N.UserId = LC.UserId AND N.CourseId = LC.CourseId AND N.PageNumber = P.Number ",
                    columns, where.toString(), whereParameters, null, null, null);
        } catch (Exception sqlException) {
            sqlException.printStackTrace();
        }

        return pageCursor;
    }

    /**
     * Take DMO, userid, courseId, and list of tokenisedq (queries) from user to search.
     *
     * @param mDMO          DMO
     * @param userId        Id of the logged-in user.
     * @param courseDbId    Id of the current course.
     * @param tokenisedQ    Query from the user.
     */
    public static Cursor getDataBaseCursorWithSearchContentForMemoCards(
            DMO mDMO, Integer userId, Integer courseDbId, List<String> tokenisedQ) {
        // Column order here is number, question, answer, note; there are no keywords or tree
        // positions, unlike the full search.
        String columns[] = {"P.Number, PC.Question, PC.Answer, IFNULL(N.Content, '')"};
        StringBuilder where = new StringBuilder(" LC.UserId =?" +
                " AND LC.CourseId =? AND P.CourseId = LC.CourseId AND NOT P.Disabled AND PC.CourseId = P.CourseId" +
                " AND PC.PageNumber = P.Number AND (");

        List<String> whereArgs = new ArrayList<>();
        whereArgs.add(Integer.toString(userId));
        whereArgs.add(Integer.toString(courseDbId));
        // Same four-placeholders-per-token pattern as the full search, so the args stay aligned
        // with the placeholders.
        for (String queries : tokenisedQ) {
            where.append("PC.Question LIKE ? OR PC.Answer LIKE ? OR P.Keywords LIKE ? OR N.Content LIKE ? OR ");
            for (int i = 0; i < 4; i++) {
                whereArgs.add("%" + queries + "%");
            }
        }
        String[] whereParameters = whereArgs.toArray(new String[0]);

        // Drops the trailing "OR " left by the last token.
        if (where.toString().endsWith("OR ")) {
            int lastIndexOfOR = where.length() - 3;
            where = new StringBuilder(where.substring(0, lastIndexOfOR));
        }
        where.append(")");
        Cursor pageCursor = null;

        // Query errors are only printed, so callers must handle a null cursor.
        try {
            pageCursor = mDMO.select("LearnedCourses LC, Pages P, PagesContent PC " +
                            "LEFT JOIN Notes N ON N.UserId = LC.UserId AND N.CourseId = LC.CourseId AND N.PageNumber = P.Number",
                    columns, where.toString(), whereParameters, null, null, null);
        } catch (Exception sqlException) {
            sqlException.printStackTrace();
        }

        return pageCursor;
    }

    /**
     * Checks whether the entry parses as a JSON object or a JSON array.
     */
    private static boolean isEntryStringJson(String entry) {
        try {
            new JSONObject(entry);
        } catch (JSONException ex) {
            try {
                new JSONArray(entry);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    /**
     * @param courseId our current courseId
     * @return true if the course is a memocard (base) course, else false
     */
    public static boolean isMemocard(Integer courseId) {
        CourseDao courseDao = new CourseDao();
        // Throws NullPointerException if no course exists for the id.
        return courseDao.select(courseId).getType() == CourseType.BASE;
    }

    /**
     * @param dataEntry      a src of etries. can be json, xml etc
     * @param query          query for which we need to check
     * @param isFlagEnabled  a flag to match case or not.
     * @param flagWholewords a wholeword flag.
     * @return if the given query is present inside the given dataEntry or not.
     */
    public static boolean isQueryInText(String dataEntry, String query, Boolean isFlagEnabled, Boolean flagWholewords) {
        String entry;
        if (TextUtils.isEmpty(dataEntry) || TextUtils.isEmpty(query)) {
            return false;
        }
        if (isEntryStringJson(dataEntry)) {
            entry = removeJsonTagsInString(dataEntry);
        } else {
            entry = removeXmlTagsInString(dataEntry);
        }
        // When case matching is off, both sides are lower-cased before comparing.
        if (!isFlagEnabled) {
            entry = entry.toLowerCase();
            query = query.toLowerCase();
        }
        if (flagWholewords) {
            return isWholeWordInContent(entry, query);
        }
        // "_" stands for any one letter, as in the LIKE query (stems such as "habl_r").
        return Pattern.compile(Pattern.quote(query).replace("_", "\\E.\\Q")).matcher(entry).find();
    }

    /**
     * Whether the given entry contains the query as a whole word.
     */
    private static boolean isWholeWordInContent(String entry, String queries) {
        // The query is quoted so regex characters in it match literally; \b needs word characters
        // at the query edges, so a query like "-x" may never match.
        Pattern pattern = Pattern.compile("\\b" + Pattern.quote(queries).replace("_", "\\E.\\Q") + "\\b");
        Matcher matcher = pattern.matcher(entry);
        if (matcher.find()) {
            return true;
        }
        return false;
    }

    /**
     * Strips the JSON "content" wrapper and quotes from an entry.
     *
     * @param dataEntry data source of our entries
     * @return return entry string without attr, blocks etc.
     */
    private static String removeJsonTagsInString(String dataEntry) {
        // Replacing the matched prefix leaves the remainder; removing that remainder from the
        // entry then keeps only the prefix.
        String innerJsonString = dataEntry.replaceAll(regexForJson, "");
        if (innerJsonString.equals(dataEntry)) {
            return dataEntry;
        }
        String entryWithoutAttrAndInnerJsonString = dataEntry.replace(innerJsonString, "");

        // Removes the wrapper text and every quote, leaving only the inner content text.
        entryWithoutAttrAndInnerJsonString = entryWithoutAttrAndInnerJsonString.replace("{\"content\":\"", "");
        entryWithoutAttrAndInnerJsonString = entryWithoutAttrAndInnerJsonString.replace("\"", "");
        return entryWithoutAttrAndInnerJsonString;
    }

    /**
     * Removes XML tags from an entry.
     *
     * @param dataEntry data source of our entries
     * @return return entry string without attr, blocks etc.
     */
    private static String removeXmlTagsInString(String dataEntry) {
        // The non-greedy pattern removes each tag separately, so "<b>a</b>" becomes "a".
        return dataEntry.replaceAll(regexForXml, "");
    }
}
