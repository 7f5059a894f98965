/*
 * Drives the text-to-speech bridge the way the page would, by taking the registered object off the
 * main WebView's shadow and calling it directly. The Robolectric TTS shadow plays the engine: a
 * German voice is installed before each test, and the engine's init callback is fired by hand
 * after speak. The tests cover speaking in an installed language, stopping, refusing a language
 * with no voice, and the JSON of available languages handed back to the page.
 */
package com.elnefen.handsFree.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;

import com.elnefen.AppTestCase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

/** Reading aloud as the page asks for it through the "Voice" interface of the main WebView. */
public class TtsJsInterfaceTest extends AppTestCase {
    /** The device's installed voice. */
    @Before
    public void installVoice() {
        // Only Germany's locale is registered, so de-DE can be spoken while pl-PL and fr-FR cannot
        // in the tests below.
        ShadowTextToSpeech.addLanguageAvailability(Locale.GERMANY);
    }

    /** The engine's service has bound, as Android reports it. */
    static ShadowTextToSpeech engineReady() {
        // Takes the most recently created TextToSpeech, so it works only after the interface has
        // built one.
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return engine;
    }

    private TtsJsInterface voice() {
        return (TtsJsInterface) shadowOf(main.get().getWebView()).getJavascriptInterface(TtsJsInterface.INTERFACE_NAME);
    }

    @Test
    public void pageTextIsReadAloudInItsLanguage() {
        voice().speak("Guten Tag", "de-DE");
        // speak is called before the engine reports SUCCESS, and the text still reaches the engine
        // once init fires, so text waits for the engine rather than being dropped.
        ShadowTextToSpeech engine = engineReady();
        assertEquals("Guten Tag", engine.getLastSpokenText());
        assertEquals(Locale.GERMANY, engine.getCurrentLanguage());

        voice().cancelSpeak();
        assertEquals(true, engine.isStopped());
    }

    @Test
    public void textInALanguageWithoutVoiceIsNotRead() {
        voice().speak("Dzień dobry", "pl-PL");
        assertNull(engineReady().getLastSpokenText());
    }

    @Test
    public void pageLearnsWhichLanguagesCanBeSpokenAndHeard() throws Exception {
        JSONObject languages = new JSONObject(voice().getAvailableLanguages());
        assertTrue(languages.getJSONObject("available").has("de-DE"));
        assertFalse(languages.getJSONObject("available").has("fr-FR"));
        assertTrue(languages.getJSONArray("languageList").length() > 0);
    }
}
