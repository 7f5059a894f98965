/*
 * Persists language data in a private SharedPreferences file. saveAvailableLanguages stores the
 * set of language keys under one entry and each display name under its own key, and
 * getAvailableLanguages rebuilds the map from that set. saveCache keeps a separate raw string
 * under its own entry, and getCache returns it, or null until one is saved.
 */
package com.elnefen.handsFree.speechAnswers;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CommonLanguagesCache {

    private static final String COMMON_LANGUAGES = "COMMON_LANGUAGES_V2";
    private static final String LANGUAGE_KEYS = "LANGUAGE_KEYS";

    private final SharedPreferences sharedPreferences;

    CommonLanguagesCache(Context context) {
        sharedPreferences = context.getSharedPreferences(COMMON_LANGUAGES, Context.MODE_PRIVATE);
    }

    void saveAvailableLanguages(Map<String, String> availableLanguages) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putStringSet(LANGUAGE_KEYS, availableLanguages.keySet());
        for (String langKey : availableLanguages.keySet()) {
            editor.putString(langKey, availableLanguages.get(langKey));
        }
        // commit writes synchronously, so the data is stored by the time the method returns.
        editor.commit();
    }

    void saveCache(String availableLanguages) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(COMMON_LANGUAGES, availableLanguages);
        editor.commit();
    }

    public Map<String, String> getAvailableLanguages() {
        Map<String, String> langMap = new HashMap<>();
        Set<String> languageKeys = sharedPreferences.getStringSet(LANGUAGE_KEYS, null);
        if (languageKeys == null || languageKeys.isEmpty()) {
            // Null, not an empty map, means nothing has been saved. A key whose name entry is
            // missing maps to an empty string.
            return null;
        } else {
            for (String langKey : languageKeys) {
                String langValue = sharedPreferences.getString(langKey, "");
                if (langValue != null) {
                    langMap.put(langKey, langValue);
                }
            }
            return langMap;
        }
    }

    public String getCache() {
        return sharedPreferences.getString(COMMON_LANGUAGES, null);
    }

}
