/*
 * Tag shared by scheduling and cancelling the midnight notification work.
 */
@file:JvmName("MidnightNotificationWorkerKt")

package com.elnefen.uiContainer.ui.webAppContainer

const val NOTIFICATION_WORK_TAG = "NOTIFICATION_WORKER"
