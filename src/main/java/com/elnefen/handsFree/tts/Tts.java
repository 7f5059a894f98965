package com.elnefen.handsFree.tts;

import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import com.elnefen.backend.localApi.api.environment.EnvironmentPage;
import com.elnefen.uiContainer.ui.webAppContainer.WebViewActivity;

import java.util.Locale;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Reads text aloud through Android's TextToSpeech. The engine is bound on the first speak call;
 * text asked for before the engine is ready is kept and spoken once it is.
 */
public class Tts implements TextToSpeech.OnInitListener {
    private static final String UTTERANCE_ID = "Voice";

    @Inject
    WebViewActivity baseActivity;

    private TextToSpeech textToSpeech;
    private boolean ready;
    private String pendingText;
    private String pendingSourceCode;
    private boolean initFailed;

    public Tts() {
        WebViewActivity.provideBaseActivity().into(this);
    }

    /**
     * @param sourceCode language of the text as the page names it, e.g. "en-US" (an "en_US" form
     *                   is accepted too); empty keeps the engine's current language
     */
    public void speak(String text, String sourceCode) {
        synchronized (this) {
            if (!ready) {
                pendingText = text;
                pendingSourceCode = sourceCode;
                if (textToSpeech == null) {
                    initFailed = false;
                    TextToSpeech engine = new TextToSpeech(baseActivity.getApplicationContext(), this,
                            EnvironmentPage.TTS_ENGINE_PACKAGE);
                    if (initFailed) {
                        engine.shutdown();
                    } else {
                        textToSpeech = engine;
                    }
                }
                return;
            }
        }
        say(text, sourceCode);
    }

    public void stopSpeak() {
        synchronized (this) {
            pendingText = null;
            if (!ready) {
                return;
            }
        }
        textToSpeech.stop();
    }

    @Override
    public void onInit(int status) {
        String text;
        String sourceCode;
        synchronized (this) {
            if (status != TextToSpeech.SUCCESS) {
                Timber.e("TextToSpeech init failed: %d", status);
                if (textToSpeech != null) {
                    textToSpeech.shutdown();
                    textToSpeech = null;
                } else {
                    initFailed = true;
                }
                pendingText = null;
                return;
            }
            ready = true;
            text = pendingText;
            sourceCode = pendingSourceCode;
            pendingText = null;
        }
        if (text != null) {
            say(text, sourceCode);
        }
    }

    private void say(String text, String sourceCode) {
        if (!TextUtils.isEmpty(sourceCode)) {
            int result = textToSpeech.setLanguage(Locale.forLanguageTag(sourceCode.replace('_', '-')));
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Timber.w("TextToSpeech has no voice for %s", sourceCode);
                return;
            }
        }
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, UTTERANCE_ID);
    }
}
