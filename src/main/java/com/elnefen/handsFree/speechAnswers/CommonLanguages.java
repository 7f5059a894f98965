/*
 * Works out which speech languages both a text-to-speech engine and a fixed table of recognition
 * codes support, and keeps the result in two forms. The constructor does all the work: it opens a
 * TextToSpeech on a named engine and checks each JVM locale against that engine and against
 * sttAvailableCodesSet. It then shuts the engine down and stores a map of hyphenated codes to
 * display names, saving it through CommonLanguagesCache. Next it reads a deprecated JSON string
 * from the same cache; if none is stored, it builds one with a second engine instance, joining the
 * fixed languageList array with the matched codes. The getters only return what the constructor
 * already computed.
 */
package com.elnefen.handsFree.speechAnswers;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Responsible for getting the common languages between STT and TTS services.
 *
 * Reason - not all TTS languages are supported by STTs and vice versa.
 *
 * Usage: use {@link CommonLanguages#getAvailableLanguages()}.
 */
public class CommonLanguages {
    private static final String TAG = "CommonLanguages";
    /**
     * Package name passed to every TextToSpeech built here, so availability answers come from this
     * engine rather than from the device's default one.
     */
    private static final String TTS_ENGINE = "com.google.android.tts";

    /**
     * Holds a document shaped like {"languageList":[...],\n"available":{...}}, either read from
     * the cache or built by generateAvailableLanguagesInJSON.
     */
    private String availableLanguagesInJSON;
    /**
     * Keys are codes such as "en-US"; values are locale display names in the default locale at the
     * time of generation. Once the constructor finishes it holds at least ar-EG and ar-SA, because
     * addingArabicLanguages adds them unconditionally.
     */
    private Map<String, String> availableLanguages;
    /**
     * Only usable between its creation and its shutdown inside the constructor;
     * isLanguageAvailable reads this field, so both generators must run inside that window.
     */
    private TextToSpeech textToSpeech;
    /**
     * Stores the map and the JSON string through separate calls, saveAvailableLanguages and
     * saveCache.
     */
    private CommonLanguagesCache cache;

    private Context context;

    /**
     * Each entry must be a language and a country joined by exactly one underscore, because the
     * generators read split("_")[1] without checking the length. Matching is on ISO3 codes, so an
     * entry like "iw_IL" can pair with a locale that reports the same three-letter language.
     */
    private static final String[] sttAvailableCodesSet = {
            "in_ID","ms_MY","ca_ES","cs_CZ","da_DK","de_DE","en_AU","en_CA","en_GB",
            "en_IN","en_IE","en_NZ","en_PH","en_ZA","en_US","es_AR","es_BO",
            "es_CL","es_CO","es_CR","es_EC","es_SV","es_ES","es_US","es_GT",
            "es_HN","es_MX","es_NI","es_PA","es_PY","es_PE","es_PR","es_DO",
            "es_UY","es_VE","fr_CA","fr_FR","hr_HR","is_IS","it_IT","lv_LV",
            "lt_LT","hu_HU","pl_PL","pt_BR","pt_PT","ro_RO","sk_SK","sl_SI",
            "fi_FI","sv_SE","vi_VN","tr_TR","el_GR","bg_BG","ru_RU","sr_RS",
            "uk_UA","iw_IL","ar_JO","ar_AE","ar_BH","ar_DZ","ar_SA","ar_IQ",
            "ar_KW","ar_MA","ar_TN","ar_QA","ar_LB","ar_EG","th_TH","ko_KR",
            "ja_JP","zh_TW","zh_HK","zh_CN","nl_NL", "hi_IN", "no_NL", "nb_NO"
    };

    /**
     * Runs both generations eagerly, so creating an instance queries the engine for every JVM
     * locale; callers only read the stored results afterwards.
     */
    public CommonLanguages(Context context) {
        this.context = context;
        this.cache = new CommonLanguagesCache(context);

        // A Timber tag applies to the next log call only, which is why it is set again before each
        // log statement in this class.
        Timber.tag("xgal");
        Timber.d("Attempting to read available languages from cache");
        if (null == availableLanguages) {
            // Built on the application context rather than the passed one, with no init listener,
            // and bound to the engine named in TTS_ENGINE.
            textToSpeech = new TextToSpeech(context.getApplicationContext(), null, TTS_ENGINE);
            availableLanguages = generateAvailableLanguages();
            // Shutdown must follow generation, since isLanguageAvailable needs a live engine. Once
            // this runs the field points at a shut-down instance, which is why the JSON path below
            // creates a new one.
            textToSpeech.shutdown();
            Timber.d("Available languages: " + availableLanguages.toString());
            if (null != availableLanguages) {
                // Persists the freshly built map; this path runs on every construction, so the
                // stored map is overwritten each time.
                cache.saveAvailableLanguages(availableLanguages);
            }
        } else {
            Timber.tag("xgal");
            Timber.d("Read %s languages from cache", availableLanguages.size());
        }


        //region old

        availableLanguagesInJSON = readCachedData(cache);
        // A null result from the cache means no JSON is stored yet; only then is the string
        // rebuilt and saved.
        if (null == availableLanguagesInJSON) {
            // A fresh engine is needed here because the instance from the first generation was
            // already shut down.
            textToSpeech = new TextToSpeech(context.getApplicationContext(), null, TTS_ENGINE);
            availableLanguagesInJSON = generateAvailableLanguagesInJSON();
            textToSpeech.shutdown();
            if (null != availableLanguagesInJSON) {
                cache.saveCache(availableLanguagesInJSON);
            }
        }
        //endregion
    }

    /**
     * Adds ar-EG and ar-SA without asking the engine, so they appear even when the engine reports
     * neither. This runs before the locale loop, so a matching locale in that loop overwrites
     * these values with its own display name.
     */
    private void addingArabicLanguages(Map<String, String> availableLanguages) {
        String arEG = "ar-EG";
        availableLanguages.put(
                arEG,
                new Locale("ar", "EG").getDisplayName(Locale.getDefault()));

        String arSA = "ar-SA";
        availableLanguages.put(
                arSA,
                    new Locale("ar", "SA").getDisplayName(Locale.getDefault()));
    }

    /**
     * Compares every JVM locale with every code in sttAvailableCodesSet. A pair is kept only when
     * the engine accepts the locale and both ISO3 language and ISO3 country are equal. A locale
     * with no country yields an empty ISO3 country, so a language-only locale such as "en" never
     * matches. The result is a new HashMap, so its entry order carries no meaning.
     */
    private Map<String, String> generateAvailableLanguages() {

        Timber.tag("xgal");
        Timber.d("Generating available languages");

        Map<String, String> langList = new HashMap<>();
        // Lists every locale the runtime knows, including language-only locales and locales with
        // script or variant parts, not just the ones the engine can speak.
        Locale[] allAvailableLocales = Locale.getAvailableLocales();
        Timber.tag("xgal");
        Timber.d("Processing %s available locales", allAvailableLocales.length);

        // adding arabic languages
        addingArabicLanguages(langList);

        for (Locale locale : allAvailableLocales) {
            // The engine check comes first, so the inner scan over the code table is skipped for
            // locales the engine rejects.
            if(isLanguageAvailable(locale)){
                for(String possibleLanguages: sttAvailableCodesSet){
                    String[] splitted = possibleLanguages.split("_");
                    // For example, "en_US" splits into "en" and "US", giving ISO3 "eng" and "USA";
                    // an available en_US locale has the same pair and therefore matches.
                    Locale l = new Locale(splitted[0], splitted[1]);
                    // This code adds the languages to the HashMap
                    if(l.getISO3Language().equals(locale.getISO3Language()) && l.getISO3Country().equals(locale.getISO3Country())) {
                        // The value is the matched JVM locale's name rendered in the current
                        // default locale, for example "English (United States)" when the default
                        // is English, so values change with the device language.
                        String displayName = locale.getDisplayName(Locale.getDefault());
                        // The key is the table entry with its underscore turned into a hyphen,
                        // "en_US" becoming "en-US". When several locales match the same entry, for
                        // instance variants of one language and country, the last one visited sets
                        // the value.
                        langList.put(possibleLanguages.replace('_','-'), displayName);
                    }
                }

            }

        }
        return langList;
    }

    /**
     * Runs the same matching loop as generateAvailableLanguages but without the Arabic additions,
     * then wraps the matches and prefixes them with languageList. It depends on the languageList
     * field initializer having run before the constructor body, which Java guarantees for instance
     * field initializers.
     */
    @Deprecated
    private String generateAvailableLanguagesInJSON(){
        Map<String, String> langList= new HashMap<>();
        String result="";
        Locale[] allAvailableLocales = Locale.getAvailableLocales();

        for (Locale locale : allAvailableLocales) {
            if(isLanguageAvailable(locale)){
                for(String possibleLanguages: sttAvailableCodesSet){
                    String[] splitted = possibleLanguages.split("_");
                    Locale l = new Locale(splitted[0], splitted[1]);
                    // This code adds the languages to the HashMap
                    if(l.getISO3Language().equals(locale.getISO3Language()) && l.getISO3Country().equals(locale.getISO3Country())) {
                        String displayName = locale.getDisplayName(Locale.getDefault());
                        langList.put(possibleLanguages.replace('_','-'), displayName);
                    }
                }

            }
        }
        // Nesting the matches under the key "available" gives the object that is later spliced
        // after languageList.
        Map<String, Object> map = new HashMap<>();
        map.put("available", langList);
        // JSONObject wraps the nested map, producing {"available":{...}} with a leading brace
        // that the return below strips.
        if(langList.size() > 0){
            JSONObject obj = new JSONObject(map);
            result = obj.toString();
        } else {
            // With no matches the same shape is written literally, so the substring step below
            // still finds a leading brace to drop.
            result="{\"available\":{}}";
        }
        // For example, matches {"en-US":"English (United States)"} turn result into
        // {"available":{"en-US":"English (United States)"}}. Dropping the first character and
        // adding the prefix yields {"languageList":[...],\n"available":{"en-US":"English (United
        // States)"}}.
        return "{\"languageList\":"+ languageList +",\n"+result.substring(1);
    }

    /**
     * Counts a locale as supported when the engine reports it at language, language-and-country or
     * language-country-variant level. Any other code, such as missing data or not supported, gives
     * false.
     */
    private boolean isLanguageAvailable(Locale locale){
        try{
            int langAvailable = textToSpeech.isLanguageAvailable(locale);
            return langAvailable == TextToSpeech.LANG_AVAILABLE
                    || langAvailable == TextToSpeech.LANG_COUNTRY_AVAILABLE
                    || langAvailable == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE;

        }catch(Exception e){
            // Any exception from the engine query is treated as "not available", so a failing
            // query shrinks the result instead of stopping construction.
            return false;
        }

    }

    /**
     * Passes through whatever map the cache returns, including null.
     */
    private Map<String, String> readAvailableLanguagesFromCache(CommonLanguagesCache cache) {
        return cache.getAvailableLanguages();
    }

    /**
     * Passes through the cache's stored string; the constructor treats null as "nothing cached".
     */
    private String readCachedData(CommonLanguagesCache cache) {
        return cache.getCache();
    }

    /**
     * Returns the field itself, so changes made by a caller to the map are seen by later calls on
     * this instance.
     */
    public Map<String, String> getAvailableLanguages() {
        return availableLanguages;
    }

    @Deprecated
    public String getAvailableLanguagesInJSON() {
        // Returns the cached string when the cache had one; otherwise it returns the string built
        // and saved in the constructor.
        return availableLanguagesInJSON;
    }

    /**
     * Fixed JSON array whose entries each carry a display name, a numeric id and one or more
     * language/dialect pairs; some entries add a second pair, such as es-AR also listing es-ES. It
     * is written as-is into the JSON form and is not derived from sttAvailableCodesSet; nl-BE and
     * he-IL, for instance, appear only here.
     */
    private String languageList = "[\n" +
            "{\"name\":\"Bahasa Indonesia (id-ID)\",\"id\":1,\"languageSets\":[{\"language\":\"id\",\"dialect\":\"ID\",\"name\":\"Bahasa Indonesia\"},{\"language\":\"in\",\"dialect\":\"ID\",\"name\":\"Bahasa Indonesia\"}]},\n" +
            "{\"name\":\"Bahasa Melayu (ms-MY)\",\"id\":2,\"languageSets\":[{\"language\":\"ms\",\"dialect\":\"MY\",\"name\":\"Bahasa Melayu\"}]},\n" +
            "{\"name\":\"Català (ca-ES)\",\"id\":3,\"languageSets\":[{\"language\":\"ca\",\"dialect\":\"ES\",\"name\":\"Català\"},{\"language\":\"es\",\"dialect\":\"ES\",\"name\":\"Español\"}]},\n" +
            "{\"name\":\"Čeština (cs-CZ)\",\"id\":4,\"languageSets\":[{\"language\":\"cs\",\"dialect\":\"CZ\",\"name\":\"Čeština\"}]},\n" +
            "{\"name\":\"Dansk (da-DK)\",\"id\":5,\"languageSets\":[{\"language\":\"da\",\"dialect\":\"DK\",\"name\":\"Dansk\"}]},\n" +
            "{\"name\":\"Deutsch (de-DE)\",\"id\":6,\"languageSets\":[{\"language\":\"de\",\"dialect\":\"DE\",\"name\":\"Deutsch\"}]},\n" +
            "{\"name\":\"English (en-AU)\",\"id\":7,\"languageSets\":[{\"language\":\"en\",\"dialect\":\"AU\",\"name\":\"English\"}]},\n" +
            "{\"name\":\"English (en-PH)\",\"id\":8,\"languageSets\":[{\"language\":\"en\",\"dialect\":\"PH\",\"name\":\"English\"},{\"language\":\"en\",\"dialect\":\"GB\",\"name\":\"English\"}]},\n" +
            "{\"name\":\"English (en-IN)\",\"id\":9,\"languageSets\":[{\"language\":\"en\",\"dialect\":\"IN\",\"name\":\"English\"},{\"language\":\"en\",\"dialect\":\"GB\",\"name\":\"English\"}]},\n" +
            "{\"name\":\"English (en-IE)\",\"id\":10,\"languageSets\":[{\"language\":\"en\",\"dialect\":\"IE\",\"name\":\"English\"}]},\n" +
            "{\"name\":\"English (en-CA)\",\"id\":11,\"languageSets\":[{\"language\":\"en\",\"dialect\":\"CA\",\"name\":\"English\"},{\"language\":\"en\",\"dialect\":\"GB\",\"name\":\"English\"}]},\n" +
            "{\"name\":\"English (en-NZ)\",\"id\":12,\"languageSets\":[{\"language\":\"en\",\"dialect\":\"NZ\",\"name\":\"English\"},{\"language\":\"en\",\"dialect\":\"GB\",\"name\":\"English\"}]},\n" +
            "{\"name\":\"English (en-ZA)\",\"id\":13,\"languageSets\":[{\"language\":\"en\",\"dialect\":\"ZA\",\"name\":\"English\"}]},\n" +
            "{\"name\":\"English (en-US)\",\"id\":14,\"languageSets\":[{\"language\":\"en\",\"dialect\":\"US\",\"name\":\"English\"}]},\n" +
            "{\"name\":\"English (en-GB)\",\"id\":15,\"languageSets\":[{\"language\":\"en\",\"dialect\":\"GB\",\"name\":\"English\"}]},\n" +
            "{\"name\":\"Español (es-AR)\",\"id\":16,\"languageSets\":[{\"language\":\"es\",\"dialect\":\"AR\",\"name\":\"Español\"},{\"language\":\"es\",\"dialect\":\"ES\",\"name\":\"Español\"}]},\n" +
            "{\"name\":\"Español (es-BO)\",\"id\":17,\"languageSets\":[{\"language\":\"es\",\"dialect\":\"BO\",\"name\":\"Español\"},{\"language\":\"es\",\"dialect\":\"ES\",\"name\":\"Español\"}]},\n" +
            "{\"name\":\"Español (es-CL)\",\"id\":18,\"languageSets\":[{\"language\":\"es\",\"dialect\":\"CL\",\"name\":\"Español\"},{\"language\":\"es\",\"dialect\":\"ES\",\"name\":\"Español\"}]},\n" +
            "{\"name\":\"Español (es-EC)\",\"id\":19,\"languageSets\":[{\"language\":\"es\",\"dialect\":\"EC\",\"name\":\"Español\"},{\"language\":\"es\",\"dialect\":\"ES\",\"name\":\"Español\"}]},\n" +
            "{\"name\":\"Español (es-GT)\",\"id\":20,\"languageSets\":[{\"language\":\"es\",\"dialect\":\"GT\",\"name\":\"Español\"},{\"language\":\"es\",\"dialect\":\"ES\",\"name\":\"Español\"}]},\n" +
            "{\"name\":\"Español (es-ES)\",\"id\":21,\"languageSets\":[{\"language\":\"es\",\"dialect\":\"ES\",\"name\":\"Español\"}]},\n" +
            "{\"name\":\"Español (es-HN)\",\"id\":22,\"languageSets\":[{\"language\":\"es\",\"dialect\":\"HN\",\"name\":\"Español\"},{\"language\":\"es\",\"dialect\":\"ES\",\"name\":\"Español\"}]},\n" +
            "{\"name\":\"Español (es-CO)\",\"id\":23,\"languageSets\":[{\"language\":\"es\",\"dialect\":\"CO\",\"name\":\"Español\"},{\"language\":\"es\",\"dialect\":\"ES\",\"name\":\"Español\"}]},\n" +
            "{\"name\":\"Español (es-CR)\",\"id\":24,\"languageSets\":[{\"language\":\"es\",\"dialect\":\"CR\",\"name\":\"Español\"},{\"language\":\"es\",\"dialect\":\"ES\",\"name\":\"Español\"}]},\n" +
            "{\"name\":\"Español (es-MX)\",\"id\":25,\"languageSets\":[{\"language\":\"es\",\"dialect\":\"MX\",\"name\":\"Español\"}]},\n" +
            "{\"name\":\"Español (es-NI)\",\"id\":26,\"languageSets\":[{\"language\":\"es\",\"dialect\":\"NI\",\"name\":\"Español\"},{\"language\":\"es\",\"dialect\":\"ES\",\"name\":\"Español\"}]},\n" +
            "{\"name\":\"Español (es-PA)\",\"id\":27,\"languageSets\":[{\"language\":\"es\",\"dialect\":\"PA\",\"name\":\"Español\"},{\"language\":\"es\",\"dialect\":\"ES\",\"name\":\"Español\"}]},\n" +
            "{\"name\":\"Español (es-PY)\",\"id\":28,\"languageSets\":[{\"language\":\"es\",\"dialect\":\"PY\",\"name\":\"Español\"},{\"language\":\"es\",\"dialect\":\"ES\",\"name\":\"Español\"}]},\n" +
            "{\"name\":\"Español (es-PE)\",\"id\":29,\"languageSets\":[{\"language\":\"es\",\"dialect\":\"PE\",\"name\":\"Español\"},{\"language\":\"es\",\"dialect\":\"ES\",\"name\":\"Español\"}]},\n" +
            "{\"name\":\"Español (es-PR)\",\"id\":30,\"languageSets\":[{\"language\":\"es\",\"dialect\":\"PR\",\"name\":\"Español\"},{\"language\":\"es\",\"dialect\":\"ES\",\"name\":\"Español\"}]},\n" +
            "{\"name\":\"Español (es-DO)\",\"id\":31,\"languageSets\":[{\"language\":\"es\",\"dialect\":\"DO\",\"name\":\"Español\"},{\"language\":\"es\",\"dialect\":\"ES\",\"name\":\"Español\"}]},\n" +
            "{\"name\":\"Español (es-SV)\",\"id\":32,\"languageSets\":[{\"language\":\"es\",\"dialect\":\"SV\",\"name\":\"Español\"},{\"language\":\"es\",\"dialect\":\"ES\",\"name\":\"Español\"}]},\n" +
            "{\"name\":\"Español (es-US)\",\"id\":33,\"languageSets\":[{\"language\":\"es\",\"dialect\":\"US\",\"name\":\"Español\"},{\"language\":\"es\",\"dialect\":\"ES\",\"name\":\"Español\"}]},\n" +
            "{\"name\":\"Español (es-UY)\",\"id\":34,\"languageSets\":[{\"language\":\"es\",\"dialect\":\"UY\",\"name\":\"Español\"},{\"language\":\"es\",\"dialect\":\"ES\",\"name\":\"Español\"}]},\n" +
            "{\"name\":\"Español (es-VE)\",\"id\":35,\"languageSets\":[{\"language\":\"es\",\"dialect\":\"VE\",\"name\":\"Español\"},{\"language\":\"es\",\"dialect\":\"ES\",\"name\":\"Español\"}]},\n" +
            "{\"name\":\"Français (fr-FR)\",\"id\":36,\"languageSets\":[{\"language\":\"fr\",\"dialect\":\"FR\",\"name\":\"Français\"}]},\n" +
            "{\"name\":\"Français (fr-CA)\",\"id\":37,\"languageSets\":[{\"language\":\"fr\",\"dialect\":\"CA\",\"name\":\"Français\"}]},\n" +
            "{\"name\":\"Hrvatski (hr-HR)\",\"id\":38,\"languageSets\":[{\"language\":\"hr\",\"dialect\":\"HR\",\"name\":\"Hrvatski\"}]},\n" +
            "{\"name\":\"Íslenska (is-IS)\",\"id\":39,\"languageSets\":[{\"language\":\"is\",\"dialect\":\"IS\",\"name\":\"Íslenska\"}]},\n" +
            "{\"name\":\"Italiano (it-IT)\",\"id\":40,\"languageSets\":[{\"language\":\"it\",\"dialect\":\"IT\",\"name\":\"Italiano\"}]},\n" +
            "{\"name\":\"Latviešu (lv-LV)\",\"id\":41,\"languageSets\":[{\"language\":\"lv\",\"dialect\":\"LV\",\"name\":\"Latviešu\"}]},\n" +
            "{\"name\":\"Lietuvių (lt-LT)\",\"id\":42,\"languageSets\":[{\"language\":\"lt\",\"dialect\":\"LT\",\"name\":\"Lietuvių\"}]},\n" +
            "{\"name\":\"Magyar (hu-HU)\",\"id\":43,\"languageSets\":[{\"language\":\"hu\",\"dialect\":\"HU\",\"name\":\"Magyar\"}]},\n" +
            "{\"name\":\"Nederlands (nl-BE)\",\"id\":44,\"languageSets\":[{\"language\":\"nl\",\"dialect\":\"BE\",\"name\":\"Nederlands\"}]},\n" +
            "{\"name\":\"Nederlands (nl-NL)\",\"id\":45,\"languageSets\":[{\"language\":\"nl\",\"dialect\":\"NL\",\"name\":\"Nederlands\"}]},\n" +
            "{\"name\":\"Norsk (no-NO)\",\"id\":46,\"languageSets\":[{\"language\":\"no\",\"dialect\":\"NO\",\"name\":\"Norsk\"},{\"language\":\"nb\",\"dialect\":\"NO\",\"name\":\"Norsk\"}]},\n" +
            "{\"name\":\"Polski (pl-PL)\",\"id\":47,\"languageSets\":[{\"language\":\"pl\",\"dialect\":\"PL\",\"name\":\"Polski\"}]},\n" +
            "{\"name\":\"Português (pt-BR)\",\"id\":48,\"languageSets\":[{\"language\":\"pt\",\"dialect\":\"BR\",\"name\":\"Português\"}]},\n" +
            "{\"name\":\"Português (pt-PT)\",\"id\":49,\"languageSets\":[{\"language\":\"pt\",\"dialect\":\"PT\",\"name\":\"Português\"}]},\n" +
            "{\"name\":\"Română (ro-RO)\",\"id\":50,\"languageSets\":[{\"language\":\"ro\",\"dialect\":\"RO\",\"name\":\"Română\"}]},\n" +
            "{\"name\":\"Slovenčina (sk-SK)\",\"id\":51,\"languageSets\":[{\"language\":\"sk\",\"dialect\":\"SK\",\"name\":\"Slovenčina\"}]},\n" +
            "{\"name\":\"Slovenščina (sl-SI)\",\"id\":52,\"languageSets\":[{\"language\":\"sl\",\"dialect\":\"SI\",\"name\":\"Slovenščina\"}]},\n" +
            "{\"name\":\"Suomi (fi-FI)\",\"id\":53,\"languageSets\":[{\"language\":\"fi\",\"dialect\":\"FI\",\"name\":\"Suomi\"}]},\n" +
            "{\"name\":\"Svenska (sv-SE)\",\"id\":54,\"languageSets\":[{\"language\":\"sv\",\"dialect\":\"SE\",\"name\":\"Svenska\"}]},\n" +
            "{\"name\":\"Tiếng Việt (vi-VN)\",\"id\":55,\"languageSets\":[{\"language\":\"vi\",\"dialect\":\"VN\",\"name\":\"Tiếng Việt\"}]},\n" +
            "{\"name\":\"Türkçe (tr-TR)\",\"id\":56,\"languageSets\":[{\"language\":\"tr\",\"dialect\":\"TR\",\"name\":\"Türkçe\"}]},\n" +
            "{\"name\":\"Ελληνικά (el-GR)\",\"id\":57,\"languageSets\":[{\"language\":\"el\",\"dialect\":\"GR\",\"name\":\"Ελληνικά\"}]},\n" +
            "{\"name\":\"Български (bg-BG)\",\"id\":58,\"languageSets\":[{\"language\":\"bg\",\"dialect\":\"BG\",\"name\":\"Български\"}]},\n" +
            "{\"name\":\"Русский (ru-RU)\",\"id\":59,\"languageSets\":[{\"language\":\"ru\",\"dialect\":\"RU\",\"name\":\"Русский\"}]},\n" +
            "{\"name\":\"Српски / srpski (sr-RS)\",\"id\":60,\"languageSets\":[{\"language\":\"sr\",\"dialect\":\"RS\",\"name\":\"Српски / srpski\"}]},\n" +
            "{\"name\":\"Українська (uk-UA)\",\"id\":61,\"languageSets\":[{\"language\":\"uk\",\"dialect\":\"UA\",\"name\":\"Українська\"}]},\n" +
            "{\"name\":\"עברית (he-IL)\",\"id\":62,\"languageSets\":[{\"language\":\"he\",\"dialect\":\"IL\",\"name\":\"עברית\"},{\"language\":\"iw\",\"dialect\":\"IL\",\"name\":\"עברית\"}]},\n" +
            "{\"name\":\"العربية (ar-DZ)\",\"id\":63,\"languageSets\":[{\"language\":\"ar\",\"dialect\":\"DZ\",\"name\":\"العربية\"},{\"language\":\"ar\",\"dialect\":\"SA\",\"name\":\"العربية\"}]},\n" +
            "{\"name\":\"العربية (ar-SA)\",\"id\":64,\"languageSets\":[{\"language\":\"ar\",\"dialect\":\"SA\",\"name\":\"العربية\"}]},\n" +
            "{\"name\":\"العربية (ar-BH)\",\"id\":65,\"languageSets\":[{\"language\":\"ar\",\"dialect\":\"BH\",\"name\":\"العربية\"},{\"language\":\"ar\",\"dialect\":\"SA\",\"name\":\"العربية\"}]},\n" +
            "{\"name\":\"العربية (ar-EG)\",\"id\":66,\"languageSets\":[{\"language\":\"ar\",\"dialect\":\"EG\",\"name\":\"العربية\"},{\"language\":\"ar\",\"dialect\":\"SA\",\"name\":\"العربية\"}]},\n" +
            "{\"name\":\"العربية (ar-IQ)\",\"id\":67,\"languageSets\":[{\"language\":\"ar\",\"dialect\":\"IQ\",\"name\":\"العربية\"},{\"language\":\"ar\",\"dialect\":\"SA\",\"name\":\"العربية\"}]},\n" +
            "{\"name\":\"العربية (ar-JO)\",\"id\":68,\"languageSets\":[{\"language\":\"ar\",\"dialect\":\"JO\",\"name\":\"العربية\"},{\"language\":\"ar\",\"dialect\":\"SA\",\"name\":\"العربية\"}]},\n" +
            "{\"name\":\"العربية (ar-QA)\",\"id\":69,\"languageSets\":[{\"language\":\"ar\",\"dialect\":\"QA\",\"name\":\"العربية\"},{\"language\":\"ar\",\"dialect\":\"SA\",\"name\":\"العربية\"}]},\n" +
            "{\"name\":\"العربية (ar-KW)\",\"id\":70,\"languageSets\":[{\"language\":\"ar\",\"dialect\":\"KW\",\"name\":\"العربية\"},{\"language\":\"ar\",\"dialect\":\"SA\",\"name\":\"العربية\"}]},\n" +
            "{\"name\":\"العربية (ar-LB)\",\"id\":71,\"languageSets\":[{\"language\":\"ar\",\"dialect\":\"LB\",\"name\":\"العربية\"},{\"language\":\"ar\",\"dialect\":\"SA\",\"name\":\"العربية\"}]},\n" +
            "{\"name\":\"العربية (ar-MA)\",\"id\":72,\"languageSets\":[{\"language\":\"ar\",\"dialect\":\"MA\",\"name\":\"العربية\"},{\"language\":\"ar\",\"dialect\":\"SA\",\"name\":\"العربية\"}]},\n" +
            "{\"name\":\"العربية (ar-TN)\",\"id\":73,\"languageSets\":[{\"language\":\"ar\",\"dialect\":\"TN\",\"name\":\"العربية\"},{\"language\":\"ar\",\"dialect\":\"SA\",\"name\":\"العربية\"}]},\n" +
            "{\"name\":\"العربية (ar-AE)\",\"id\":74,\"languageSets\":[{\"language\":\"ar\",\"dialect\":\"AE\",\"name\":\"العربية\"},{\"language\":\"ar\",\"dialect\":\"SA\",\"name\":\"العربية\"}]},\n" +
            "{\"name\":\"हिन्दी (hi-IN)\",\"id\":75,\"languageSets\":[{\"language\":\"hi\",\"dialect\":\"IN\",\"name\":\"हिन्दी\"}]},\n" +
            "{\"name\":\"ไทย (th-TH)\",\"id\":76,\"languageSets\":[{\"language\":\"th\",\"dialect\":\"TH\",\"name\":\"ไทย\"}]},\n" +
            "{\"name\":\"한국어 (ko-KR)\",\"id\":77,\"languageSets\":[{\"language\":\"ko\",\"dialect\":\"KR\",\"name\":\"한국어\"}]},\n" +
            "{\"name\":\"中文 (zh-CN)\",\"id\":78,\"languageSets\":[{\"language\":\"zh\",\"dialect\":\"CN\",\"name\":\"中文\"}]},\n" +
            "{\"name\":\"中文 (zh-HK)\",\"id\":79,\"languageSets\":[{\"language\":\"zh\",\"dialect\":\"HK\",\"name\":\"中文\"}]},\n" +
            "{\"name\":\"中文 (zh-TW)\",\"id\":80,\"languageSets\":[{\"language\":\"zh\",\"dialect\":\"TW\",\"name\":\"中文\"}]},\n" +
            "{\"name\":\"日本語 (ja-JP)\",\"id\":81,\"languageSets\":[{\"language\":\"ja\",\"dialect\":\"JP\",\"name\":\"日本語\"}]}\n" +
            "]";

}
