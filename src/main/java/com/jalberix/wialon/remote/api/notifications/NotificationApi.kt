package com.jalberix.wialon.remote.api.notifications

import com.jalberix.wialon.data.repository.notification.NotificationTemplateDetailed
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.model.MobileAppModel
import com.jalberix.wialon.remote.model.NotificationMessage

/**
 * Declares the notification calls, all posted with JSON built by the caller. They change a
 * notification, register the app for push messages, read template details and load notification
 * messages. The two message loaders answer in different shapes, so each has its own parser.
 */
interface NotificationApi {

    /** resource/update_notification: create, update, enable or delete a notification. */
    fun update(endpoint: String, paramsJson: String, sid: String): RemoteResponse<Unit>

    /** user/update_mobile_app: register or remove a mobile application for push messages. */
    fun updatePush(endpoint: String, paramsJson: String, sid: String): RemoteResponse<MobileAppModel>

    /**
     * Answers the detailed data of the requested notification templates.
     */
    fun getNotificationTemplateDetails(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): RemoteResponse<List<NotificationTemplateDetailed>>

    /** Notification messages of an interval ({"count","messages"}). */
    fun loadNotificationMessages(endpoint: String, paramsJson: String, sid: String): RemoteResponse<List<NotificationMessage>>

    /** Notification messages by index from the last loaded interval (an array). */
    fun getNotificationMessages(endpoint: String, paramsJson: String, sid: String): RemoteResponse<List<NotificationMessage>>
}
