/*
 * Declares the server calls for a session. Two login paths each return SessionData, and the other
 * five calls all take the sid string, covering logout, session checks, locator URLs, token
 * deletion and video tokens.
 */
package com.jalberix.wialon.data.repository.session

import com.jalberix.wialon.data.model.SessionData

interface SessionRemote {

    fun loginAuthHash(appId: String, hash: String): SessionData

    fun loginToken(applicationId: String, appVersionCode: Long, token: String): SessionData

    fun logout(sid: String)

    fun checkSession(sid: String)

    fun createLocatorUrl(time: Long, unitsIds: LongArray, sid: String): String

    fun deleteToken(token: String, sid: String)

    fun getOrCreateVideoToken(userId: Long, sid: String): String
}
