/*
 * Decides whether to show the rate-app dialog by counting boots in the stored user stats. It shows
 * the dialog on every tenth boot while crashes stay at or below 0.65 percent of boots. The dialog
 * is built and shown on the UI thread.
 */
package com.elnefen.backend.localApi.rateAppService

import com.elnefen.backend.dao.UserStatsDao
import com.elnefen.backend.model.table.userStats.UserStatsEntity
import com.elnefen.uiContainer.ui.webAppContainer.WebViewActivity
import java.util.concurrent.atomic.AtomicBoolean

class RateAppService(val activity: WebViewActivity) {
    private val userStatsDao = UserStatsDao()
    private val userStatsEntity: UserStatsEntity? = userStatsDao.select()

    operator fun invoke() {
        // getAndSet returns false only for the first caller; every later call, from any instance
        // or thread, stops here.
        if (isAlreadyInvokedByAnotherThread()) return
        if (noStatsInDatabase) return
        if (dontAskAgainPressed) return
        // The boot counter is incremented and saved only when stats exist and asking is still
        // allowed.
        if (isTimeToAsk()) {
            activity.runOnUiThread {
                val rateApp = RateAppFactory(activity).build()
                rateApp.rateApp(this)
            }
        }
    }

    private val noStatsInDatabase get() = userStatsEntity == null

    private val dontAskAgainPressed get() = !userStatsEntity!!.shouldAskForDialog()

    private fun isTimeToAsk(): Boolean {
        val bootCounter = incrementBootCounter()
        val crashCounter = userStatsEntity!!.crashCounter
        return bootCounter.is1020etc() && isBelowSafeThreshold(bootCounter, crashCounter)
    }

    private fun incrementBootCounter(): Int {
        userStatsEntity!!.bootCounter++
        userStatsDao.update(userStatsEntity)
        return userStatsEntity.bootCounter
    }

    private fun Int.is1020etc() = this.rem(10) == 0

    private fun isBelowSafeThreshold(bootCounter: Int, crashCounter: Int): Boolean {
        if (bootCounter == 0) return false
        // E.g. 1000 boots allow 6 crashes (0.006) but not 7, while at 10 boots any crash fails
        // (0.1).
        return crashCounter.toDouble() / bootCounter <= 0.0065
    }

    companion object {
        private var invoked = AtomicBoolean(false)

        private fun isAlreadyInvokedByAnotherThread() = invoked.getAndSet(true)
    }
}
