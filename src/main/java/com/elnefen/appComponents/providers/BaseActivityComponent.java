/*
 * Declares a singleton-scoped Dagger component built on BaseActivityModule whose only job is
 * members injection: each into method fills the injectable fields of the object passed in, and
 * none returns anything. Callers create the object themselves and then hand it to the matching
 * into overload. The module supplies a single binding, the WebViewActivity, so that activity is
 * what these objects receive.
 */
package com.elnefen.appComponents.providers;

import com.elnefen.backend.localApi.ApiProcessor;
import com.elnefen.backend.localApi.access.AccessService;
import com.elnefen.backend.localApi.api.environment.EnvironmentPage;
import com.elnefen.backend.localApi.api.environment.EnvironmentService;
import com.elnefen.backend.localApi.boostrap.BootstrapService;
import com.elnefen.backend.localApi.prefetch.PrefetchDownloadManager;
import com.elnefen.backend.localApi.rateAppService.RateAppService;
import com.elnefen.backend.localApi.sessions.SessionUtil;
import com.elnefen.backend.localApi.sessions.SessionsService;
import com.elnefen.backend.localApi.synchronization.SynchronizationService;
import com.elnefen.backend.localApi.ttsConfigService.AvailableLanguagesService;
import com.elnefen.handsFree.speechAnswers.AnswersSpeechRecognizer;
import com.elnefen.handsFree.speechAnswers.CommonLanguages;
import com.elnefen.handsFree.speechAnswers.JsSpeechAnswerInterface;
import com.elnefen.handsFree.tts.Tts;
import com.elnefen.mobileOperator.baseJsInterface.MobileOperatorJSBase;
import com.elnefen.mobileOperator.operatorChecker.services.MobileOperatorCheckerSynchService;
import com.elnefen.uiContainer.ui.contextMemoCard.AddMemoCardPresenter;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Singleton scope lets the component cache the module's WebViewActivity, so every object injected
 * through one component instance gets the same activity.
 */
@Singleton
@Component(modules = {BaseActivityModule.class})
public interface BaseActivityComponent {
    // The overload is chosen at compile time from the argument's declared type, so a subclass
    // passed as its parent type gets only the parent's fields set.
    void into(ApiProcessor apiProcessor);

    void into(AccessService accessService);

    void into(EnvironmentPage environmentPage);

    void into(EnvironmentService environmentService);

    void into(BootstrapService bootstrapService);

    void into(PrefetchDownloadManager prefetchDownloadManager);

    void into(RateAppService rateAppService);

    void into(SessionUtil sessionUtil);

    void into(SessionsService sessionsService);

    void into(SynchronizationService synchronizationService);

    void into(AvailableLanguagesService availableLanguagesService);

    void into(AnswersSpeechRecognizer answersSpeechRecognizer);

    void into(CommonLanguages commonLanguages);

    void into(JsSpeechAnswerInterface jsSpeechAnswerInterface);

    void into(Tts tts);

    void into(MobileOperatorJSBase mobileOperatorJSBase);

    void into(MobileOperatorCheckerSynchService mobileOperatorCheckerSynchService);

    void into(AddMemoCardPresenter addMemoCardPresenter);

}
