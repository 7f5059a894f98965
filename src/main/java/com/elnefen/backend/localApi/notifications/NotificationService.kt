package com.elnefen.backend.localApi.notifications

import com.elnefen.localServer.NanoHTTPD
import com.elnefen.localServer.WebServer
import com.elnefen.uiContainer.ui.webAppContainer.WebViewActivity

/**
 * Routes local server requests for notifications to the handlers below.
 */
class NotificationService(internal val activity: WebViewActivity) {

    /**
     * Returns the online notifications for the user id taken from the third path segment.
     */
    fun getNotifications(request: WebServer.Request): NanoHTTPD.Response {
        val notificationGet = NotificationGet(activity)
        // A missing segment throws IndexOutOfBounds here.
        val userId = request.segments[2]
        return notificationGet.getNotifications(userId)
            .also { activity.setVisibleWebView() }
    }

    /**
     * Deletes the notification whose id is taken from the fifth path segment.
     */
    fun deleteNotification(request: WebServer.Request): NanoHTTPD.Response {
        val notificationDelete = NotificationDelete()
        val notificationId = request.segments[4]
        return notificationDelete.deleteNotification(notificationId)
    }
}
