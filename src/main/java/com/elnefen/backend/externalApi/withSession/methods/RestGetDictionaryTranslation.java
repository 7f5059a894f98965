/*
 * Wraps one blocking dictionary lookup for a phrase, with source and translation languages, a flag
 * for searching within translations, a type, an inner language and a guid. The constructor stores
 * all eight values and triggers injection of the API. executeSync forwards them unchanged, logs
 * the response and returns it without checking the status.
 */
package com.elnefen.backend.externalApi.withSession.methods;

import com.elnefen.backend.externalApi.withSession.engine.ApiInterface;
import com.elnefen.core.Core;
import com.elnefen.logging.RetrofitLogUtils;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Named;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class RestGetDictionaryTranslation {

    @Inject
    @Named("no-zip")
    ApiInterface api;

    private int userId;
    private String searchingPhrase;
    private String language;
    private String translationLanguage;
    /**
     * A boxed Boolean, so null is accepted and forwarded as is instead of being forced to true or
     * false.
     */
    private Boolean searchInTranslations;
    private String type;
    private String innerLang;
    private String guid;

    public RestGetDictionaryTranslation(
            int userId,
            String searchingPhrase,
            String language,
            String translationLanguage,
            Boolean searchInTranslations,
            String type,
            String innerLang,
            String guid) {

        this.userId = userId;
        this.searchingPhrase = searchingPhrase;
        this.language = language;
        this.translationLanguage = translationLanguage;
        this.searchInTranslations = searchInTranslations;
        this.type = type;
        this.innerLang = innerLang;
        this.guid = guid;
        // Injection runs after every field is set; api stays null until then.
        Core.getInstance().basicComponent().inject(this);
    }

    public Response<ResponseBody> executeSync() throws IOException {
        // Arguments go in the same order as the constructor's parameters; swapping the several
        // String parameters would not be caught by the compiler.
        Call<ResponseBody> restCall = api.getDictionaryTranslation(
                userId,
                searchingPhrase,
                language,
                translationLanguage,
                searchInTranslations,
                type,
                innerLang,
                guid);
        Response<ResponseBody> response = restCall.execute();
        RetrofitLogUtils.logResponse(response);
        return response;
    }
}
