/*
 * Exposes text-to-speech to page JavaScript: speak and cancelSpeak forward to the injected Tts,
 * and getAvailableLanguages returns the string CommonLanguages builds from the Tts's baseActivity.
 * It also uses the default EventBus in both directions. Each speak announces itself with a
 * TextToSpeechStartedEvent, and an incoming SpeechToTextStartedEvent cancels speech, so starting
 * speech recognition stops any speech output.
 */
package com.elnefen.handsFree.tts;

import android.webkit.JavascriptInterface;

import com.elnefen.handsFree.speechAnswers.CommonLanguages;
import com.elnefen.handsFree.speechAnswers.SpeechToTextStartedEvent;
import com.elnefen.uiContainer.ui.webAppContainer.WebViewActivity;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class TtsJsInterface {
    public static final String INTERFACE_NAME = "Voice";

    @Inject
    Tts tts;

    public TtsJsInterface() {
        // Registered until the activity that added this interface unregisters it when destroyed.
        EventBus.getDefault().register(this);
        WebViewActivity.provideTts().into(this);
    }

    @JavascriptInterface
    public void cancelSpeak() {
        // Failures are logged and swallowed, so no exception travels back across the JavaScript
        // bridge; getAvailableLanguages has no such guard.
        try {
            tts.stopSpeak();
        } catch (Exception error) {
            Timber.e(error);
        }
    }

    @JavascriptInterface
    public String getAvailableLanguages() {
        return new CommonLanguages(tts.baseActivity)
                .getAvailableLanguagesInJSON();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSttStarted(SpeechToTextStartedEvent event) {
        cancelSpeak();
    }

    @JavascriptInterface
    public void speak(String text, String sourceCode) {
        try {
            // Posted before speaking so subscribers can react before any audio starts.
            EventBus.getDefault().post(new TextToSpeechStartedEvent());
            tts.speak(text, sourceCode);

        } catch (Exception error) {
            Timber.e(error);
        }
    }
}
