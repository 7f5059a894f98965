/*
 * Fills the fields of REST request classes, download services and session holders when callers
 * pass them to an inject overload. Each public inject call forwards to a private helper, which
 * hands the target values built on demand: an Endpoint from the module and a context, a SessionId
 * read from SharedPreferences, and an ApiInterface built from both. Only the SharedPreferences
 * object is kept, created on first use and then reused. Every other value goes back through the
 * AppModule on each request. A component can be created only through Builder, which requires an
 * AppModule before build.
 */
package com.elnefen.appComponents.providers;

import android.content.SharedPreferences;

import com.elnefen.appComponents.util.endpoints.Endpoint;
import com.elnefen.backend.backgroundServices.courseFetching.downloaders.syncDownloading.engine.BaseDownloader;
import com.elnefen.backend.backgroundServices.courseFetching.downloaders.syncDownloading.engine.BaseDownloader_MembersInjector;
import com.elnefen.backend.externalApi.withSession.engine.ApiInterface;
import com.elnefen.backend.externalApi.withSession.methods.RestDeleteNotification;
import com.elnefen.backend.externalApi.withSession.methods.RestDeleteNotification_MembersInjector;
import com.elnefen.backend.externalApi.withSession.methods.RestGetAccesses;
import com.elnefen.backend.externalApi.withSession.methods.RestGetAccesses_MembersInjector;
import com.elnefen.backend.externalApi.withSession.methods.RestGetAgreements;
import com.elnefen.backend.externalApi.withSession.methods.RestGetAgreements_MembersInjector;
import com.elnefen.backend.externalApi.withSession.methods.RestGetBranding;
import com.elnefen.backend.externalApi.withSession.methods.RestGetBranding_MembersInjector;
import com.elnefen.backend.externalApi.withSession.methods.RestGetCourses;
import com.elnefen.backend.externalApi.withSession.methods.RestGetCourses_MembersInjector;
import com.elnefen.backend.externalApi.withSession.methods.RestGetDictionaryTranslation;
import com.elnefen.backend.externalApi.withSession.methods.RestGetDictionaryTranslation_MembersInjector;
import com.elnefen.backend.externalApi.withSession.methods.RestGetGuids;
import com.elnefen.backend.externalApi.withSession.methods.RestGetGuids_MembersInjector;
import com.elnefen.backend.externalApi.withSession.methods.RestGetOnlineNotification;
import com.elnefen.backend.externalApi.withSession.methods.RestGetOnlineNotification_MembersInjector;
import com.elnefen.backend.externalApi.withSession.methods.RestGetPrefetch;
import com.elnefen.backend.externalApi.withSession.methods.RestGetPrefetch_MembersInjector;
import com.elnefen.backend.externalApi.withSession.methods.RestGetRemoteLearntCourses;
import com.elnefen.backend.externalApi.withSession.methods.RestGetRemoteLearntCourses_MembersInjector;
import com.elnefen.backend.externalApi.withSession.methods.RestGetSendCode;
import com.elnefen.backend.externalApi.withSession.methods.RestGetSendCode_MembersInjector;
import com.elnefen.backend.externalApi.withSession.methods.RestGetSubscriptionStatus;
import com.elnefen.backend.externalApi.withSession.methods.RestGetSubscriptionStatus_MembersInjector;
import com.elnefen.backend.externalApi.withSession.methods.RestGetSubscriptionTrial;
import com.elnefen.backend.externalApi.withSession.methods.RestGetSubscriptionTrial_MembersInjector;
import com.elnefen.backend.externalApi.withSession.methods.RestPostAgreements;
import com.elnefen.backend.externalApi.withSession.methods.RestPostAgreements_MembersInjector;
import com.elnefen.backend.externalApi.withSession.methods.RestPostFeedBack;
import com.elnefen.backend.externalApi.withSession.methods.RestPostFeedBack_MembersInjector;
import com.elnefen.backend.externalApi.withSession.methods.RestPostGetSessions;
import com.elnefen.backend.externalApi.withSession.methods.RestPostGetSessions2;
import com.elnefen.backend.externalApi.withSession.methods.RestPostGetSessions2_MembersInjector;
import com.elnefen.backend.externalApi.withSession.methods.RestPostGetSessions_MembersInjector;
import com.elnefen.backend.externalApi.withSession.methods.RestPostRemoteLearntCourses;
import com.elnefen.backend.externalApi.withSession.methods.RestPostRemoteLearntCourses_MembersInjector;
import com.elnefen.backend.externalApi.withSession.methods.RestPostSendCode;
import com.elnefen.backend.externalApi.withSession.methods.RestPostSendCode_MembersInjector;
import com.elnefen.backend.externalApi.withSession.methods.RestPostSendReset;
import com.elnefen.backend.externalApi.withSession.methods.RestPostSendReset_MembersInjector;
import com.elnefen.backend.externalApi.withSession.methods.RestPutCourses;
import com.elnefen.backend.externalApi.withSession.methods.RestPutCourses_MembersInjector;
import com.elnefen.backend.externalApi.withSession.versionCheck.RestGetVersionCheck;
import com.elnefen.backend.externalApi.withSession.versionCheck.RestGetVersionCheck_MembersInjector;
import com.elnefen.backend.localApi.api.download.CourseFilesDownloadService;
import com.elnefen.backend.localApi.api.download.CourseFilesDownloadService_MembersInjector;
import com.elnefen.backend.localApi.boostrap.GetModifiedCourses;
import com.elnefen.backend.localApi.boostrap.GetModifiedCourses_MembersInjector;
import com.elnefen.backend.localApi.learnstats.LearnStatsService;
import com.elnefen.backend.localApi.learnstats.LearnStatsService_MembersInjector;
import com.elnefen.backend.localApi.sessions.SessionsManager;
import com.elnefen.backend.localApi.sessions.SessionsManager_MembersInjector;
import com.elnefen.backend.localApi.settings.RestGetSettings;
import com.elnefen.backend.localApi.settings.RestGetSettings_MembersInjector;
import com.elnefen.mobileOperator.tMobile.http.TmobileRestInstance;
import com.elnefen.mobileOperator.tMobile.http.TmobileRestInstance_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerBasicComponent implements BasicComponent {
  /**
   * Non-null once the component exists, because build refuses to construct without a module.
   */
  private AppModule appModule;

  /**
   * Used only to feed the SharedPreferences factory. getEndpoint asks the module for a context
   * directly and never reads this provider.
   */
  private AppModule_ProvideContextFactory provideContextProvider;

  /**
   * Wrapped in DoubleCheck, so the first get() asks the module for the preferences and later
   * calls, from any thread, return that same object for the life of this component.
   */
  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  /**
   * Private, so the only way to get an instance is Builder.build, after the module check has
   * passed.
   */
  private DaggerBasicComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Fetches a context from the module and passes it to the module's endpoint provider on every
   * call. Nothing is cached here, so two injected objects receive results of two separate provider
   * calls.
   */
  private Endpoint getEndpoint() {
    return AppModule_ProvideEndpointFactory.proxyProvideEndpoint(
        appModule, AppModule_ProvideContextFactory.proxyProvideContext(appModule));
  }

  /**
   * Builds the plain API client. Java evaluates arguments left to right, so a fresh SessionId is
   * obtained first, then a fresh Endpoint, and both go to the module. Each call therefore reads
   * the session from the shared preferences again.
   */
  private ApiInterface getNamedApiInterface() {
    return AppModule_ProvideApiInterfaceFactory.proxyProvideApiInterface(
        appModule, getSessionId(), getEndpoint());
  }

  /**
   * Same SessionId and Endpoint inputs as the plain client, but routed through the module's
   * WithZip provider. Only the RestPutCourses helper asks for this variant.
   */
  private ApiInterface getNamedApiInterface2() {
    return AppModule_ProvideApiInterfaceWithZipFactory.proxyProvideApiInterfaceWithZip(
        appModule, getSessionId(), getEndpoint());
  }

  /**
   * Goes through the memoized preferences provider. The first helper call that needs a session is
   * what triggers creation of the SharedPreferences, not the building of the component.
   */
  private SessionId getSessionId() {
    return AppModule_ProvideSessionIdFactory.proxyProvideSessionId(
        appModule, provideSharedPreferencesProvider.get());
  }

  /**
   * Order matters: the context provider must be assigned before it is handed to the preferences
   * factory, which captures it. No provider is called here, so constructing the component does no
   * module work beyond creating factories.
   */
  private void initialize(final Builder builder) {
    // Kept so the get helpers can call the module's provider methods directly without factory
    // objects.
    this.appModule = builder.appModule;
    this.provideContextProvider = AppModule_ProvideContextFactory.create(builder.appModule);
    // One SharedPreferences per component instance. A second component built from the same module
    // gets its own DoubleCheck and asks the module again.
    this.provideSharedPreferencesProvider =
        DoubleCheck.provider(
            AppModule_ProvideSharedPreferencesFactory.create(
                builder.appModule, provideContextProvider));
  }

  /**
   * The downloader is given only an Endpoint, with no session or API client.
   */
  private BaseDownloader injectBaseDownloader(BaseDownloader instance) {
    BaseDownloader_MembersInjector.injectEndpoint(instance, getEndpoint());
    // Returns the argument it was given. The public inject overload ignores this, because the
    // object is filled in place.
    return instance;
  }

  /**
   * Receives a SessionId and an Endpoint as two independent values rather than an ApiInterface.
   * Each comes from its own provider call.
   */
  private CourseFilesDownloadService injectCourseFilesDownloadService(
      CourseFilesDownloadService instance) {
    CourseFilesDownloadService_MembersInjector.injectSessionId(instance, getSessionId());
    CourseFilesDownloadService_MembersInjector.injectEndpoint(instance, getEndpoint());
    return instance;
  }

  /**
   * Shows the pattern of the API-client helpers below: build a new ApiInterface through
   * getNamedApiInterface and set it on the target. No two injected objects share a client instance
   * created by this component.
   */
  private GetModifiedCourses injectGetModifiedCourses(GetModifiedCourses instance) {
    GetModifiedCourses_MembersInjector.injectApi(instance, getNamedApiInterface());
    return instance;
  }

  /**
   * Like the helper above, this one triggers a fresh session read and endpoint build just to make
   * its client.
   */
  private LearnStatsService injectLearnStatsService(LearnStatsService instance) {
    LearnStatsService_MembersInjector.injectApi(instance, getNamedApiInterface());
    return instance;
  }

  private RestDeleteNotification injectRestDeleteNotification(RestDeleteNotification instance) {
    RestDeleteNotification_MembersInjector.injectApi(instance, getNamedApiInterface());
    return instance;
  }

  private RestGetAccesses injectRestGetAccesses(RestGetAccesses instance) {
    RestGetAccesses_MembersInjector.injectApi(instance, getNamedApiInterface());
    return instance;
  }

  private RestGetAgreements injectRestGetAgreements(RestGetAgreements instance) {
    RestGetAgreements_MembersInjector.injectApi(instance, getNamedApiInterface());
    return instance;
  }

  private RestGetBranding injectRestGetBranding(RestGetBranding instance) {
    RestGetBranding_MembersInjector.injectApi(instance, getNamedApiInterface());
    return instance;
  }

  private RestGetCourses injectRestGetCourses(RestGetCourses instance) {
    RestGetCourses_MembersInjector.injectApi(instance, getNamedApiInterface());
    return instance;
  }

  private RestGetDictionaryTranslation injectRestGetDictionaryTranslation(
      RestGetDictionaryTranslation instance) {
    RestGetDictionaryTranslation_MembersInjector.injectApi(instance, getNamedApiInterface());
    return instance;
  }

  private RestGetGuids injectRestGetGuids(RestGetGuids instance) {
    RestGetGuids_MembersInjector.injectApi(instance, getNamedApiInterface());
    return instance;
  }

  private RestGetOnlineNotification injectRestGetOnlineNotification(
      RestGetOnlineNotification instance) {
    RestGetOnlineNotification_MembersInjector.injectApi(instance, getNamedApiInterface());
    return instance;
  }

  private RestGetPrefetch injectRestGetPrefetch(RestGetPrefetch instance) {
    RestGetPrefetch_MembersInjector.injectApi(instance, getNamedApiInterface());
    return instance;
  }

  private RestGetRemoteLearntCourses injectRestGetRemoteLearntCourses(
      RestGetRemoteLearntCourses instance) {
    RestGetRemoteLearntCourses_MembersInjector.injectApi(instance, getNamedApiInterface());
    return instance;
  }

  private RestGetSendCode injectRestGetSendCode(RestGetSendCode instance) {
    RestGetSendCode_MembersInjector.injectApi(instance, getNamedApiInterface());
    return instance;
  }

  private RestGetSettings injectRestGetSettings(RestGetSettings instance) {
    RestGetSettings_MembersInjector.injectApi(instance, getNamedApiInterface());
    return instance;
  }

  private RestGetSubscriptionStatus injectRestGetSubscriptionStatus(
      RestGetSubscriptionStatus instance) {
    RestGetSubscriptionStatus_MembersInjector.injectApi(instance, getNamedApiInterface());
    return instance;
  }

  private RestGetSubscriptionTrial injectRestGetSubscriptionTrial(
      RestGetSubscriptionTrial instance) {
    RestGetSubscriptionTrial_MembersInjector.injectApi(instance, getNamedApiInterface());
    return instance;
  }

  private RestGetVersionCheck injectRestGetVersionCheck(RestGetVersionCheck instance) {
    RestGetVersionCheck_MembersInjector.injectApi(instance, getNamedApiInterface());
    return instance;
  }

  private RestPostAgreements injectRestPostAgreements(RestPostAgreements instance) {
    RestPostAgreements_MembersInjector.injectApi(instance, getNamedApiInterface());
    return instance;
  }

  private RestPostFeedBack injectRestPostFeedBack(RestPostFeedBack instance) {
    RestPostFeedBack_MembersInjector.injectApi(instance, getNamedApiInterface());
    return instance;
  }

  private RestPostGetSessions injectRestPostGetSessions(RestPostGetSessions instance) {
    RestPostGetSessions_MembersInjector.injectApi(instance, getNamedApiInterface());
    return instance;
  }

  private RestPostGetSessions2 injectRestPostGetSessions2(RestPostGetSessions2 instance) {
    RestPostGetSessions2_MembersInjector.injectApi(instance, getNamedApiInterface());
    return instance;
  }

  private RestPostRemoteLearntCourses injectRestPostRemoteLearntCourses(
      RestPostRemoteLearntCourses instance) {
    RestPostRemoteLearntCourses_MembersInjector.injectApi(instance, getNamedApiInterface());
    return instance;
  }

  private RestPostSendCode injectRestPostSendCode(RestPostSendCode instance) {
    RestPostSendCode_MembersInjector.injectApi(instance, getNamedApiInterface());
    return instance;
  }

  private RestPostSendReset injectRestPostSendReset(RestPostSendReset instance) {
    RestPostSendReset_MembersInjector.injectApi(instance, getNamedApiInterface());
    return instance;
  }

  /**
   * The one target that gets the WithZip client instead of the plain one. Switching the helper
   * here changes which module provider backs this request class.
   */
  private RestPutCourses injectRestPutCourses(RestPutCourses instance) {
    RestPutCourses_MembersInjector.injectApi(instance, getNamedApiInterface2());
    return instance;
  }

  /**
   * Gets only the SessionId, read through the component-wide cached SharedPreferences.
   */
  private SessionsManager injectSessionsManager(SessionsManager instance) {
    SessionsManager_MembersInjector.injectSession(instance, getSessionId());
    return instance;
  }

  /**
   * Like the downloader, this target is given only an Endpoint.
   */
  private TmobileRestInstance injectTmobileRestInstance(TmobileRestInstance instance) {
    TmobileRestInstance_MembersInjector.injectEndpoint(instance, getEndpoint());
    return instance;
  }

  /**
   * Each public overload from BasicComponent forwards to its private helper. Calling an overload
   * twice on one object overwrites its fields with newly built values.
   */
  @Override
  public void inject(CourseFilesDownloadService targetService) {
    injectCourseFilesDownloadService(targetService);
  }

  @Override
  public void inject(RestGetAccesses restGetAccess) {
    injectRestGetAccesses(restGetAccess);
  }

  @Override
  public void inject(RestGetCourses restGetCourses) {
    injectRestGetCourses(restGetCourses);
  }

  @Override
  public void inject(RestGetVersionCheck restGetVersionCheck) {
    injectRestGetVersionCheck(restGetVersionCheck);
  }

  @Override
  public void inject(GetModifiedCourses getModifiedCourses) {
    injectGetModifiedCourses(getModifiedCourses);
  }

  @Override
  public void inject(RestGetBranding service) {
    injectRestGetBranding(service);
  }

  @Override
  public void inject(RestGetGuids restGetGuids) {
    injectRestGetGuids(restGetGuids);
  }

  @Override
  public void inject(RestPostGetSessions2 restPostGetSessions2) {
    injectRestPostGetSessions2(restPostGetSessions2);
  }

  @Override
  public void inject(RestDeleteNotification restDeleteNotification) {
    injectRestDeleteNotification(restDeleteNotification);
  }

  @Override
  public void inject(RestGetPrefetch restGetPrefetch) {
    injectRestGetPrefetch(restGetPrefetch);
  }

  @Override
  public void inject(RestGetSendCode restGetSendCode) {
    injectRestGetSendCode(restGetSendCode);
  }

  @Override
  public void inject(RestGetAgreements restGetAgreements) {
    injectRestGetAgreements(restGetAgreements);
  }

  @Override
  public void inject(RestPutCourses restPutCourses) {
    // Routes to the helper that supplies the WithZip client. Every other Rest class in this
    // component receives the plain client.
    injectRestPutCourses(restPutCourses);
  }

  @Override
  public void inject(RestPostSendReset restPostSendReset) {
    injectRestPostSendReset(restPostSendReset);
  }

  @Override
  public void inject(RestGetSettings restGetSettings) {
    injectRestGetSettings(restGetSettings);
  }

  @Override
  public void inject(RestPostAgreements restPostAgreements) {
    injectRestPostAgreements(restPostAgreements);
  }

  @Override
  public void inject(RestGetDictionaryTranslation restGetDictionaryTranslation) {
    injectRestGetDictionaryTranslation(restGetDictionaryTranslation);
  }

  @Override
  public void inject(RestGetOnlineNotification restGetOnlineNotification) {
    injectRestGetOnlineNotification(restGetOnlineNotification);
  }

  @Override
  public void inject(RestPostRemoteLearntCourses restPostRemoteLearntCourses) {
    injectRestPostRemoteLearntCourses(restPostRemoteLearntCourses);
  }

  @Override
  public void inject(RestGetRemoteLearntCourses restGetRemoteLearntCourses) {
    injectRestGetRemoteLearntCourses(restGetRemoteLearntCourses);
  }

  @Override
  public void inject(RestPostGetSessions restPostGetSessions) {
    injectRestPostGetSessions(restPostGetSessions);
  }

  @Override
  public void inject(RestPostSendCode restPostSendCode) {
    injectRestPostSendCode(restPostSendCode);
  }

  @Override
  public void inject(RestPostFeedBack restPostFeedBack) {
    injectRestPostFeedBack(restPostFeedBack);
  }

  @Override
  public void inject(SessionsManager sessionsManager) {
    injectSessionsManager(sessionsManager);
  }

  @Override
  public void inject(RestGetSubscriptionTrial restGetSubscriptionTrial) {
    injectRestGetSubscriptionTrial(restGetSubscriptionTrial);
  }

  @Override
  public void inject(RestGetSubscriptionStatus restGetSubscriptionStatus) {
    injectRestGetSubscriptionStatus(restGetSubscriptionStatus);
  }

  /**
   * Only the endpoint is set for this target, so injecting it never touches SharedPreferences.
   */
  @Override
  public void inject(BaseDownloader baseDownloader) {
    injectBaseDownloader(baseDownloader);
  }

  @Override
  public void inject(TmobileRestInstance tmobileRestInstance) {
    injectTmobileRestInstance(tmobileRestInstance);
  }

  @Override
  public void inject(LearnStatsService learnStatsService) {
    injectLearnStatsService(learnStatsService);
  }

  /**
   * Collects the one required module before the component is created. Its constructor is private,
   * so instances come only from builder().
   */
  public static final class Builder {
    private AppModule appModule;

    private Builder() {
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException on null, so a null module is rejected
     * here rather than reported later by build.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Throws IllegalStateException with the module's class name when appModule was never set.
     * Unlike the other components in this package, no default module is created here, so the
     * caller must supply one.
     */
    public BasicComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerBasicComponent(this);
    }
  }
}
