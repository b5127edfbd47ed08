/*
 * Device cache of expiration data; the getter may return null when nothing is cached.
 */
package com.jalberix.wialon.data.repository.expiration

/**
 * The last account expiration data received from the server.
 */
interface ExpirationLocal {
    fun insertExpirationData(expirationData: ExpirationData)

    fun getCachedExpirationData(): ExpirationData?
}
