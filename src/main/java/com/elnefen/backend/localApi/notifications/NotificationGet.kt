/*
 * Answers the local notifications request: refreshes stored notifications from the server when it
 * can, resends pending deletes, then returns the stored rows as JSON. Any fetch failure is
 * swallowed, so the answer then comes from rows already stored.
 */
package com.elnefen.backend.localApi.notifications

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elnefen.backend.dao.OnlineNotificationDao
import com.elnefen.backend.externalApi.withSession.methods.RestGetOnlineNotification
import com.elnefen.backend.externalApi.withSession.responseModel.RestOnlineNotificationsResponseModel
import com.elnefen.backend.localApi.rateAppService.RateAppService
import com.elnefen.backend.model.table.onlineNotifications.OnlineNotificationEntity
import com.elnefen.localServer.NanoHTTPD
import com.elnefen.localServer.WebServer
import com.elnefen.uiContainer.ui.webAppContainer.WebViewActivity
import java.util.TimeZone

class NotificationGet(val activity: WebViewActivity) : BaseNotification() {

    fun getNotifications(userId: String): NanoHTTPD.Response {

        // Runs before the fetch, and it may schedule the rate-app dialog on the UI thread.
        RateAppService(activity)()

        try {
            val restUserModels = RestGetOnlineNotification(userId)
                .executeSync()

            if(restUserModels.isSuccessful) {
                // A null body becomes an exception, so the empty catch below skips the database
                // update.
                val notificationsList = restUserModels.body()?.string() ?: throw NullPointerException()
                updateDb(notificationsList)
            }
        } catch (e: Exception) { }

        synchronizeNotSynchronized()
        return createFrontResponse(getFromDatabase())
    }

    private fun updateDb(responseString: String) {
        val type = object : TypeToken<List<RestOnlineNotificationsResponseModel>>() {}.type
        val restResponseList = Gson().fromJson<List<RestOnlineNotificationsResponseModel>>(responseString, type)
        val entityList = restResponseList.toEntityList()
        // Ids still waiting for a delete request are read before the delete below, so the server
        // copy of such a row is filtered out and not reinserted.
        val pendingIds = OnlineNotificationDao().selectNotSynchronized().map { it.id }.toSet()
        OnlineNotificationDao().deleteNotDisabled()
        OnlineNotificationDao().insertOrUpdate(entityList.filter { it.id !in pendingIds })
    }

    private fun getFromDatabase(): List<OnlineNotificationEntity> {
        val currentTime = System.currentTimeMillis()
        val timeZoneDefault = TimeZone.getTimeZone("Europe/Warsaw")
        // Shifts UTC epoch millis by the Warsaw offset before the query, e.g. in summer 12:00 UTC
        // becomes a value reading 14:00.
        val currentTimeZone = currentTime + timeZoneDefault.getOffset(currentTime)
        return OnlineNotificationDao().selectNotDisabled(currentTimeZone)
    }

    private fun createFrontResponse(frontResponseJson: List<OnlineNotificationEntity>?) =
        if (frontResponseJson.isNullOrEmpty()) {
            WebServer.createResponse(NanoHTTPD.Response.Status.NOT_FOUND)
        } else {
            WebServer.createResponse(frontResponseJson.toRestResponseList().toJson())
        }

    private fun synchronizeNotSynchronized() {
        // Every row still marked unsynchronized gets another delete request on each call.
        val notSynced = OnlineNotificationDao().selectNotSynchronized()
        notSynced.forEach { onlineNotificationEntity: OnlineNotificationEntity ->
            sendDeleteRequest(onlineNotificationEntity.id)
        }
    }

}
