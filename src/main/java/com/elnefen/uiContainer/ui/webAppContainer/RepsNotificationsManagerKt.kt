/*
 * Channel ID shared by channel creation and notification building.
 */
@file:JvmName("RepsNotificationsManagerKt")

package com.elnefen.uiContainer.ui.webAppContainer

internal const val CHANNEL_ID = "CHANNEL_ID"
