package com.elnefen.uiContainer.ui.webAppContainer

import android.content.Context

import com.elnefen.BasePresenter
import com.elnefen.BaseView

interface WebViewContract {
    interface View: BaseView<Presenter> {}

    interface Presenter: BasePresenter {
        /**
         * Call this method on app pause.
         *
         * @param applicationContext Use [Activity#getApplicationContext] to get it
         */
        fun prepareAppForPause(applicationContext: Context)

        /**
         * On app resume
         *
         * @param context Use [Activity#getApplicationContext] to get it
         */
        fun onAppResume(context: Context)
    }
}
