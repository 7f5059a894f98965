/*
 * Answers the local bootstrap request by deciding how the app starts for the current user. When no
 * courses are stored locally, it fetches the learnt courses from the server synchronously and
 * returns that fetch's status. When courses exist, it returns OK at once and leaves a
 * BootstrapRequestManager to sync in the background. The data getter does all of this on every
 * read, so each response call repeats the decision.
 */
package com.elnefen.backend.localApi.boostrap

import com.elnefen.backend.externalApi.util.UuidChecker
import com.elnefen.core.Core
import com.elnefen.core.GlobalDataManager
import com.elnefen.handsFree.speechAnswers.CommonLanguages
import com.elnefen.localServer.NanoHTTPD
import com.elnefen.localServer.WebServer
import com.elnefen.logging.Logger
import com.elnefen.uiContainer.ui.webAppContainer.WebViewActivity
import java.net.SocketTimeoutException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber

class BootstrapService(internal val baseActivity: WebViewActivity) {

    /**
     * Set only while the getter re-reads itself after a timeout, which limits that path to one
     * retry.
     */
    private var retryingAfterTimeout = false

    init {
        Logger.started()
    }

    private fun generateLanguagesIfNecessary() {
        CommonLanguages(baseActivity)
    }

    private val data: NanoHTTPD.Response.Status
        get() {
            var state = NanoHTTPD.Response.Status.OK
            val storedCourses = Core.getStorage().loadFromDb()
            if (storedCourses.isEmpty()) {
                Timber.d("newRST: BootstrapService first run ${Core.getDelay()}")
                // With no stored courses and no reachable service, nothing is fetched and the
                // status stays OK.
                if (Core.getConnection().isServiceAvailable()) {
                    try {
                        generateLanguagesIfNecessary()
                        Timber.d("newRST: About to do RemoteLearntCourses with userId: ${Core.getCurrentUserId()}")
                        state = RemoteLearntCourses.getRemoteLearntCourses(UuidChecker(baseActivity).uuid)
                        Timber.d("newRST: BootstrapService finish from server ${Core.getDelay()}")
                        Timber.d("newRST: Bootstrap status: $state")
                    } catch (e: Exception) {
                        // A timeout retries the whole bootstrap once and answers with the retry's
                        // status; a further timeout is handled like other failures.
                        if (e is SocketTimeoutException && !retryingAfterTimeout) {
                            Timber.d("newRST: BootstrapService SocketTimeoutException from server ${Core.getDelay()}")
                            retryingAfterTimeout = true
                            try {
                                // Reading data again reruns the whole getter, including the
                                // empty-storage check. finally clears the flag so a later response
                                // can retry again.
                                state = data
                            } finally {
                                retryingAfterTimeout = false
                            }

                        } else {
                            Timber.d("newRST: BootstrapService other Exception from server ${Core.getDelay()}")
                            Timber.d("newRST: BootstrapService exception: ${e.message}")
                            state = NanoHTTPD.Response.Status.INTERNAL_ERROR
                            // A failed fetch hides the splash before the internal error status is
                            // returned.
                            baseActivity.hideSplash()
                        }
                    }
                }
            } else {
                Timber.d("newRST: Not a first run ${Core.getDelay()}")
                if (Core.getConnection().isServiceAvailable()) {
                    // The coroutine is launched and not awaited, so the response returns OK before
                    // the sync finishes.
                    GlobalScope.launch {
                        val userId = GlobalDataManager(baseActivity).getUserId()
                        BootstrapRequestManager(userId, baseActivity).start()
                    }
                }
            }
            return state
        }

    fun response(): NanoHTTPD.Response = WebServer.createResponse(data)

}
