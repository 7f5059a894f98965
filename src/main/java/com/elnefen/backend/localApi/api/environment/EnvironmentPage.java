/*
 * Builds the Gson-exposed page flags, some of which depend on the device. The constructor first
 * injects the hosting WebViewActivity, then schedules a TTS check on its UI thread and reads
 * speech-recognition availability from it. A positive TTS result is cached in private shared
 * preferences, so later instances skip the engine scan. A negative result is not stored and is
 * rechecked on each construction.
 */
package com.elnefen.backend.localApi.api.environment;

import android.content.Context;
import android.content.SharedPreferences;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;

import com.google.gson.annotations.Expose;
import com.elnefen.logging.EventLogger;
import com.elnefen.uiContainer.ui.webAppContainer.WebViewActivity;

import java.util.List;

import javax.inject.Inject;

import org.json.JSONObject;

public class EnvironmentPage {

    /**
     * Matched as a substring of each lowercased engine name, so any engine whose name contains
     * this package counts as present.
     */
    public static final String TTS_ENGINE_PACKAGE = "com.google.android.tts";
    public static final String TTS_STATUS_PREFS = "ttsStatus";
    public static final String TTS_STATUS = "TTS_STATUS";
    @Expose
    private Boolean add;
    @Expose
    private Boolean dismiss;
    @Expose
    private Boolean edit;
    @Expose
    private Boolean fragments;
    @Expose
    private Boolean gradeTime;
    @Expose
    private Boolean notes;
    @Expose
    private Boolean shuffledRepetition;
    @Expose
    private Boolean speechAnswer;
    @Expose
    private Boolean tts;


    /**
     * Filled by inject() through the package-visible field. The constructor reads it right after,
     * so injection must happen before any other use.
     */
    @Inject
    WebViewActivity baseActivity;

    public EnvironmentPage() {

        inject();

        // runOnUiThread runs refreshTts immediately when already on the UI thread and otherwise
        // posts it. In the posted case, tts stays null until the task runs. The UI thread is also
        // needed for the evaluateJavascript calls inside the check.
        baseActivity.runOnUiThread(this::refreshTts);
        speechAnswer = SpeechRecognizer.isRecognitionAvailable(baseActivity);
        // Every flag from fragments to dismiss copies the one before it, so all of them end up
        // true.
        shuffledRepetition = true;
        fragments = shuffledRepetition;
        gradeTime = fragments;
        edit = gradeTime;
        add = edit;
        notes = add;
        dismiss = notes;
    }

    private void refreshTts() {
        tts = isTtsEnabled();
    }

    private void inject() {
        WebViewActivity.provideBaseActivity().into(this);
    }

    /**
     * Returns true at once when the cached preference is set. Otherwise it creates a TextToSpeech
     * instance, lists the installed engines and returns true on the first name that matches
     * TTS_ENGINE_PACKAGE, caching that result. An empty list or any exception yields false, which
     * is logged both to the web console and to EventLogger.
     */
    private Boolean isTtsEnabled() {

        if (baseActivity.getSharedPreferences(TTS_STATUS_PREFS, Context.MODE_PRIVATE).getBoolean(TTS_STATUS, false)) {
            return true;
        }

        EventLogger.logIssue(baseActivity, "ttsEnabledStart");
        try {

            TextToSpeech textToSpeech = new TextToSpeech(baseActivity.getApplicationContext(), null);
            List<TextToSpeech.EngineInfo> listEngines;
            try {
                listEngines = textToSpeech.getEngines();
            } finally {
                // The finally block shuts the TextToSpeech instance down even if getEngines
                // throws, so the engine binding is released before the list is scanned.
                textToSpeech.shutdown();
            }

            for (TextToSpeech.EngineInfo engineInfo : listEngines) {
                if (engineInfo.name.toLowerCase().contains(TTS_ENGINE_PACKAGE)) {
                    EventLogger.logIssue(baseActivity, "ttsEnabledTrue");
                    SharedPreferences.Editor editor = baseActivity.getSharedPreferences(TTS_STATUS_PREFS, Context.MODE_PRIVATE).edit();
                    editor.putBoolean(TTS_STATUS, true);
                    editor.apply();
                    return true;
                }
            }

            // JSONObject.quote turns the message into an escaped, double-quoted literal so it can
            // be embedded in the JavaScript call. The same escaping is used for the exception
            // message below.
            baseActivity.getWebView().evaluateJavascript("$$external.consoleLog(" + JSONObject.quote("list size: " + listEngines.size()) + ")", null);
            EventLogger.logIssue(baseActivity, "ttsEnabledFalse", "list: " + listEngines.size());
            return false;

        } catch (Exception e) {
            baseActivity.getWebView().evaluateJavascript("$$external.consoleLog(" + JSONObject.quote("Ex: " + e.getMessage()) + ")", null);
            EventLogger.logIssue(baseActivity, "ttsEnabledFalse", e.getMessage());
            return false;
        }
    }

    public Boolean getAdd() {
        return add;
    }

    public Boolean getDismiss() {
        return dismiss;
    }

    public Boolean getEdit() {
        return edit;
    }

    public Boolean getFragments() {
        return fragments;
    }

    public Boolean getGradeTime() {
        return gradeTime;
    }

    public Boolean getNotes() {
        return notes;
    }

    public Boolean getShuffledRepetition() {
        return shuffledRepetition;
    }

    public Boolean getSpeechAnswer() {
        return speechAnswer;
    }

    public Boolean getTts() {
        return tts;
    }

}
