/*
 * Builds the Retrofit call that asks the "no-zip" ApiInterface for one user's subscription trial.
 * Core's basic component fills api in init, so getCall works once construction is done, and the
 * caller executes the returned call.
 */
package com.elnefen.backend.externalApi.withSession.methods

import com.elnefen.backend.externalApi.withSession.engine.ApiInterface
import com.elnefen.core.Core
import javax.inject.Inject
import javax.inject.Named
import okhttp3.ResponseBody
import retrofit2.Call
import timber.log.Timber

class RestGetSubscriptionTrial(val userId: Int) {

    @Inject
    @Named("no-zip")
    lateinit var api: ApiInterface

    init {
        Timber.d("trialtest: initing trial object")
        Core.getInstance().basicComponent().inject(this)
    }

    fun getCall(): Call<ResponseBody> {
        Timber.d("trialtest: execute Sync")
        return api.getSubscriptionTrial(userId)
    }
}
