/*
 * Handles the three buttons of the rate-app dialog, which page JavaScript calls through
 * @JavascriptInterface. Each handler launches a coroutine, logs the click with the current user
 * session while ignoring any failure there, then changes the stored user stats. Rating and
 * never-show-again turn the dialog off, while remind-me-later keeps it on and steps the boot
 * counter back.
 */
package com.elnefen.backend.localApi.rateAppService

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.JavascriptInterface
import com.elnefen.backend.dao.UserSessionsDao
import com.elnefen.backend.dao.UserStatsDao
import com.elnefen.backend.model.table.userStats.UserStatsEntity
import com.elnefen.logging.EventLogger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RateAppDialogJSInterface(private val context: Context) {

    @JavascriptInterface
    fun onRateInGooglePlay() {
        // Work runs in GlobalScope, so the JavaScript call returns before logging, the store
        // launch and the database update finish.
        GlobalScope.launch {
            try {
                val userSession = UserSessionsDao().select().first
                EventLogger.rateInGooglePlayClicked(
                    userSession.userId,
                    userSession.email,
                    userSession.id,
                    userSession.login
                )
            } catch (ignored: Exception) {
            }

            val uri = Uri.parse("market://details?id=" + context.packageName)
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            goToMarket.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY or
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK
            )
            // FLAG_ACTIVITY_NEW_DOCUMENT exists only from API 21.
            if (Build.VERSION.SDK_INT >= 21) {
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
            }
            try {
                context.startActivity(goToMarket)
            } catch (e: android.content.ActivityNotFoundException) {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse(
                            "http://play.google.com/store/apps/details?id=" + context.packageName
                        )
                    )
                )
            }
            // Reached only when one of the two startActivity calls returns normally; a failing
            // fallback leaves the dialog enabled.
            disableDialog()
        }
    }


    @JavascriptInterface
    fun onNeverShowAgain() {
        GlobalScope.launch {
            try {
                val userSession = UserSessionsDao().select().first
                EventLogger.neverShowAgainClicked(
                    userSession.userId,
                    userSession.email,
                    userSession.id,
                    userSession.login
                )
            } catch (ignored: Exception) {
            }
            disableDialog()
        }
    }


    @JavascriptInterface
    fun onRemindMeLater() {
        GlobalScope.launch {
            try {
                val userSession = UserSessionsDao().select().first
                EventLogger.remindMeLaterClicked(
                    userSession.userId,
                    userSession.email,
                    userSession.id,
                    userSession.login
                )
            } catch (ignored: Exception) {
            }

            val dao = UserStatsDao()
            val userStatsEntity: UserStatsEntity = try {
                dao.select() ?: return@launch
            } catch (e: Exception) {
                return@launch
            }

            userStatsEntity.setShouldAskForDialog(true)

            // Undoing one boot lets the next boot bring the counter back to the same value, e.g.
            // 10 falls to 9 and the next start makes it 10 again, a multiple of ten, so the dialog
            // can be offered again.
            userStatsEntity.bootCounter--

            try {
                dao.update(userStatsEntity)
            } catch (ignored: Exception) {
            }
        }
    }


    /**
     * Missing stats or a failed read return quietly, and a failed update is ignored as well.
     */
    private fun disableDialog() {
        val dao = UserStatsDao()
        val userStatsEntity: UserStatsEntity = try {
            dao.select() ?: return
        } catch (e: Exception) {
            return
        }
        userStatsEntity.setShouldAskForDialog(false)
        try {
            dao.update(userStatsEntity)
        } catch (ignored: Exception) {
        }
    }

}
