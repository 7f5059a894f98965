/*
 * Dismisses a notification by disabling its row and then starting the background server delete; OK
 * reflects only these calls, and an exception from them yields INTERNAL_ERROR.
 */
package com.elnefen.backend.localApi.notifications

import com.elnefen.backend.dao.OnlineNotificationDao
import com.elnefen.localServer.NanoHTTPD
import com.elnefen.localServer.WebServer

class NotificationDelete : BaseNotification() {

    fun deleteNotification(notificationId: String) : NanoHTTPD.Response {
        return try {
            OnlineNotificationDao().updateDisabled(notificationId)
            sendDeleteRequest(notificationId)

            WebServer.createResponse(NanoHTTPD.Response.Status.OK)
        } catch (e : Exception) {
            WebServer.createResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR)
        }

    }

}
