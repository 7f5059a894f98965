/*
 * Converts notifications between the server model and stored entities, and runs the server delete
 * in the background for subclasses. A subclass calls sendDeleteRequest, which sends the delete for
 * the current user on an io thread. Only a successful response marks the row synchronized, and
 * only after that update are disabled and synchronized rows purged. Every background subscription
 * is added to the injected disposablesHolder, and errors in these chains are only logged with
 * Timber.
 */
package com.elnefen.backend.localApi.notifications

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elnefen.appComponents.util.DisposablesHolder
import com.elnefen.backend.dao.OnlineNotificationDao
import com.elnefen.backend.externalApi.withSession.methods.RestDeleteNotification
import com.elnefen.backend.externalApi.withSession.responseModel.RestOnlineNotificationsResponseModel
import com.elnefen.backend.model.table.onlineNotifications.OnlineNotificationEntity
import com.elnefen.core.Core

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

open class BaseNotification protected constructor() {

    @Inject
    lateinit var disposablesHolder: DisposablesHolder

    init {
        // Injection runs in the base constructor, before any subclass code, so disposablesHolder
        // is set before a subscription is added to it.
        Core.provideDisposableHolder().into(this)
    }

    /**
     * Failures are logged at debug level and not rethrown, so callers never see them.
     */
    private fun deleteDisabledAndSynchronizedNotifications() {
        val disposable = Completable.fromAction {
            OnlineNotificationDao().deleteDisabledAndSynchronized()
        }
            .observeOn(Schedulers.io())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe({},
                { e -> Timber.d("NotificationDelete %s", e.toString()) })
        disposablesHolder.add(disposable)
    }

    private fun toEntityModel(restModel:RestOnlineNotificationsResponseModel) : OnlineNotificationEntity {
        return OnlineNotificationEntity().apply {
            id = restModel.id
            validFrom = restModel.validFrom
            validTo = restModel.validTo
            type = restModel.type
            // Rows built from server data keep the server's disabled flag and are marked
            // synchronized, so a notification dismissed here does not come back with a refresh.
            disabled = restModel.disabled
            isSynchronized = true
            // The content list is stored as a JSON string, which toRestResponseModel parses back.
            content = restModel.content.string()
        }
    }

    private fun toRestResponseModel(entity:OnlineNotificationEntity) : RestOnlineNotificationsResponseModel {
        return RestOnlineNotificationsResponseModel().apply {
            id = entity.id
            validFrom = entity.validFrom
            validTo = entity.validTo
            type = entity.type
            disabled = entity.disabled
            platform = "ANDROID"
            // The TypeToken keeps the generic element type, so Gson builds Content objects rather
            // than untyped maps.
            val listType = object : TypeToken<List<RestOnlineNotificationsResponseModel.Content>>() {}.type
            content = Gson().fromJson(entity.content, listType)
        }
    }

    protected fun List<RestOnlineNotificationsResponseModel>.toEntityList() : List<OnlineNotificationEntity> {
        val entityList = mutableListOf<OnlineNotificationEntity>()
        this.forEach { entityList.add(toEntityModel(it))}
        return entityList
    }

    protected fun List<OnlineNotificationEntity>.toRestResponseList() : List<RestOnlineNotificationsResponseModel> {
        val entityList = mutableListOf<RestOnlineNotificationsResponseModel>()
        this.forEach { entityList.add(toRestResponseModel(it))}
        return entityList
    }

    private fun updateSynchronizedNotification(notificationId : String) {
        val disposable = Observable.just(notificationId)
            .map {
                OnlineNotificationDao().updateSynchronized(notificationId)
            }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe({
                // The purge waits for the synchronized flag update, so a row disabled locally is
                // removed only after the server accepted the delete.
                deleteDisabledAndSynchronizedNotifications()
            },
                { e -> Timber.d("NotificationDelete %s", e.toString()) })
        disposablesHolder.add(disposable)
    }

    protected fun sendDeleteRequest(notificationId : String){
        val disposable = Observable.just(notificationId)
            .map {
                // executeSync blocks, which is why the chain is subscribed on the io scheduler.
                RestDeleteNotification(Core.getCurrentUserId().toString(), notificationId).executeSync()
            }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe({ res ->
                run {
                    // An unsuccessful response leaves the row disabled but not synchronized, so
                    // the purge does not remove it.
                    if (res.isSuccessful) { updateSynchronizedNotification(notificationId) }
                }
            }, {
                    e -> Timber.d("NotificationDelete %s", e.toString())
                })
        disposablesHolder.add(disposable)
    }

    protected fun List<RestOnlineNotificationsResponseModel>.toJson() : String{
        return Gson().toJson(this)
    }

    protected fun List<RestOnlineNotificationsResponseModel.Content>.string() : String{
        return Gson().toJson(this)
    }
}
