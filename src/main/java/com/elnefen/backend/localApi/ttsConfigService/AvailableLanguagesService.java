/*
 * Answers the local speech-configuration request with JSON joining the user's default language
 * list and the languages available on the device. The default list is read as JSON from the
 * SpeechLanguagesListDao table. When that gives nothing, it is fetched from the remote settings
 * service, stored in the table and parsed. Device languages come from CommonLanguages. Gson
 * serializes both into a SpeechConfigurationModel, sent as a UTF-8 stream. An empty default list
 * or an empty device map ends in an INTERNAL_ERROR response, and putConfig always answers
 * INTERNAL_ERROR.
 */
package com.elnefen.backend.localApi.ttsConfigService;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elnefen.backend.dao.SpeechLanguagesListDao;
import com.elnefen.backend.localApi.settings.RestGetSettings;
import com.elnefen.backend.localApi.settings.model.SettingsModel;
import com.elnefen.backend.localApi.ttsConfigService.model.LanguageList;
import com.elnefen.backend.localApi.ttsConfigService.model.SpeechConfigurationModel;
import com.elnefen.backend.model.table.speechlanguagelist.SpeechLanguagesListEntity;
import com.elnefen.core.Core;
import com.elnefen.core.GlobalDataManager;
import com.elnefen.handsFree.speechAnswers.CommonLanguages;
import com.elnefen.localServer.NanoHTTPD;
import com.elnefen.localServer.WebServer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

public class AvailableLanguagesService {
    private Context context;

    public AvailableLanguagesService(Context context) {
        this.context = context;
    }

    /**
     * Gson writes the model's languageList and available fields; their JSON key names come from
     * SpeechConfigurationModel.
     */
    private String createConfigurationInJson(List<LanguageList> languageList, Map<String, String> availableLanguages) {
        SpeechConfigurationModel configurationModel = new SpeechConfigurationModel();
        configurationModel.languageList = languageList;
        configurationModel.available = availableLanguages;
        Gson gson = new Gson();
        return gson.toJson(configurationModel);
    }

    private Map<String, String> getAvailableLanguages() {
        Timber.tag("newRemoteCrs");
        Timber.d("getAvailableLanguages()");
        CommonLanguages commonLanguages = new CommonLanguages(context);
        return commonLanguages.getAvailableLanguages();
    }

    /**
     * The server is asked only when the stored list is null or empty; if the server gives nothing
     * either, that null or empty database result is returned as is.
     */
    private List<LanguageList> getDefaultLanguages(int userId) {
        List<LanguageList> languageList = getDefaultLanguagesFromDb(userId);

        if (languageList == null || (languageList != null && languageList.isEmpty())) {
            Timber.tag("xgal");
            Timber.d("No default languages in the database, attempting to get them from the server");
            // There is no config in the DB, get from server.
            String defaultLanguagesConfig = getDefaultLanguagesFromServer(userId);
            // The raw server JSON is stored before parsing, so the next call finds it in the
            // database.
            if (!TextUtils.isEmpty(defaultLanguagesConfig)) {
                Timber.tag("xgal");
                Timber.d("Got config in JSON from the server");
                saveDefaultLanguagestoDb(userId, defaultLanguagesConfig);
                languageList = new Gson().fromJson(defaultLanguagesConfig, new TypeToken<List<LanguageList>>(){}.getType());
            }
        }

        return languageList;
    }

    private List<LanguageList> getDefaultLanguagesFromDb(int userId) {
        SpeechLanguagesListDao speechLanguagesListDao = new SpeechLanguagesListDao(context);
        SpeechLanguagesListEntity languagesListEntity = speechLanguagesListDao.select(userId);
        // The config is parsed as a JSON array of LanguageList; a null config makes Gson return
        // null, which getDefaultLanguages treats as missing.
        String jsonConfig = languagesListEntity.getConfig();

        return new Gson().fromJson(jsonConfig, new TypeToken<List<LanguageList>>(){}.getType());
    }

    private String getDefaultLanguagesFromServer(int userId) {
        // Stays null when the connection reports the service unavailable, leaving the caller with
        // its empty result.
        String result = null;
        // Get config from the remote server
        if (Core.getConnection().isServiceAvailable()) {
            String json = null;
            try {
                // Runs the settings request synchronously on the calling thread;
                // defaultLanguageList arrives as a JSON string inside the settings JSON and is
                // parsed again later.
                json = new RestGetSettings(userId, null).executeSync();
                SettingsModel settingsModel = new Gson().fromJson(json, SettingsModel.class);
                result = settingsModel.defaultLanguageList;
            } catch (Exception e) {
                // Any failure, including a reply without usable settings, is printed and leaves
                // the result null.
                e.printStackTrace();
            }
        }

        return result;
    }

    private void saveDefaultLanguagestoDb(int userId, String config) {
        SpeechLanguagesListDao speechLanguagesListDao = new SpeechLanguagesListDao(context);
        // Inserts or updates the user's row, stamped with the current time in milliseconds.
        speechLanguagesListDao.insertOrUpdate(new SpeechLanguagesListEntity(userId, config, System.currentTimeMillis()));
    }

    private InputStream stringToStream(String json) {
        ByteArrayInputStream bis = null;
        // Empty or null text gives a null stream, which getSpeechConfig turns into an error
        // response.
        if (!TextUtils.isEmpty(json)) {
            bis = new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8));
        }
        return bis;
    }

    @NotNull
    public NanoHTTPD.Response getSpeechConfig(@NotNull WebServer.Request webRequest) {
        // The user comes from GlobalDataManager, not from the request.
        int userId = new GlobalDataManager(context).getUserId();
        Timber.tag("xgal");
        Timber.d("Getting default languages with userId: %s", userId);
        List<LanguageList> languageList = getDefaultLanguages(userId);
        if (languageList == null || (languageList != null && languageList.isEmpty())) {
            return WebServer.createResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR);
        }
        Timber.tag("xgal");
        Timber.d("%s defaultLanguages obtained", languageList.size());

        // Get available languages
        Map<String, String> availableLanguages = getAvailableLanguages();
        if (availableLanguages == null || (availableLanguages != null && availableLanguages.isEmpty())) {
            return WebServer.createResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR);
        }
        Timber.tag("xgal");
        Timber.d("getAvailableLanguages() returned %s languages", availableLanguages.size());


        String json = createConfigurationInJson(languageList, availableLanguages);
        InputStream is = stringToStream(json);
        if (is == null) {
            return WebServer.createResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR);
        }

        return WebServer.createResponse(NanoHTTPD.Response.Status.OK, WebServer.MIME_TYPES.get("json"), is);

    }

    public NanoHTTPD.Response putConfig(@NotNull WebServer.Request webRequest) {
        String json = "Not implemented";
        InputStream is = stringToStream(json);
        return WebServer.createResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR, WebServer.MIME_TYPES.get("json"), is);
    }
}
