/*
 * Declares the call that loads the account's expiration data for a session id, answered as a
 * RemoteResponse.
 */
package com.jalberix.wialon.remote.expiration

import com.jalberix.wialon.data.repository.expiration.ExpirationData
import com.jalberix.wialon.remote.api.RemoteResponse

interface ExpirationApi {

    fun loadExpirationData(url: String, paramsJson: String, sid: String): RemoteResponse<ExpirationData>
}
