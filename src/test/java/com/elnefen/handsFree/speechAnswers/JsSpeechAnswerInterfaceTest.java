/*
 * Robolectric tests drive the speech-answers JavaScript interface of the main WebView and check
 * what reaches the page, the recognizer, the microphone permission flow, the text-to-speech engine
 * and the EventBus. Each test gets the interface from answers(), which prepares recognition with
 * one expected answer and the callbacks onFinal and onError. Recognizer results are faked with
 * heard(). After each start or permission result the test calls idle() before it asserts.
 */
package com.elnefen.handsFree.speechAnswers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.webkit.WebView;

import com.elnefen.AppTestCase;
import com.elnefen.handsFree.tts.TtsJsInterface;
import com.elnefen.uiContainer.ui.webAppContainer.WebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/** Answering by voice through the speech-answers interface of the main WebView. */
public class JsSpeechAnswerInterfaceTest extends AppTestCase {
    private WebView page() {
        return main.get().getWebView();
    }

    private JsSpeechAnswerInterface answers() {
        JsSpeechAnswerInterface answers = (JsSpeechAnswerInterface) shadowOf(page())
                .getJavascriptInterface(WebViewActivity.SPEECH_ANSWERS_INTERFACE_NAME);
        // The tag is passed as "en-US", yet the tests expect the recognizer intent to carry
        // "en_US", so the interface must convert the tag before the recognizer sees it.
        answers.initRecognition("en-US", new String[]{"The house."}, "", "onFinal", "", "", "onError", "");
        return answers;
    }

    /**
     * Packs the texts in the given order under RESULTS_RECOGNITION, the key a recognizer uses for
     * its hypotheses.
     */
    private static Bundle heard(String... texts) {
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(texts)));
        return results;
    }

    @Test
    public void spokenAnswerReachesThePageAsTheExpectedAnswer() {
        shadowOf(core).grantPermissions(Manifest.permission.RECORD_AUDIO);
        answers().startRecognition();
        idle();
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        assertEquals("en_US", recognizer.getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        // The first hypothesis "the hose" is not what reaches the page. "the house" is sent
        // instead, because it matches the expected "The house." once case and the final period are
        // ignored. The page gets the heard text in lower case, not the expected text.
        recognizer.triggerOnResults(heard("the hose", "the house"));
        idle();
        assertEquals("javascript:onFinal(\"the house\");", shadowOf(page()).getLastEvaluatedJavascript());
    }

    @Test
    public void withoutMicrophoneItAsksAndStartsOnceAllowed() {
        // With the permission denied, startRecognition must ask for RECORD_AUDIO instead of
        // starting the recognizer.
        shadowOf(core).denyPermissions(Manifest.permission.RECORD_AUDIO);
        answers().startRecognition();
        idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(main.get()).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);

        shadowOf(core).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Sending the result for the same request code is what makes the deferred recognition
        // start.
        main.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        assertEquals("en_US", recognizer.getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
    }

    @Test
    public void listeningStopsTheVoiceThatIsReading() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        shadowOf(core).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ((TtsJsInterface) shadowOf(page()).getJavascriptInterface(TtsJsInterface.INTERFACE_NAME)).speak("Hello", "en-US");
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The init callback is fired by hand so that the engine speaks the queued "Hello".
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Hello", engine.getLastSpokenText());

        answers().startRecognition();
        idle();
        assertTrue(engine.isStopped());
    }

    @Test
    public void aClosedMainScreenLetsGoOfTheRecognizerAndTheEventBus() {
        // The voice interface is fetched while the activity is alive, because page() goes through
        // main.
        Object voice = shadowOf(page()).getJavascriptInterface(TtsJsInterface.INTERFACE_NAME);
        JsSpeechAnswerInterface answers = answers();
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();

        // The full pause, stop and destroy sequence must release the recognizer and unregister
        // both interfaces from the EventBus.
        main.pause().stop().destroy();
        main = null;

        assertTrue(shadowOf(recognizer).isDestroyed());
        assertFalse(EventBus.getDefault().isRegistered(answers));
        assertFalse(EventBus.getDefault().isRegistered(voice));
    }
}
