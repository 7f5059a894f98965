/*
 * Keeps the current session id in the injected preferences under one key. When that key is empty,
 * it falls back to the first stored user session.
 */
package com.elnefen.appComponents.providers

import android.content.SharedPreferences

import com.elnefen.backend.dao.UserSessionsDao

import javax.inject.Inject

private const val SESSION_ID = "SESSION_ID"

class SessionId @Inject constructor(
        private val sharedPreferences: SharedPreferences) {

    fun get(): String {
        // A null value is folded into the empty string so that the fallback below runs.
        var sessionId = sharedPreferences.getString(SESSION_ID, "") ?: ""
        // Fall back to the first stored user session when none is saved in preferences
        if (sessionId.isEmpty()) {
            val users = UserSessionsDao().select()
            if (!users.isEmpty()) {
                sessionId = users.first.id
            }
        }
        return sessionId
    }

    fun put(sessionId:String) {
        sharedPreferences.edit().let{
            it.putString(SESSION_ID, sessionId)
            it.commit()
        }
    }

    fun delete() {
        sharedPreferences.edit().let{
            // This clears every key in these preferences, not only the session id.
            it.clear()
            it.commit()
        }
    }

}
