/*
 * Declares the raw session calls: two logins that need no session id, and calls taking sid to log
 * out, check the session and create, list or delete tokens. Each returns a RemoteResponse except
 * logout.
 */
package com.jalberix.wialon.remote.session

import com.jalberix.wialon.remote.api.RemoteResponse

interface SessionApi {

    fun loginToken(url: String, jsonBody: String): RemoteResponse<LoginModel>

    fun loginAuthHash(url: String, jsonBody: String): RemoteResponse<LoginModel>

    fun logout(url: String, sid: String)

    fun checkSession(url: String, sid: String): RemoteResponse<*>

    /**
     * The token calls return a token hash string.
     */
    fun createLocatorUrl(url: String, jsonBody: String, sid: String): RemoteResponse<String>

    fun deleteToken(url: String, jsonBody: String, sid: String): RemoteResponse<*>

    fun getVideoToken(url: String, jsonBody: String, sid: String): RemoteResponse<String>

    fun createVideoToken(url: String, jsonBody: String, sid: String): RemoteResponse<String>
}
