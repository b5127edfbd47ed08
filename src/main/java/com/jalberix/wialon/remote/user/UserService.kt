/*
 * Sends a password change for one user to the remote API and turns an error reported in the
 * response into a PasswordChangeException. The user id and both passwords are packed into a JSON
 * object, serialized to text and passed to UserApi along with the API url and the session id.
 */
package com.jalberix.wialon.remote.user

import com.google.gson.JsonObject
import com.jalberix.wialon.data.PasswordChangeException
import com.jalberix.wialon.data.UrlHelper
import com.jalberix.wialon.data.repository.user.UserRemote
import com.jalberix.wialon.remote.api.BaseService
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.user.UserApi

class UserService(
    private val userApi: UserApi,
    private val urlHelper: UrlHelper
) : BaseService(),
    UserRemote {

    @Throws(PasswordChangeException::class)
    override fun changePassword(
        userId: Long,
        currentPassword: String,
        newPassword: String,
        sid: String
    ) {
        val params = JsonObject()
        params.addProperty("userId", userId)
        params.addProperty("oldPassword", currentPassword)
        params.addProperty("newPassword", newPassword)

        val response: RemoteResponse<Unit> = userApi.changePassword(
            urlHelper.getApiUrl(),
            params.toString(),
            sid
        )

        // Only an error object in the response fails the call, and its code and message go into
        // the exception; a response without one returns normally with nothing handed back.
        if (response.error != null) {
            throw PasswordChangeException(response.error.code, response.error.message)
        }
    }
}
