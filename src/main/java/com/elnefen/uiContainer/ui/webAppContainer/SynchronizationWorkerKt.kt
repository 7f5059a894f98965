/*
 * Tag that groups synchronization work so it can be cancelled together.
 */
@file:JvmName("SynchronizationWorkerKt")

package com.elnefen.uiContainer.ui.webAppContainer

const val SYNC_WORK_TAG = "SYNC_WORK"
