/*
 * Geocoding contract. getAddress takes a whole Position and may give several addresses, while
 * resolveAddress takes bare coordinates and gives one string.
 */
package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.entities.Address
import com.jalberix.wialon.domain.entities.Position

interface GisRepository {
    fun getAddress(position: Position): List<Address>?
    fun resolveAddress(latitude: Double, longitude: Double): String?
}
