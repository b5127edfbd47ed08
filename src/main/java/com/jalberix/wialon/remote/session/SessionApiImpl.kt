/*
 * Implements SessionApi over ApiClient. Each call posts one ajax request named by its service,
 * inside BaseApi's withTry, and hands the body to a parser from Responses or to ErrorParser. Four
 * token operations share token/update, and the jsonBody decides which one the server performs.
 */
package com.jalberix.wialon.remote.session

import com.google.gson.Gson
import com.jalberix.wialon.remote.api.ApiClient
import com.jalberix.wialon.remote.api.BaseApi
import com.jalberix.wialon.remote.api.ErrorParser
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.postAjax
import com.jalberix.wialon.remote.parser.toJsonTree

class SessionApiImpl(
    private val client: ApiClient
) : BaseApi(), SessionApi {

    /**
     * Both logins pass null as sid, since no session exists before them.
     */
    override fun loginToken(url: String, jsonBody: String): RemoteResponse<LoginModel> =
        withTry { parseLoginResponse(client.postAjax(url, "token/login", jsonBody, null)) }

    override fun loginAuthHash(url: String, jsonBody: String): RemoteResponse<LoginModel> =
        withTry { parseLoginResponse(client.postAjax(url, "core/use_auth_hash", jsonBody, null)) }

    /** The answer of a logout is neither read nor checked. */
    override fun logout(url: String, sid: String) {
        withTry {
            // Posts straight to the ajax endpoint with svc, params and sid, and closes the OkHttp
            // response at once so its connection is released.
            client.callPost("$url/wialon/ajax.html", ApiClient.Params().apply {
                put("svc", "core/logout")
                put("params", "{}")
                put("sid", sid)
            }).close()
        }
    }

    /**
     * Only ErrorParser reads the check_session answer, so only its error state reaches the caller.
     */
    override fun checkSession(url: String, sid: String): RemoteResponse<*> = withTry {
        ErrorParser(Gson()).parse(client.postAjax(url, "core/check_session", "{}", sid).body?.toJsonTree())
    }

    /**
     * createLocatorUrl and createVideoToken read the hash of the token the server returns, while
     * deleteToken reads only the error state of the same call.
     */
    override fun createLocatorUrl(url: String, jsonBody: String, sid: String): RemoteResponse<String> =
        withTry { parseTokenResponse(client.postAjax(url, UPDATE_TOKEN, jsonBody, sid).body?.toJsonTree()) }

    override fun deleteToken(url: String, jsonBody: String, sid: String): RemoteResponse<*> = withTry {
        ErrorParser(Gson()).parse(client.postAjax(url, UPDATE_TOKEN, jsonBody, sid).body?.toJsonTree())
    }

    /**
     * Lists tokens and returns the first hash, or "" when there is none.
     */
    override fun getVideoToken(url: String, jsonBody: String, sid: String): RemoteResponse<String> =
        withTry { parseTokenListResponse(client.postAjax(url, "token/list", jsonBody, sid).body?.toJsonTree()) }

    override fun createVideoToken(url: String, jsonBody: String, sid: String): RemoteResponse<String> =
        withTry { parseTokenResponse(client.postAjax(url, UPDATE_TOKEN, jsonBody, sid).body?.toJsonTree()) }

    private companion object {
        const val UPDATE_TOKEN = "token/update"
    }
}
