/*
 * Dispatches every request from the embedded local HTTP server to the service that answers it. The
 * request URI is matched against Matchers.uriMatcher to get an integer route code, the method and
 * URI are logged, and a when block on that code builds a new service object for this one call and
 * returns its response. Many services are given the injected WebViewActivity, and several startup
 * routes also advance the splash fragment's progress before they answer. Codes with no branch try
 * the URL component "media" and otherwise get a 404, so baseActivity must be set before process
 * runs.
 */
package com.elnefen.backend.localApi

import com.elnefen.backend.localApi.access.AccessService
import com.elnefen.backend.localApi.agreements.AgreementService
import com.elnefen.backend.localApi.api.download.CourseFilesDownloadService
import com.elnefen.backend.localApi.api.environment.EnvironmentService
import com.elnefen.backend.localApi.api.learn.AnswerService
import com.elnefen.backend.localApi.api.learn.NewMaterialService
import com.elnefen.backend.localApi.api.learn.learncourse.CoursesService
import com.elnefen.backend.localApi.api.learn.learncourse.LearnResetService
import com.elnefen.backend.localApi.api.learn.learncourse.LearntCoursesService
import com.elnefen.backend.localApi.api.learn.number.NumberService
import com.elnefen.backend.localApi.api.learn.repetition.RepetitionService
import com.elnefen.backend.localApi.api.notesService.NotesService
import com.elnefen.backend.localApi.api.subscription.Subscription
import com.elnefen.backend.localApi.boostrap.BootstrapService
import com.elnefen.backend.localApi.branding.BrandingService
import com.elnefen.backend.localApi.codes.CodesService
import com.elnefen.backend.localApi.configuration.ConfigurationService
import com.elnefen.backend.localApi.dictionary.DictionaryService
import com.elnefen.backend.localApi.feedback.FeedbackService
import com.elnefen.backend.localApi.learnstats.LearnStats
import com.elnefen.backend.localApi.learnstats.LearnStatsByDayService
import com.elnefen.backend.localApi.learnstats.LearnStatsService
import com.elnefen.backend.localApi.learnstats.StatsService
import com.elnefen.backend.localApi.log.LogService
import com.elnefen.backend.localApi.media.MediaService
import com.elnefen.backend.localApi.mixedRepetitions.MixedRepetitionService
import com.elnefen.backend.localApi.mmc.PagesMMCService
import com.elnefen.backend.localApi.notifications.NotificationService
import com.elnefen.backend.localApi.page.PageService
import com.elnefen.backend.localApi.platformstatus.PlatformStatusService
import com.elnefen.backend.localApi.prefetch.PrefetchService
import com.elnefen.backend.localApi.search.SearchService
import com.elnefen.backend.localApi.sessions.SessionsService
import com.elnefen.backend.localApi.synchronization.SynchronizationDateService
import com.elnefen.backend.localApi.synchronization.SynchronizationService
import com.elnefen.backend.localApi.tree.TreeService
import com.elnefen.backend.localApi.ttsConfigService.AvailableLanguagesService
import com.elnefen.backend.localApi.ttsConfigService.SpeechConfigurationService
import com.elnefen.localServer.NanoHTTPD
import com.elnefen.localServer.WebServer
import com.elnefen.logging.Logger
import com.elnefen.uiContainer.ui.webAppContainer.WebViewActivity

import java.io.IOException

import javax.inject.Inject

import org.json.JSONException

import timber.log.Timber

/**
 * Holds no per-request state apart from baseActivity, because each branch of process creates its
 * service again, so one instance can be reused for every request.
 */
class ApiProcessor {
    /**
     * Shared by every branch that passes an activity or touches splashFragment; reading it before
     * it is set throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var baseActivity: WebViewActivity

    /**
     * Runs at construction, so baseActivity is filled through
     * WebViewActivity.provideBaseActivity() before any call to process can use it.
     */
    init {
        WebViewActivity.provideBaseActivity().into(this@ApiProcessor)
    }

