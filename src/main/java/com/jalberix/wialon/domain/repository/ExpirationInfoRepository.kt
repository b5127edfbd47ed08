/*
 * A read-only contract: nothing here stores or clears the expiry, so only the implementation
 * decides when the stored value changes.
 */
package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.entities.ExpirationInfo

interface ExpirationInfoRepository {
    /**
     * Null when the account has no expiration to show. With refresh the server is asked again,
     * otherwise the stored value is used.
     */
    fun getExpirationInfo(refresh: Boolean): ExpirationInfo?
}
