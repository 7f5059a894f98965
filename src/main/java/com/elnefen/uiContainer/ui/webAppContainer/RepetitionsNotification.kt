package com.elnefen.uiContainer.ui.webAppContainer

interface RepetitionsNotification {

    /**
     * Create notification about repetitions
     */
    fun createNotification()

    /**
     * Delete notification about repetitions
     */
    fun deleteNotification()
}
