package com.elnefen.appComponents.util.endpoints

import com.elnefen.backend.externalApi.withoutSession.serverConnection.CheckServerRestEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger

class EndpointChecker(
    private val result: (endpoint: Endpoint) -> Unit
) {
    var endpoint: Endpoint =
        NullEndpoint()

    /**
     * The winning probe reports this instance, not the fresh one it probed.
     */
    val chinaEndpoint: EndpointBase = ProductionChinaEndpoint()
    val euEndpoint: EndpointBase = ProductionEUEndpoint()

    private lateinit var checkChina: Job
    private lateinit var checkEU: Job

    // Probes that ended in a network error; the second one reports a NullEndpoint.
    private val networkErrors = AtomicInteger()

    private fun networkErrorOccurred() {
        if (networkErrors.incrementAndGet() == 2) {
            GlobalScope.launch(Dispatchers.Main) {
                result(NullEndpoint())
            }
        }
    }

    // Both servers are probed in parallel; the first one that answers cancels the other check.
    init {
        // Each check opens its own scope on Dispatchers.Default, so cancelling one Job never
        // touches the other, and nothing here cancels both.
        checkChina = CoroutineScope(Dispatchers.Default).launch {
            try {
                val response = CheckServerRestEngine()
                    .getApiInterface(ProductionChinaEndpoint().get(Endpoint.Name.SERVICE))
                    .checkConnectionStatus()
                    .execute()
                // The blocking execute() ignores cancellation, so isActive is read afterwards; a
                // probe cancelled by the other server's success drops its response.
                if (isActive) {
                    if (response.isSuccessful) {
                        if (::checkEU.isInitialized)
                            checkEU.cancel()
                        // Both probes can pass isActive at once; this check lets only the first
                        // success set endpoint and report it, outside the probe that the other
                        // success cancels.
                        if (endpoint.isNull()) {
                            endpoint = chinaEndpoint
                            GlobalScope.launch(Dispatchers.Main) {
                                result(endpoint)
                            }
                        }
                    } else {
                        // A failed response reports a NullEndpoint even if the other server later
                        // answers, so result can run more than once.
                        launch(Dispatchers.Main) {
                            result(NullEndpoint())
                        }
                    }
                }
            } catch (e: Exception) {
                // A network error reports a NullEndpoint once the other probe has failed with one
                // too, so a server that answers still wins.
                networkErrorOccurred()
            }
        }

        checkEU = CoroutineScope(Dispatchers.Default).launch {
            try {
                val response = CheckServerRestEngine()
                    .getApiInterface(ProductionEUEndpoint().get(Endpoint.Name.SERVICE))
                    .checkConnectionStatus()
                    .execute()
                if (isActive) {
                    if (response.isSuccessful) {
                        if (::checkChina.isInitialized)
                            checkChina.cancel()
                        if (endpoint.isNull()) {
                            endpoint = euEndpoint
                            GlobalScope.launch(Dispatchers.Main) {
                                result(endpoint)
                            }
                        }
                    } else {
                        launch(Dispatchers.Main) {
                            result(NullEndpoint())
                        }
                    }
                }
            } catch (e: Exception) {
                networkErrorOccurred()
            }
        }
    }
}
