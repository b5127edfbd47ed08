/*
 * Declares the password change call, which answers only success or an error.
 */
package com.jalberix.wialon.remote.api.user

import com.jalberix.wialon.remote.api.RemoteResponse

interface UserApi {

    fun changePassword(url: String, paramsJson: String, sid: String): RemoteResponse<Unit>
}
