/*
 * Device location contract. Start and stop bracket the listening, and getLastLocation reads the
 * newest fix between them.
 */
package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.entities.Location

interface LocationRepository {
    fun startListenLocation()
    fun stopListenLocation()
    /**
     * Null until the first fix arrives.
     */
    fun getLastLocation(): Location?
}
