/*
 * Gson model for the search result that SearchService returns: the total count, the matched pages
 * and the stemmed forms of the query words.
 */
package com.elnefen.backend.localApi.search.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchResponse implements Serializable {
    public SearchResponse(){

    }
    /**
     * The given lists are stored as they are, while the no-argument constructor leaves both lists
     * null and the count 0.
     */
    public SearchResponse(ArrayList<SearchedPage> searchedPages, int count, ArrayList<String> steammedWords) {
        this.searchedPages = searchedPages;
        this.count = count;
        this.steammedWords = steammedWords;
    }
    @SerializedName("count")
    private int count;

    @SerializedName("pages")
    private ArrayList<SearchedPage> searchedPages;

    /**
     * The Java name is spelled steammedWords, but the field serializes as "stemmedWords", which is
     * the key the JSON holds.
     */
    @SerializedName("stemmedWords")
    private ArrayList<String> steammedWords;

    public int getCount() {
        return count;
    }

    public ArrayList<SearchedPage> getSearchedPages() {
        return searchedPages;
    }

    public ArrayList<String> getSteammedWords() {
        return steammedWords;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSearchedPages(ArrayList<SearchedPage> searchedPages) {
        this.searchedPages = searchedPages;
    }

    public void setSteammedWords(ArrayList<String> steammedWords) {
        this.steammedWords = steammedWords;
    }
}
