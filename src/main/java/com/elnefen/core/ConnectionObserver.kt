/*
 * Polls a status URL on the service endpoint over HTTP to track whether the backend is reachable,
 * and tells registered listeners when that result flips. Construction starts one immediate check
 * and a loop that repeats every 15 seconds until paused is set. Network-change callbacks and new
 * listener registrations also trigger a check. Every check goes through
 * checkStatusAndNotifyIfNecessary, which compares the fresh result with the cached serviceOn flag
 * and notifies only on a change. Checks launched on Dispatchers.Unconfined contain no suspension
 * point, so the blocking request runs on the thread that launched them.
 */
package com.elnefen.core

import android.content.Context
import com.elnefen.appComponents.recievers.NetworkChangeReceiver
import com.elnefen.appComponents.util.endpoints.Endpoint
import com.elnefen.appComponents.util.endpoints.NullEndpoint
import com.elnefen.appComponents.util.endpoints.ProductionEUEndpoint
import java.net.URL
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import timber.log.Timber

typealias ConnectionObserverHolder = SingletonHolder2<ConnectionObserver, Context, Endpoint>

/** Singleton class used to check server availability.*/
class ConnectionObserver private constructor(
        val context: Context,
        val endpoint: Endpoint
) : NetworkChangeReceiver.OnNetworkChangeListener {

    private val checkEveryMillis: Long = 15000

    private val httpClient = OkHttpClient.Builder()
            .connectTimeout(1, TimeUnit.MINUTES)
            .readTimeout(1, TimeUnit.MINUTES)
            .build()
    // Built once at construction, so the checked URL never changes for this instance.
    private val url: URL = requestUrlFromEndpoint(endpoint)

    private var serviceOn = false
    private var networkOn = false
    private val listeners = mutableListOf<ServiceStatusChangeListener>()
    // Setting this to true ends periodicCheck after its current delay, and nothing here restarts
    // the loop.
    var paused = false
    init {
        GlobalScope.launch(Dispatchers.Unconfined) { checkStatusAndNotifyIfNecessary() }
        GlobalScope.launch(Dispatchers.Unconfined) { periodicCheck() }
    }

    private fun checkStatusAndNotifyIfNecessary() {
        val isOnline = isServiceOnline()
        Timber.d("serviceavailable: checkStatusAndNotifyIfNecessary $isOnline")
        // A successful response sets networkOn, while a failed one leaves it unchanged.
        if (isOnline) {
            networkOn = true
        }
        // Starting from serviceOn = false, the results false, true, true, false give two
        // callbacks: OK on the first true and NOT_AVAILABLE on the last false.
        if (serviceOn != isOnline) {
            serviceOn = isOnline
            notifyListeners()
        }
    }

    private fun isServiceOnline(): Boolean {
        try {
            Timber.d("serviceavailable: isServiceOnline check")
            val request = Request.Builder()
                    .url(url)
                    .build()
            val call = httpClient.newCall(request)
            Timber.d("serviceavailable: before execute")
            // Blocks the calling thread until a response or a failure, bounded by the one-minute
            // connect and read timeouts.
            val response = call.execute()
            Timber.d("serviceavailable: response${response.isSuccessful}")
            // Only 2xx codes count as online, and use closes the response afterwards.
            return response.use { it.isSuccessful }
        } catch (e: Exception) {
            Timber.d("serviceavailable: response exception $e")
            return false
        }
    }

    private fun notifyListeners() {
        for (listener in listeners) {
            listener.serviceAvailabilityChanged(if (serviceOn) ServiceStatusChangeListener.Status.OK else ServiceStatusChangeListener.Status.NOT_AVAILABLE)
        }
    }

    private fun requestUrlFromEndpoint(endpoint: Endpoint): URL {
        // A NullEndpoint falls back to ProductionEUEndpoint so a status URL can still be built.
        val endpoint = if (endpoint is NullEndpoint) ProductionEUEndpoint() else endpoint
        val serviceName = Endpoint.Name.SERVICE
        // Plain concatenation, so the service base must end with a slash for the path to join
        // correctly.
        val url = endpoint.get(serviceName) + "api/status"
        Timber.d("serviceavailable: requestUrlFromEndpoint $url")
        return URL(url)
    }

    fun addListener(listener: ServiceStatusChangeListener) {
        // Duplicates are ignored. The following check runs synchronously on the caller's thread,
        // so a new listener gets no callback if the status is unchanged.
        if (!listeners.contains(listener)) listeners.add(listener)
        checkStatusAndNotifyIfNecessary()
    }

    fun isServiceAvailable(): Boolean {
        Timber.d("serviceavailable: $serviceOn")
        // Returns the cached result of the last check without making a request.
        return serviceOn
    }

    override fun onNetworkChange(status: Boolean) {
        networkOn = status
        Timber.d("serviceavailable: checkStatusAndNotifyIfNecessary $networkOn")
        GlobalScope.launch(Dispatchers.Unconfined) { checkStatusAndNotifyIfNecessary() }
    }

    private suspend fun periodicCheck() {
        while (!paused) {
            checkStatusAndNotifyIfNecessary()
            delay(checkEveryMillis)
        }
    }

    companion object : ConnectionObserverHolder(::ConnectionObserver)

}
