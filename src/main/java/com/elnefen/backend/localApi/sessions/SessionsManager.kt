/*
 * Sets up a user session from a given session id. It stores the id, fetches session details from
 * the server on a background coroutine, saves them to the local user sessions table and publishes
 * the user and session ids to Core and GlobalDataManager. The injected session field is filled in
 * init, so it is ready once construction ends. Results come only through the callback, which is
 * invoked on the coroutine's background thread.
 */
package com.elnefen.backend.localApi.sessions

import android.content.Context
import com.elnefen.appComponents.providers.SessionId
import com.elnefen.backend.dao.UserSessionsDao
import com.elnefen.backend.externalApi.withSession.methods.RestPostGetSessions2
import com.elnefen.backend.model.table.user.UserSessionsEntity
import com.elnefen.core.Core
import com.elnefen.core.GlobalDataManager
import com.elnefen.uiContainer.ui.webAppContainer.WebViewActivity
import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SessionsManager(val context: Context, val sessionId: String, val service: String) {
    @Inject lateinit var session: SessionId

    init {
        Core.getInstance()
                .basicComponent()
                .inject(this)
    }

    fun deleteSession() {
        session.delete()
    }

    fun responsePost(callback: (Result) -> Unit) {
        GlobalScope.launch {
            val userAgentListener = WebViewActivity.userAgentListener
            if (userAgentListener != null) {
                userAgentListener.setUpNormalUserAgent()
            }

            try {
                val sessionEntity = SessionEntity()
                // The given id is stored and set in Core before the request; after a successful
                // parse, Core's id becomes the one the server returned.
                session.put(sessionId)
                Core.setSessionId(sessionId)

                val call = RestPostGetSessions2()
                val response = call.executeSync()
                if (response.isSuccessful) {
                    val body = response.body()
                    // A null body is handed to parse as an empty string.
                    val responseStr = body?.string() ?: ""
                    sessionEntity.parse(responseStr)
                    saveDataToDatabase(sessionEntity)
                    Core.setSessionId(sessionEntity.id)
                    setGlobalData(sessionEntity.id, sessionEntity.userId)
                    callback(Result.OK)
                } else {
                    callback(Result.ERROR)
                }

            } catch (e: Exception) {
                callback(Result.ERROR)
            }
        }
    }

    private fun saveDataToDatabase(sessionEntity: SessionEntity) {
        val userSessionsEntity = UserSessionsEntity()
        userSessionsEntity.login = sessionEntity.userName
        // Throws when the response carried no user id; the catch in responsePost turns that into
        // ERROR.
        userSessionsEntity.userId = sessionEntity.userId!!
        userSessionsEntity.id = sessionEntity.id
        userSessionsEntity.email = sessionEntity.userEmail
        userSessionsEntity.quality = Core.getQuality()
        // Inserts when no row has this session id, otherwise updates the existing row.
        if (UserSessionsDao().select(userSessionsEntity.id).isEmpty()) {
            UserSessionsDao().insert(userSessionsEntity)
        } else {
            UserSessionsDao().update(userSessionsEntity)
        }
    }

    private fun setGlobalData(sessionId: String, userId: Int) {
        Core.setUserId(userId)
        GlobalDataManager(context).setUserId(userId)
        Core.setSessionId(sessionId)
    }
}
