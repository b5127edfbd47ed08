/*
 * Implements the password change by posting user/update_password through postAjax inside withTry.
 */
package com.jalberix.wialon.remote.api.user

import com.google.gson.Gson
import com.jalberix.wialon.remote.api.ApiClient
import com.jalberix.wialon.remote.api.BaseApi
import com.jalberix.wialon.remote.api.ErrorParser
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.postAjax
import com.jalberix.wialon.remote.parser.toJsonTree

class UserApiImpl(
    private val client: ApiClient
) : BaseApi(), UserApi {

    override fun changePassword(url: String, paramsJson: String, sid: String): RemoteResponse<Unit> = withTry {
        // The answer carries no data, so ErrorParser keeps only success or the server's error. A
        // missing body is passed on as a null tree.
        ErrorParser(Gson()).parse(client.postAjax(url, "user/update_password", paramsJson, sid).body?.toJsonTree())
    }
}
