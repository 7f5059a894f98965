/*
 * Implements BaseActivityComponent: a Builder takes a BaseActivityModule, build() constructs the
 * component, and initialize wraps the module's WebViewActivity factory in a caching provider. Each
 * into overload then either sets that activity on the given object through its MembersInjector
 * helper or, where no injection is wired for that type, does nothing. Every injection from one
 * component reads the same provider, so all of them receive the same activity instance. A missing
 * module is caught at build time, but a null activity inside the module surfaces only on the first
 * injection that reads the provider.
 */
package com.elnefen.appComponents.providers;

import com.elnefen.backend.localApi.ApiProcessor;
import com.elnefen.backend.localApi.ApiProcessor_MembersInjector;
import com.elnefen.backend.localApi.access.AccessService;
import com.elnefen.backend.localApi.api.environment.EnvironmentPage;
import com.elnefen.backend.localApi.api.environment.EnvironmentPage_MembersInjector;
import com.elnefen.backend.localApi.api.environment.EnvironmentService;
import com.elnefen.backend.localApi.boostrap.BootstrapService;
import com.elnefen.backend.localApi.prefetch.PrefetchDownloadManager;
import com.elnefen.backend.localApi.prefetch.PrefetchDownloadManager_MembersInjector;
import com.elnefen.backend.localApi.rateAppService.RateAppService;
import com.elnefen.backend.localApi.sessions.SessionUtil;
import com.elnefen.backend.localApi.sessions.SessionUtil_MembersInjector;
import com.elnefen.backend.localApi.sessions.SessionsService;
import com.elnefen.backend.localApi.synchronization.SynchronizationService;
import com.elnefen.backend.localApi.ttsConfigService.AvailableLanguagesService;
import com.elnefen.handsFree.speechAnswers.AnswersSpeechRecognizer;
import com.elnefen.handsFree.speechAnswers.AnswersSpeechRecognizer_MembersInjector;
import com.elnefen.handsFree.speechAnswers.CommonLanguages;
import com.elnefen.handsFree.speechAnswers.JsSpeechAnswerInterface;
import com.elnefen.handsFree.speechAnswers.JsSpeechAnswerInterface_MembersInjector;
import com.elnefen.handsFree.tts.Tts;
import com.elnefen.handsFree.tts.Tts_MembersInjector;
import com.elnefen.mobileOperator.baseJsInterface.MobileOperatorJSBase;
import com.elnefen.mobileOperator.baseJsInterface.MobileOperatorJSBase_MembersInjector;
import com.elnefen.mobileOperator.operatorChecker.services.MobileOperatorCheckerSynchService;
import com.elnefen.mobileOperator.operatorChecker.services.MobileOperatorCheckerSynchService_MembersInjector;
import com.elnefen.uiContainer.ui.contextMemoCard.AddMemoCardPresenter;
import com.elnefen.uiContainer.ui.contextMemoCard.AddMemoCardPresenter_MembersInjector;
import com.elnefen.uiContainer.ui.webAppContainer.WebViewActivity;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerBaseActivityComponent implements BaseActivityComponent {
  /**
   * Set once in initialize and read by every inject helper; after the first successful get() the
   * DoubleCheck wrapper returns the same activity without calling the module again.
   */
  private Provider<WebViewActivity> provideProvider;

  /**
   * Private so that instances come only from Builder.build, which has already checked that the
   * module is present.
   */
  private DaggerBaseActivityComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Runs from the constructor, so provideProvider is set before any into call can read it.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.provideProvider =
        DoubleCheck.provider(BaseActivityModule_ProvideFactory.create(builder.baseActivityModule));
  }

  @Override
  public void into(ApiProcessor apiProcessor) {
    injectApiProcessor(apiProcessor);
  }

  /**
   * Empty: AccessService gets nothing from this component, so the call leaves the instance
   * unchanged; the other empty overloads below behave the same way.
   */
  @Override
  public void into(AccessService accessService) {}

  @Override
  public void into(EnvironmentPage environmentPage) {
    injectEnvironmentPage(environmentPage);
  }

  @Override
  public void into(EnvironmentService environmentService) {}

  @Override
  public void into(BootstrapService bootstrapService) {}

  @Override
  public void into(PrefetchDownloadManager prefetchDownloadManager) {
    injectPrefetchDownloadManager(prefetchDownloadManager);
  }

  @Override
  public void into(RateAppService rateAppService) {}

  @Override
  public void into(SessionUtil sessionUtil) {
    injectSessionUtil(sessionUtil);
  }

  @Override
  public void into(SessionsService sessionsService) {}

  @Override
  public void into(SynchronizationService synchronizationService) {}

  @Override
  public void into(AvailableLanguagesService availableLanguagesService) {}

  @Override
  public void into(AnswersSpeechRecognizer answersSpeechRecognizer) {
    injectAnswersSpeechRecognizer(answersSpeechRecognizer);
  }

  @Override
  public void into(CommonLanguages commonLanguages) {}

  @Override
  public void into(JsSpeechAnswerInterface jsSpeechAnswerInterface) {
    injectJsSpeechAnswerInterface(jsSpeechAnswerInterface);
  }

  @Override
  public void into(Tts tts) {
    injectTts(tts);
  }

  @Override
  public void into(MobileOperatorJSBase mobileOperatorJSBase) {
    injectMobileOperatorJSBase(mobileOperatorJSBase);
  }

  @Override
  public void into(MobileOperatorCheckerSynchService mobileOperatorCheckerSynchService) {
    injectMobileOperatorCheckerSynchService(mobileOperatorCheckerSynchService);
  }

  @Override
  public void into(AddMemoCardPresenter addMemoCardPresenter) {
    injectAddMemoCardPresenter(addMemoCardPresenter);
  }

  /**
   * Each inject helper has this shape: read the cached activity, hand it to the type's
   * MembersInjector, and return the same instance it was given.
   */
  private ApiProcessor injectApiProcessor(ApiProcessor instance) {
    ApiProcessor_MembersInjector.injectBaseActivity(instance, provideProvider.get());
    return instance;
  }

  private EnvironmentPage injectEnvironmentPage(EnvironmentPage instance) {
    EnvironmentPage_MembersInjector.injectBaseActivity(instance, provideProvider.get());
    return instance;
  }

  private PrefetchDownloadManager injectPrefetchDownloadManager(
      PrefetchDownloadManager instance) {
    PrefetchDownloadManager_MembersInjector.injectBaseActivity(instance, provideProvider.get());
    return instance;
  }

  private SessionUtil injectSessionUtil(SessionUtil instance) {
    // Same cached activity as the other helpers, but it is set through SessionUtil's injectAct
    // method.
    SessionUtil_MembersInjector.injectAct(instance, provideProvider.get());
    return instance;
  }

  private AnswersSpeechRecognizer injectAnswersSpeechRecognizer(
      AnswersSpeechRecognizer instance) {
    AnswersSpeechRecognizer_MembersInjector.injectBaseActivity(instance, provideProvider.get());
    return instance;
  }

  private JsSpeechAnswerInterface injectJsSpeechAnswerInterface(
      JsSpeechAnswerInterface instance) {
    JsSpeechAnswerInterface_MembersInjector.injectBaseActivity(instance, provideProvider.get());
    return instance;
  }

  /**
   * Example: with a component built on a module holding activity A, into(tts) ends in
   * Tts_MembersInjector.injectBaseActivity(tts, A).
   */
  private Tts injectTts(Tts instance) {
    Tts_MembersInjector.injectBaseActivity(instance, provideProvider.get());
    return instance;
  }

  private MobileOperatorJSBase injectMobileOperatorJSBase(MobileOperatorJSBase instance) {
    // MobileOperatorJSBase receives the activity through injectContext, but the value is still the
    // cached WebViewActivity.
    MobileOperatorJSBase_MembersInjector.injectContext(instance, provideProvider.get());
    return instance;
  }

  private MobileOperatorCheckerSynchService injectMobileOperatorCheckerSynchService(
      MobileOperatorCheckerSynchService instance) {
    MobileOperatorCheckerSynchService_MembersInjector.injectBaseActivity(instance, provideProvider.get());
    return instance;
  }

  private AddMemoCardPresenter injectAddMemoCardPresenter(AddMemoCardPresenter instance) {
    AddMemoCardPresenter_MembersInjector.injectBaseActivity(instance, provideProvider.get());
    return instance;
  }

  /**
   * Collects the one required module. A builder may be reused: each build() call makes a separate
   * component with its own caching provider, though all of them read the same module.
   */
  public static final class Builder {
    private BaseActivityModule baseActivityModule;

    private Builder() {}

    public BaseActivityComponent build() {
      // Fails fast with an IllegalStateException naming the module class when
      // baseActivityModule(...) was never called.
      if (baseActivityModule == null) {
        throw new IllegalStateException(
            BaseActivityModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerBaseActivityComponent(this);
    }

    public Builder baseActivityModule(BaseActivityModule baseActivityModule) {
      // A null argument throws NullPointerException here rather than at build(); calling this
      // method twice keeps the last module.
      this.baseActivityModule = Preconditions.checkNotNull(baseActivityModule);
      return this;
    }
  }
}
