/*
 * Loads account expiration data by posting the parameters JSON, together with the session id, to
 * core/get_account_expiration and then parsing the answer.
 */
package com.jalberix.wialon.remote.expiration

import com.jalberix.wialon.data.repository.expiration.ExpirationData
import com.jalberix.wialon.remote.api.ApiClient
import com.jalberix.wialon.remote.api.BaseApi
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.postAjax

class ExpirationApiImpl(
    private val client: ApiClient
) : BaseApi(), ExpirationApi {

    /**
     * The network call and the parsing both run inside withTry from BaseApi.
     */
    override fun loadExpirationData(url: String, paramsJson: String, sid: String): RemoteResponse<ExpirationData> =
        withTry { parseExpirationMessageResponse(client.postAjax(url, "core/get_account_expiration", paramsJson, sid)) }
}
