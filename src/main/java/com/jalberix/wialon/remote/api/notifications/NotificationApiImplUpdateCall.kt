/*
 * Callable task that POSTs a resource/update_notification request, with the given params JSON and
 * session id, to the endpoint's /wialon/ajax.html. On a non-successful HTTP status it passes the
 * response to impl.throwNetworkException. Otherwise it returns a Unit result without reading the
 * body.
 */
package com.jalberix.wialon.remote.api.notifications

import com.jalberix.wialon.remote.api.ApiClient
import com.jalberix.wialon.remote.api.RemoteResponse

internal class NotificationApiImplUpdateCall(private val endpoint: String,
                                             private val impl: NotificationApiImpl,
                                             private val paramsJson: String,
                                             private val sid: String
) : () -> RemoteResponse<Unit> {
    override fun invoke(): RemoteResponse<Unit> {
        val url = "$endpoint/wialon/ajax.html"

        val response = impl.client.callPost(
                url,
                ApiClient.Params().apply {
                    put("svc", "resource/update_notification")
                    put("params", paramsJson)
                    put("sid", sid)
                }
        )

        if (!response.isSuccessful) {
            impl.throwNetworkException(response)
        }
        return RemoteResponse(Unit)
    }

}
