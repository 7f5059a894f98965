/*
 * Wraps the platform SpeechRecognizer for one activity and reports progress through five abstract
 * hooks that a subclass implements. startRecognition checks the microphone permission, passes the
 * expected answers through AnswerNormalizer, builds an intent for the requested language and
 * starts listening on the UI thread. The listener forwards the first partial hypothesis to
 * onPartialResult. Final hypotheses are resolved with BestMatchResolver for onFinalResult, which
 * is always followed by onRecognitionEnded. The startedTalking flag, shared by the listener and
 * stopRecognition, decides whether stopping keeps or discards the speech heard so far.
 */
package com.elnefen.handsFree.speechAnswers;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.elnefen.handsFree.HandsFreeUtils;
import com.elnefen.uiContainer.ui.webAppContainer.WebViewActivity;

import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import timber.log.Timber;

public abstract class AnswersSpeechRecognizer {

    private SpeechRecognizer speechRecognizer;

    private String[] expectedAnswers;

    @Inject
    WebViewActivity baseActivity;

    /**
     * Set when a start is requested, on readiness and on partial results, and cleared after final
     * results. While it is false, end of speech closes recognition and a stop cancels instead of
     * finishing.
     */
    private boolean startedTalking = false;

    AnswersSpeechRecognizer() {
        WebViewActivity.provideBaseActivity().into(this);
        // createInstance builds the recognizer against baseActivity, so it has to run after the
        // injection call above.
        createInstance();
    }

    private void askForPermissions() {
        baseActivity.runOnUiThread(this::requestRecordAudioPermission);
    }

    private void createInstance() {
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(baseActivity);
        speechRecognizer.setRecognitionListener(new RecognitionListener() {

            @Override
            public void onReadyForSpeech(Bundle params) {
                startedTalking = true;
            }

            @Override
            public void onBeginningOfSpeech() {

            }

            @Override
            public void onRmsChanged(float rmsdB) {

            }

            @Override
            public void onBufferReceived(byte[] buffer) {

            }

            @Override
            public void onEndOfSpeech() {
                Timber.tag("sttxDebug");
                Timber.d("End of speech");
                // Only when no session is marked active does end of speech close recognition here;
                // otherwise the final results or an error close it.
                if (!startedTalking) {
                    onRecognitionEnded();
                }
            }

            @Override
            public void onError(int error) {
                Timber.tag("sttxDebug");
                Timber.d("onError "+error);
                onRecognitionError(error);
            }

            @Override
            public void onResults(Bundle results) {
                Timber.tag("sttxDebug");
                Timber.d("Final results in! ");
                onResultsReceived(results);
                startedTalking = false;
            }

            @Override
            public void onPartialResults(Bundle partialResults) {
                startedTalking = true;
                Timber.d("Partial results in!");
                onPartialResultsReceived(partialResults);
            }

            @Override
            public void onEvent(int eventType, Bundle params) {

            }

        });
    }

    private void requestRecordAudioPermission() {
        ActivityCompat.requestPermissions(
                baseActivity,
                new String[]{Manifest.permission.RECORD_AUDIO},
                WebViewActivity.REQUEST_RECORD_AUDIO
        );
    }

    private void beginListening(Intent speechIntent) {
        speechRecognizer.startListening(speechIntent);
    }


    private Intent getSpeechIntent(Locale language) {
        Intent speechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // The full locale string (e.g. "en_US") goes in as the language and its bare code ("en")
        // as the preference. Up to five hypotheses are requested, and these become
        // proposedResults.
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language.toString());
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, language.getLanguage());
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, baseActivity.getClass().getPackage().getName());
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
        return speechRecognizerIntent;
    }


    private void stopListening() {
        speechRecognizer.stopListening();
    }

    private void cancelListening() {
        speechRecognizer.cancel();
    }

    private void onPartialResultsReceived(Bundle partialResults) {
        List<String> heardText = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (heardText!=null && !heardText.isEmpty()) {
            onPartialResult(heardText.get(0));
        }

    }

    private void onResultsReceived(Bundle results) {
        List<String> heardText = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (heardText != null && !heardText.isEmpty()) {
            // All hypotheses, not just the top one, are matched against the expected answers, and
            // the list is also passed on unchanged. onRecognitionEnded follows even when the list
            // is empty or missing.
            String bestMatch = new BestMatchResolver(heardText, expectedAnswers).getBestMatch();
            onFinalResult(bestMatch, heardText);
        }
        onRecognitionEnded();
    }

    private boolean permissionGranted() {
        // Before API 23 the permission is granted at install time, so there is nothing to check at
        // run time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return (ContextCompat.checkSelfPermission(baseActivity,
                    Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED);
        } else {
            return true;
        }
    }

    void startRecognition(String language, String[] expectedResults) {
        if (permissionGranted()) {
            // The answers are replaced on every start, so each session is matched against its own
            // list.
            expectedAnswers = new AnswerNormalizer(expectedResults).getNormalizedAnswers();
            // A page code such as "en-US" becomes "en_US" and then Locale en_US.
            Locale lang = HandsFreeUtils.convertStringToLocale(language.replace('-', '_'));
            Intent intent = getSpeechIntent(lang);
            onRecognitionStarted();
            // SpeechRecognizer may only be used from the main thread, so the start is posted
            // there. onRecognitionStarted therefore runs before listening actually begins.
            baseActivity.runOnUiThread(() -> beginListening(intent));
            startedTalking=true;
        } else {
            // Without permission the subclass hears an end at once and permission is requested;
            // this method does not start again after a grant.
            onRecognitionEnded();
            askForPermissions();
        }
    }

    void stopRecognition() {
        Timber.tag("sttxDebug");
        Timber.d("StopRecognition"+startedTalking);
        // stopListening lets the recognizer deliver results for speech captured so far, while
        // cancel drops it without results.
        if (startedTalking) {
            Timber.tag("sttxDebug");
            Timber.d("Stop listening");
            baseActivity.runOnUiThread(this::stopListening);
        } else {
            Timber.tag("sttxDebug");
            Timber.d("Cancel");
            baseActivity.runOnUiThread(this::cancelListening);
        }
    }

    /**
     * Lets go of the platform recognizer, its service connection and listener; on the UI thread.
     */
    void destroy() {
        speechRecognizer.destroy();
    }

    abstract void onPartialResult(String partialResult);

    /**
     * proposedResults holds every platform hypothesis, up to the five requested, while
     * finalResultString is the resolved answer.
     */
    abstract void onFinalResult(String finalResultString, List<String> proposedResults);

    protected abstract void onRecognitionError(int error);

    abstract void onRecognitionStarted();

    abstract void onRecognitionEnded();

}
