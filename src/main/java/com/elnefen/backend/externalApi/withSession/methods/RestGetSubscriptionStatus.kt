package com.elnefen.backend.externalApi.withSession.methods

import com.elnefen.backend.externalApi.withSession.engine.ApiInterface
import com.elnefen.core.Core
import javax.inject.Inject
import javax.inject.Named
import okhttp3.ResponseBody
import retrofit2.Call

/**
 * Represents a rest call
 * which enables you to query for the subscription status of a user
 *
 * @param   userId  the user whose subscription status is queried
 */
class RestGetSubscriptionStatus(private val userId: Int) {

    @Inject
    @Named("no-zip")
    lateinit var api: ApiInterface

    /**
     * Injection runs in init so api is set before getCall can be used.
     */
    init {
        Core.getInstance().basicComponent().inject(this)
    }

    /**
     * Returns an unexecuted call; the caller chooses whether to run it synchronously or enqueue
     * it, and must close the body.
     */
    fun getCall(): Call<ResponseBody> {
        return api.getSubscriptionStatus(userId)

    }
}
