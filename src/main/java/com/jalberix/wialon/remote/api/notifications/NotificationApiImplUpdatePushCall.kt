/*
 * Callable task that POSTs user/update_mobile_app with the given params JSON and session id, then
 * turns the reply into a MobileAppModel. The body is read into a JSON tree before the status
 * check. A successful reply is treated as an array whose first element is an id and whose second
 * may hold the full model.
 */
package com.jalberix.wialon.remote.api.notifications

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalberix.wialon.remote.api.ApiClient
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.model.MobileAppModel
import com.jalberix.wialon.remote.parser.toJsonTree

internal class NotificationApiImplUpdatePushCall(private val endpoint: String,
                                                 private val impl: NotificationApiImpl,
                                                 private val paramsJson: String,
                                                 private val sid: String
) : () -> RemoteResponse<MobileAppModel> {

    override fun invoke(): RemoteResponse<MobileAppModel> {
        val url = "$endpoint/wialon/ajax.html"
        val response = impl.client.callPost(
            url,
            ApiClient.Params().apply {
                put("svc", "user/update_mobile_app")
                put("params", paramsJson)
                put("sid", sid)
            }
        )
        // A missing body leaves json null, and the json!! below then throws a
        // NullPointerException.
        val json = response.body?.toJsonTree()

        if (!response.isSuccessful) {
            impl.throwNetworkException(response)
        }

        val arr = json!!.asJsonArray
        // Second element holds the app model; when absent only the id from the first element is known
        val data = if (!arr[1].isJsonNull) {
            Gson().fromJson<MobileAppModel>(
                arr[1].asJsonObject,
                object : TypeToken<MobileAppModel>() {}.type
            )
        } else MobileAppModel(arr[0].asLong)
        return RemoteResponse(data)
    }

}
