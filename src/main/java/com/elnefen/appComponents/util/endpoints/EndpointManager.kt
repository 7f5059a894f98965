/*
 * Reads endpoints stored through EndpointSaver and, when none is stored, runs EndpointChecker in a
 * background coroutine, saves the result it returns and reports the outcome through Callback.
 */
package com.elnefen.appComponents.util.endpoints

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class EndpointManager(val context: Context) {

    lateinit var callback: Callback

    fun initEndpoints(callback: Callback) {
        this.callback = callback
        // When an endpoint is already stored, no check runs and onSuccess is called at once on the
        // caller's thread.
        if (getEndpointFromPrefs().isNull()) {
            GlobalScope.launch {
                EndpointChecker({
                    if (it.isNull()) {
                        GlobalScope.launch(Dispatchers.Main) {
                            callback.onError()
                        }
                    } else {
                        EndpointSaver(context).save(it)
                        callback.onSuccess()
                    }
                })
            }
        } else callback.onSuccess()
    }

    /**
     * Read from storage again on every access, so it reflects the latest save.
     */
    val endpoints: Endpoint
        get() = getEndpointFromPrefs()

    private fun getEndpointFromPrefs(): Endpoint {
        return EndpointSaver(context).read()
    }

    fun setEndpoints(endpoints: Endpoints): Endpoint {
        return EndpointSaver(context).save(endpoints)
    }

    interface Callback {
        fun onSuccess()
        fun onError()
    }
}
