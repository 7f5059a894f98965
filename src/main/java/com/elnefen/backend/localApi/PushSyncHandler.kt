package com.elnefen.backend.localApi

import com.elnefen.backend.localApi.synchronization.SynchronizationService
import com.elnefen.localServer.NanoHTTPD
import com.elnefen.localServer.WebServer
import com.elnefen.uiContainer.ui.webAppContainer.WebViewActivity
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentLinkedDeque
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PushSyncHandler {

    companion object {
        @Volatile
        private var runningFlag = false
        @Volatile
        private var shouldSync = true
        private var baseActivity: WeakReference<WebViewActivity>? = null
        private val outstandingRequestsToSync: ConcurrentLinkedDeque<WebServer.Request> = ConcurrentLinkedDeque()

        @Synchronized
        fun process(baseActivity: WebViewActivity, request: WebServer.Request): NanoHTTPD.Response {
            this.baseActivity = WeakReference(baseActivity)
            // A new push from the front end also retries a queue stopped by a failed sync.
            flush()
            // Queuing runs off the caller's thread, so the OK reply below only means the request
            // was accepted, not that it was synced.
            GlobalScope.launch { addToQueue(request) }
            // The reply carries an XML content type and no body.
            return WebServer.createResponse(NanoHTTPD.Response.Status.OK, WebServer.MIME_TYPES["xml"])
        }

        internal fun addToQueue(request: WebServer.Request) {
            outstandingRequestsToSync.offer(request)
            // The first request starts the loop on the current coroutine, and that call does not
            // return while the activity is alive. Later requests only enqueue.
            val shouldStart = synchronized(this) {
                if (runningFlag) false else { runningFlag = true; true }
            }
            if (shouldStart)
                startLoop()
        }

        // Removes every queued request with the same fifth segment as the head, then puts the head back in front
        private fun peekWithDuplicatesRemoved(deque: ConcurrentLinkedDeque<WebServer.Request>): WebServer.Request {
            val postRequest = deque.peek()
            // The head matches itself and is removed here too. addFirst below restores it, so it stays
            // first and later entries with the same key are dropped.
            deque.removeAll { it.segments[4] == postRequest.segments[4] }
            deque.addFirst(postRequest)
            return postRequest
        }

        // Runs while the activity is alive; a failed sync stops sending until flush() is called
        private fun startLoop() {
            runningFlag = true
            while (baseActivity?.get() != null) {
                if (!outstandingRequestsToSync.isEmpty() && shouldSync) {
                    // The request stays queued until the server answers OK, so a failure leaves it
                    // at the head for the next attempt.
                    val request = peekWithDuplicatesRemoved(outstandingRequestsToSync)
                    val response = SynchronizationService(this.baseActivity?.get())
                        .synchronizePost(request)
                    if (response.status == NanoHTTPD.Response.Status.OK) {
                        // Only the sent head is removed. Anything queued since the peek stays.
                        outstandingRequestsToSync.poll()
                    } else {
                        // The request is kept, and no sends happen until flush() sets this back.
                        shouldSync = false
                    }
                } else {
                    Thread.sleep(200)
                }
            }
            runningFlag = false
        }

        fun flush() {
            shouldSync = true
        }
    }
}
