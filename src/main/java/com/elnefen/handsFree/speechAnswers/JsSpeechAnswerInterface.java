/*
 * Bridges speech recognition to JavaScript in the web view. The page calls initRecognition with a
 * language, the expected answers and the names of its callbacks, then calls startRecognition and
 * stopRecognition. An anonymous AnswersSpeechRecognizer turns each recognition event into a call
 * of the matching page callback through CallbackInvoker. The bridge also listens on the default
 * EventBus, stopping recognition whenever text-to-speech starts, and posts its own starts there.
 * destroy undoes both the registration and the recognizer.
 */
package com.elnefen.handsFree.speechAnswers;

import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.elnefen.handsFree.tts.TextToSpeechStartedEvent;
import com.elnefen.logging.EventLogger;
import com.elnefen.mobileOperator.util.CallbackInvoker;
import com.elnefen.uiContainer.ui.webAppContainer.WebViewActivity;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class JsSpeechAnswerInterface {

    @Inject
    public WebViewActivity baseActivity;

    private CallbackInvoker callbackInvoker;

    private String lang;
    private String[] expectedAnswers;
    private String cOnPartialResults;
    private String cOnFinalResults;
    private String cOnStartRecognition;
    private String cOnEndRecognition;
    private String cOnError;
    private String callbackDebug;

    private AnswersSpeechRecognizer answersSpeechRecognizer;

    public JsSpeechAnswerInterface() {
        EventBus.getDefault().register(this);
        WebViewActivity.provideBaseActivity().into(this);
        // CallbackInvoker needs the activity, so it is created after injection.
        callbackInvoker = new CallbackInvoker(baseActivity);

        // One platform recognizer is built per bridge here, and every session reuses it.
        answersSpeechRecognizer = new AnswersSpeechRecognizer() {
            @Override
            void onPartialResult(String partialResult) {
                // Here and in the other non-error hooks, an empty or null callback name means the
                // page did not ask for that event, and nothing is sent.
                if (!TextUtils.isEmpty(cOnPartialResults)) {
                    callbackInvoker.invokeWithOneParameter(cOnPartialResults, partialResult);
                }
            }

            @Override
            void onFinalResult(String finalResultString, List<String> proposedResults) {
                if (!TextUtils.isEmpty(cOnFinalResults)) {
                    callbackInvoker.invokeWithOneParameter(cOnFinalResults, finalResultString);
                }
                // The debug callback gets every hypothesis joined by " | ", e.g. "yes | yet |
                // jazz", so it can be compared with the chosen answer.
                if (!TextUtils.isEmpty(callbackDebug) && proposedResults != null) {
                    callbackInvoker.invokeWithOneParameter(callbackDebug, TextUtils.join(" | ", proposedResults));
                }
            }

            @Override
            protected void onRecognitionError(int error) {
                // Platform error codes lead to one of three outcomes: a numeric code string sent
                // to the error callback, a plain end of recognition, or, for no match, an empty
                // final result followed by the end. A server error sends both the end and an error
                // code.
                switch (error) {
                    case SpeechRecognizer.ERROR_AUDIO:
                        // STT library error codes are passed to the page as internal error codes
                        Timber.tag("sttxDebug");
                        Timber.d("ERROR_AUDIO ");
                        EventLogger.sttError("ERROR_AUDIO");
                        callbackInvoker.invokeWithOneParameter(cOnError, "1101");
                        break;
                    case SpeechRecognizer.ERROR_CLIENT:
                        Timber.tag("sttxDebug");
                        Timber.d("ERROR_CLIENT ");
                        EventLogger.sttError("ERROR_CLIENT");
                        callbackInvoker.invokeWithNoParameters(cOnEndRecognition);
                        break;
                    case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                        Timber.tag("sttxDebug");
                        Timber.d("ERROR_INSUFFICIENT PERMISSIONS ");
                        EventLogger.sttError("ERROR_INSUFFICIENT_PERMISSIONS");
                        callbackInvoker.invokeWithOneParameter(cOnError, "1105");
                        break;
                    case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                        Timber.tag("sttxDebug");
                        Timber.d("ERROR_NETWORK_TIMEOUT");
                        EventLogger.sttError("ERROR_NETWORK_TIMEOUT");
                        callbackInvoker.invokeWithOneParameter(cOnError, "1112");
                        break;
                    case SpeechRecognizer.ERROR_NETWORK:
                        Timber.tag("sttxDebug");
                        Timber.d("ERROR_NETWORK");
                        callbackInvoker.invokeWithNoParameters(cOnEndRecognition);
                        break;
                    case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                        EventLogger.sttError("ERROR_RECOGNIZER_BUSY");
                        callbackInvoker.invokeWithOneParameter(cOnError, "1113");
                        break;
                    case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                        callbackInvoker.invokeWithNoParameters(cOnEndRecognition);
                        break;
                    case SpeechRecognizer.ERROR_NO_MATCH:
                        Timber.tag("sttxDebug");
                        Timber.d("ERROR_NO_MATCH");
                        // No match is reported as an empty final answer, so the page's normal
                        // result handling runs before the end callback.
                        callbackInvoker.invokeWithOneParameter(cOnFinalResults, "");
                        callbackInvoker.invokeWithNoParameters(cOnEndRecognition);
                        break;
                    case SpeechRecognizer.ERROR_SERVER:
                        EventLogger.sttError("ERROR_SERVER");
                        callbackInvoker.invokeWithNoParameters((cOnEndRecognition));
                        callbackInvoker.invokeWithOneParameter(cOnError, "1115");
                        break;
                    default:
                        Timber.tag("sttxDebug");
                        Timber.d("ERROR_AUDIO");
                        callbackInvoker.invokeWithOneParameter(cOnError, "1116");
                }
            }

            @Override
            void onRecognitionStarted() {
                if (!TextUtils.isEmpty(cOnStartRecognition)) {
                    callbackInvoker.invokeWithNoParameters(cOnStartRecognition);
                }
            }

            @Override
            void onRecognitionEnded() {
                if (!TextUtils.isEmpty(cOnEndRecognition)) {
                    callbackInvoker.invokeWithNoParameters(cOnEndRecognition);
                }
            }
        };

    }

    @JavascriptInterface
    public String getAvailableLanguages() {
        // The JSON string comes from CommonLanguages for this activity and is returned as is.
        return new CommonLanguages(baseActivity).getAvailableLanguagesInJSON();
    }


    /**
     * @param cOnPartialResults returns partial result
     * @param cOnFinalResults   returns final best match result
     * @param cOnEndRecognition invoked when recognition ends
     */
    @JavascriptInterface
    public void initRecognition(String language, String[] answers, String cOnPartialResults, String cOnFinalResults, String cOnStartRecognition, String cOnEndRecognition, String cOnError,String debugCallback) {
        // Only stores settings and starts nothing. A later call replaces all eight values, which
        // take effect at the next startRecognition.
        this.cOnFinalResults = cOnFinalResults;
        this.cOnPartialResults = cOnPartialResults;
        this.lang = language;
        this.expectedAnswers = answers;
        this.cOnStartRecognition = cOnStartRecognition;
        this.cOnEndRecognition = cOnEndRecognition;
        this.cOnError = cOnError;
        this.callbackDebug = debugCallback;
        Timber.d("sttxDebug: Init recognition with %s", language);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTtsStarted(TextToSpeechStartedEvent event) {
        // Runs on the main thread whenever text-to-speech begins, stopping recognition, or
        // cancelling it if no session is active.
        stopRecognition();
    }

    @JavascriptInterface
    public void startRecognition() {
        Timber.d("sttxDebug: start Recognition with %s", lang);
        // The start event is posted before recognition begins, so subscribers hear of it even when
        // permission is missing and recognition ends at once.
        EventBus.getDefault().post(new SpeechToTextStartedEvent());
        // Uses the language and answers from the last initRecognition call.
        answersSpeechRecognizer.startRecognition(lang, expectedAnswers);
        callbackInvoker.invokeWithOneParameter(this.callbackDebug,"");
    }

    @JavascriptInterface
    public void stopRecognition() {
        Timber.d("sttxDebug: Front stopped recognition");
        answersSpeechRecognizer.stopRecognition();
    }

    /**
     * Called when the web view's activity is destroyed: no more TTS events reach this bridge, and
     * its recognizer is released.
     */
    public void destroy() {
        // Unregistering first means a later text-to-speech event cannot reach a recognizer that
        // has already been destroyed.
        EventBus.getDefault().unregister(this);
        answersSpeechRecognizer.destroy();
    }
}