    /**
     * IOException and JSONException from the services are not caught here and pass straight to the
     * caller; a code with no branch yields a response rather than an exception.
     */
    @Throws(IOException::class, JSONException::class)
    fun process(request: WebServer.Request): NanoHTTPD.Response {
        // Codes absent from the when, such as 26 to 28, 43 and 45, reach the else branch in the
        // same way as an unmatched URI.
        val uriCode = Matchers.uriMatcher.match(request.uri)
        // Logging happens before dispatch, so unmatched and failing requests are recorded too.
        Logger.logRequest(request.method.name, request.uri.toString())
        // route codes as returned by the matcher
        when (uriCode) {
            1 -> return LogService().view
            // Code 87 returns the same environment response but does not advance the splash
            // progress.
            2 -> {
                baseActivity.splashFragment?.updateProgress()
                return EnvironmentService().environment(baseActivity)
            }
            3 -> return PlatformStatusService(baseActivity).isInternet(request)
            4 -> return SessionsService(baseActivity).responseGet(request)
            5 -> return SessionsService(baseActivity).responsePost(request)
            // Codes 4, 5 and 6 are served by the same SessionsService methods as 48, 49 and 50, so
            // the two code sets give identical results.
            6 -> return SessionsService(baseActivity).responseDelete(
                request
            )
            // The null check on splashFragment works like the safe calls in the other startup
            // branches: progress advances only while a splash fragment exists.
            7 -> {
                val presenter = baseActivity.splashFragment
                if (presenter != null) {
                    presenter.updateProgress()
                }
                return BootstrapService(baseActivity).response()
            }
            // Codes 8, 13 and 55 all go to sendCodePost, while 12 is the only code that reaches
            // sendCodeGet.
            8 -> return CodesService().sendCodePost(request)
            9 -> return LearnStatsService().getLearnStats(request)
            10 -> return LearnStatsByDayService().getLearntStatByDay(request)
            11 -> return FeedbackService().sendFeedback(request)
            12 -> return CodesService().sendCodeGet(request)
            13 -> return CodesService().sendCodePost(request)
            14 -> {
                // Codes 14, 23, 25, 69, 81 and 83 each log a startDebug line and advance the
                // splash progress once, so every one of these requests moves the progress bar one
                // step.
                Timber.d("startDebug: Before learntCouresssse")
                baseActivity.splashFragment?.updateProgress()
                return CoursesService(baseActivity).getLearntCourses(request)
            }
            // Codes 15 to 19 split the learnt-courses handlers between the whole collection (15,
            // 16) and a single course (17 to 19); code 14 reads that list through CoursesService
            // instead.
            15 -> return LearntCoursesService(baseActivity).getLearntCoursesPut(
                request
            )
            16 -> return LearntCoursesService(baseActivity).getLearntCoursesDelete(
                request
            )
            17 -> return LearntCoursesService(
                baseActivity
            ).getLearntCoursesGetForCid(request)
            18 -> return LearntCoursesService(
                baseActivity
            ).getLearntCoursesPutForCid(request)
            19 -> return LearntCoursesService(
                baseActivity
            ).getLearntCoursesDeleteForCid(request)
            // Unlike the page and repetition services, the learning, notes and number services
            // here are constructed without the activity.
            20 -> return NewMaterialService().getNewMaterial(request)
            21 -> return AnswerService().singleExerciseAnswer(request)
            22 -> return StatsService().getStats(request)
            23 -> {
                Timber.d("startDebug: Before configuration")
                baseActivity.splashFragment?.updateProgress()
                return ConfigurationService().getConfiguration(request)
            }
            24 -> return LearnResetService().sendReset(request)
            25 -> {
                Timber.d("startDebug: Before Accesses")
                baseActivity.splashFragment?.updateProgress()
                return AccessService().response(request)
            }
            29 -> return PageService(baseActivity).getMovie(request)
            30 -> return PageService(baseActivity).getUnitsMMC(request)
            31 -> return PageService(baseActivity).getNextPage(request)
            32 -> return PageService(baseActivity).getPage(request)
            33 -> return NotesService().getNote(request)
            34 -> return RepetitionService(baseActivity).calendar(request)
            35 -> return RepetitionService(baseActivity).repetitions(request)
            36 -> return NumberService().getNumber(request)
            37 -> return CourseFilesDownloadService(baseActivity).getProgressGet(
                request
            )
            38 -> return CourseFilesDownloadService(baseActivity).responseGet(
                request
            )
            39 -> return CourseFilesDownloadService(baseActivity).responsePost(
                request
            )
            40 -> {
                // Codes 37 to 40 and 60 cover get-progress, get, post, delete and patch on
                // CourseFilesDownloadService, each with a new instance.
                return CourseFilesDownloadService(baseActivity).responseDelete(
                    request
                )
            }
            41 -> return SynchronizationService(baseActivity).getProgressGet(request)
            42 -> return SynchronizationDateService().getDate(request)
            // A push needs mode to equal "push" exactly; a missing mode parameter compares unequal
            // and falls through to synchronizePost.
            44 -> {
                // mode=push goes to the push handler, anything else to a regular sync
                return if (request.parameters["mode"] == "push") {
                    PushSyncHandler.process(baseActivity, request)
                } else {
                    SynchronizationService(baseActivity).synchronizePost(request)
                }
            }
            // Codes 46, 47 and 51 to 53 all call PagesMMCService, while codes 30 and 56 fetch MMC
            // units and page files through PageService.
            46 -> return PagesMMCService().add(request)
            47 -> return PagesMMCService().update(request)
            48 -> return SessionsService(baseActivity).responseGet(request)
            49 -> return SessionsService(baseActivity).responsePost(request)
            50 -> return SessionsService(baseActivity).responseDelete(
                request
            )
            51 -> return PagesMMCService().filesPut(request)
            52 -> return PagesMMCService().delete(request)
            53 -> return PagesMMCService().filesDelete(request)
            // Codes 54 and 57 to 59 give fresh PrefetchService objects, so whatever these handlers
            // share has to live outside the instance.
            54 -> return PrefetchService().getXml(request)
            55 -> return CodesService().sendCodePost(request)
            56 -> return PageService(baseActivity).getPageFiles(request)
            57 -> return PrefetchService().getProgress(request)
            58 -> return PrefetchService().responseDelete(request)
            59 -> return PrefetchService().stop(request)
            60 -> {
                return CourseFilesDownloadService(baseActivity).responsePatch(
                    request
                )
            }
            61 -> {
                // Codes 61 and 62 are a matching pair: 61 calls repsOFF and 62 calls repsON on the
                // same learnt-courses service.
                return LearntCoursesService(baseActivity).repsOFF(request)
            }
            62 -> return LearntCoursesService(baseActivity).repsON(request)
            63 -> return NotesService().postNote(request)
            64 -> return NotesService().putNote(request)
            65 -> return NotesService().putNotesMedia(request)
            66 -> return NotesService().deleteNote(request)
            67 -> return SearchService().searchResults(request)
            68 -> return TreeService().putTree(request)
            69 -> {
                Timber.d("startDebug: Before Branding")
                baseActivity.splashFragment?.updateProgress()
                return BrandingService().getBranding(request)
            }
            70 -> return ConfigurationService().putConfiguration(request)
            // LearnStats().getDailyStats is a separate class from LearnStatsService (code 9) and
            // LearnStatsByDayService (code 10).
            71 -> return LearnStats().getDailyStats(request)
            72 -> return RepetitionService(baseActivity).calendarCourses(
                request
            )
            73 -> return RepetitionService(baseActivity).calendarPlan(
                request
            )
            74 -> return ConfigurationService().putConfigurationRepetitions(
                request
            )
            75 -> return ConfigurationService().putConfigurationPagesPerDay(
                request
            )
            76 -> {
                // The boolean picks the direction of the switch: code 76 passes false and code 77
                // passes true to the same method.
                return RepetitionService(
                    baseActivity
                ).switchRepetitionsForDay(request, false)
            }
            77 -> return RepetitionService(
                baseActivity
            ).switchRepetitionsForDay(request, true)
            78 -> return SpeechConfigurationService(baseActivity).putConfiguration(
                request
            )
            79 -> return DictionaryService().getTranslation(request)
            // Returns the repetitions property without reading the request, so parameters and body
            // on this route are ignored.
            80 -> return MixedRepetitionService().repetitions
            81 -> {
                Timber.d("startDebug: Before notifications")
                baseActivity.splashFragment?.updateProgress()
                return NotificationService(baseActivity).getNotifications(request)
            }
            82 -> return NotificationService(baseActivity).deleteNotification(
                request
            )
            83 -> {
                Timber.d("startDebug: Before agreements")
                baseActivity.splashFragment?.updateProgress()
                return AgreementService().getAgreements(
                    request
                )
            }
            84 -> return AgreementService().postAgreements(
                request
            )
            // Also reached from the else branch when the URL component is "media", so media
            // requests are served whether or not the matcher recognises them.
            85 -> return MediaService().getMedia(request)
            86 -> return AvailableLanguagesService(baseActivity).getSpeechConfig(
                request
            )
            87 -> return EnvironmentService().environment(baseActivity)
            // Answers with a fixed JSON array of one entry and OK status; the request is not read
            // and no service is called.
            88 -> return WebServer.createResponseInJSON(
                NanoHTTPD.Response.Status.OK,
                "[{\"courseId\":0,\"price\":29.9,\"currency\":\"PLN\",\"postDiscountPrice\":0.0,\"subscriptionPeriod\":1}]"
            )
            // Codes 89 and 90 give the request to the Subscription constructor rather than to the
            // method, and build a new Subscription for each call.
            89 -> return Subscription(request).getTrial()
            90 -> return Subscription(request).getStatus()
            else -> {
                // Only "media" is checked here; any other component goes on to the error log and
                // the 404 below.
                val URLComponent = request.urlComponent
                when (URLComponent) {
                    "media" -> return MediaService().getMedia(request)
                }
                Timber.e("Unrecognised uri request " + request.uri)
                // The 404 is built with WebServer.createResponse and, unlike code 88, carries no
                // JSON body.
                return WebServer.createResponse(NanoHTTPD.Response.Status.NOT_FOUND)
            }
        }
    }
}
