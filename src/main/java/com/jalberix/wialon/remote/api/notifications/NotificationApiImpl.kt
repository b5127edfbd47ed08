/*
 * Implements NotificationApi over ApiClient, with every call run inside withTry. update and
 * updatePush are delegated to call objects that receive this instance. The readers post directly
 * through postAjax and pass the raw response to a parser function.
 */
package com.jalberix.wialon.remote.api.notifications

import com.jalberix.wialon.data.repository.notification.NotificationTemplateDetailed
import com.jalberix.wialon.remote.api.ApiClient
import com.jalberix.wialon.remote.api.BaseApi
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.postAjax
import com.jalberix.wialon.remote.model.MobileAppModel
import com.jalberix.wialon.remote.model.NotificationMessage

/**
 * client is public here, unlike in ItemApiImpl, so any holder of this instance can reach it.
 */
class NotificationApiImpl(
    val client: ApiClient
) : BaseApi(), NotificationApi {

    override fun update(endpoint: String, paramsJson: String, sid: String): RemoteResponse<Unit> =
        withTry { NotificationApiImplUpdateCall(endpoint, this, paramsJson, sid).invoke() }

    override fun updatePush(endpoint: String, paramsJson: String, sid: String): RemoteResponse<MobileAppModel> =
        withTry { NotificationApiImplUpdatePushCall(endpoint, this, paramsJson, sid).invoke() }

    override fun getNotificationTemplateDetails(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): RemoteResponse<List<NotificationTemplateDetailed>> = withTry {
        parseNotificationTemplateDetailedResponse(
            client.postAjax(endpoint, "resource/get_notification_data", paramsJson, sid)
        )
    }

    override fun loadNotificationMessages(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): RemoteResponse<List<NotificationMessage>> =
        withTry { parseNotificationMessages(client.postAjax(endpoint, "messages/load_interval", paramsJson, sid)) }

    override fun getNotificationMessages(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): RemoteResponse<List<NotificationMessage>> =
        withTry { parseGetNotificationMessages(client.postAjax(endpoint, "messages/get_messages", paramsJson, sid)) }
}
