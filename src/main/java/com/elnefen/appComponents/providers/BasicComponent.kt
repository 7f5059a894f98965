/*
 * Dagger component that exposes the AppModule graph to objects Dagger does not create itself. Each
 * inject method fills the @Inject members of the instance passed to it. A class must therefore
 * call the matching method on its own instance before it uses those members. The component's
 * @Singleton scope lets AppModule's singleton preferences binding be shared across all of these
 * objects.
 */
package com.elnefen.appComponents.providers

import com.elnefen.backend.backgroundServices.courseFetching.downloaders.syncDownloading.engine.BaseDownloader
import com.elnefen.backend.externalApi.withSession.methods.RestDeleteNotification
import com.elnefen.backend.externalApi.withSession.methods.RestGetAccesses
import com.elnefen.backend.externalApi.withSession.methods.RestGetAgreements
import com.elnefen.backend.externalApi.withSession.methods.RestGetBranding
import com.elnefen.backend.externalApi.withSession.methods.RestGetCourses
import com.elnefen.backend.externalApi.withSession.methods.RestGetDictionaryTranslation
import com.elnefen.backend.externalApi.withSession.methods.RestGetGuids
import com.elnefen.backend.externalApi.withSession.methods.RestGetOnlineNotification
import com.elnefen.backend.externalApi.withSession.methods.RestGetPrefetch
import com.elnefen.backend.externalApi.withSession.methods.RestGetRemoteLearntCourses
import com.elnefen.backend.externalApi.withSession.methods.RestGetSendCode
import com.elnefen.backend.externalApi.withSession.methods.RestGetSubscriptionStatus
import com.elnefen.backend.externalApi.withSession.methods.RestGetSubscriptionTrial
import com.elnefen.backend.externalApi.withSession.methods.RestPostAgreements
import com.elnefen.backend.externalApi.withSession.methods.RestPostFeedBack
import com.elnefen.backend.externalApi.withSession.methods.RestPostGetSessions
import com.elnefen.backend.externalApi.withSession.methods.RestPostGetSessions2
import com.elnefen.backend.externalApi.withSession.methods.RestPostRemoteLearntCourses
import com.elnefen.backend.externalApi.withSession.methods.RestPostSendCode
import com.elnefen.backend.externalApi.withSession.methods.RestPostSendReset
import com.elnefen.backend.externalApi.withSession.methods.RestPutCourses
import com.elnefen.backend.externalApi.withSession.versionCheck.RestGetVersionCheck
import com.elnefen.backend.localApi.api.download.CourseFilesDownloadService
import com.elnefen.backend.localApi.boostrap.GetModifiedCourses
import com.elnefen.backend.localApi.learnstats.LearnStatsService
import com.elnefen.backend.localApi.sessions.SessionsManager
import com.elnefen.backend.localApi.settings.RestGetSettings
import com.elnefen.mobileOperator.tMobile.http.TmobileRestInstance

import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(modules = [(AppModule::class)])
interface BasicComponent{
    /**
     * Members injection works by the declared parameter type. A subclass of BaseDownloader passed
     * here gets only the fields declared on BaseDownloader and its supertypes filled, not its own.
     */
    fun inject(baseDownloader: BaseDownloader)
    fun inject(restDeleteNotification: RestDeleteNotification)
    fun inject(restGetAccesses: RestGetAccesses)
    fun inject(restGetAgreements: RestGetAgreements)
    fun inject(restGetBranding: RestGetBranding)
    fun inject(restGetCourses: RestGetCourses)
    fun inject(restGetDictionaryTranslation: RestGetDictionaryTranslation)
    fun inject(restGetGuids: RestGetGuids)
    fun inject(restGetOnlineNotification: RestGetOnlineNotification)
    fun inject(restGetPrefetch: RestGetPrefetch)
    fun inject(restGetRemoteLearntCourses: RestGetRemoteLearntCourses)
    fun inject(restGetSendCode: RestGetSendCode)
    fun inject(restGetSubscriptionStatus: RestGetSubscriptionStatus)
    fun inject(restGetSubscriptionTrial: RestGetSubscriptionTrial)
    fun inject(restPostAgreements: RestPostAgreements)
    fun inject(restPostFeedBack: RestPostFeedBack)
    /**
     * RestPostGetSessions2 and RestPostGetSessions each need their own overload, because Dagger
     * chooses the method by the argument's declared type.
     */
    fun inject(restPostGetSessions2: RestPostGetSessions2)
    fun inject(restPostGetSessions: RestPostGetSessions)
    fun inject(restPostRemoteLearntCourses: RestPostRemoteLearntCourses)
    fun inject(restPostSendCode: RestPostSendCode)
    fun inject(restPostSendReset: RestPostSendReset)
    fun inject(restPutCourses: RestPutCourses)
    fun inject(restGetVersionCheck: RestGetVersionCheck)
    /**
     * The services and local API classes share this graph, so they get the same preferences
     * instance as the REST method classes.
     */
    fun inject(courseFilesDownloadService: CourseFilesDownloadService)
    fun inject(getModifiedCourses: GetModifiedCourses)
    fun inject(learnStatsService: LearnStatsService)
    fun inject(sessionsManager: SessionsManager)
    fun inject(restGetSettings: RestGetSettings)
    fun inject(tmobileRestInstance: TmobileRestInstance)
}
