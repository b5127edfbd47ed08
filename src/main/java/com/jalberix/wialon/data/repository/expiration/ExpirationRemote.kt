/*
 * Fetches expiration data from the server for a session id.
 */
package com.jalberix.wialon.data.repository.expiration

interface ExpirationRemote {
    fun loadExpirationData(sid: String): ExpirationData
}
