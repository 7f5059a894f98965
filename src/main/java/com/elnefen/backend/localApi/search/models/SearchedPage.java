/*
 * Gson model for one page in a search result: its page number, optional keywords and optional rt
 * and lt integers, each serialized under the field's own name.
 */
package com.elnefen.backend.localApi.search.models;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SearchedPage implements Serializable {

    public SearchedPage(){

    }

    public SearchedPage(int number, @Nullable String keywords, @Nullable Integer rt, @Nullable Integer lt) {
        this.number = number;
        this.keywords = keywords;
        this.rt = rt;
        this.lt = lt;
    }

    @SerializedName("number")
    private int number;

    @Nullable
    @SerializedName("keywords")
    private String keywords;

    @Nullable
    @SerializedName("rt")
    private Integer rt;

    @Nullable
    @SerializedName("lt")
    private Integer lt;

    @Nullable
    public String getKeywords() {
        return keywords;
    }

    /**
     * Unboxes lt to int, so it throws NullPointerException when lt is null, as either constructor
     * can leave it.
     */
    public int getLt() {
        return lt;
    }

    public int getNumber() {
        return number;
    }

    @Nullable
    public Integer getRt() {
        return rt;
    }

    public void setKeywords(@Nullable String keywords) {
        this.keywords = keywords;
    }

    /**
     * This setter takes an int, so unlike setRt it cannot set lt back to null.
     */
    public void setLt(int lt) {
        this.lt = lt;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setRt(@Nullable Integer rt) {
        this.rt = rt;
    }
}
