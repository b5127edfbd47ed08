/*
 * Address cache by coordinates: lookups may return null, inserts add entries, and
 * cleanAddressesCache empties it.
 */
package com.jalberix.wialon.data.repository.gis

import com.jalberix.wialon.data.model.AddressData

/**
 * Cache of the addresses already resolved for a pair of coordinates.
 */
interface GisLocal {
    fun resolveAddress(latitude: Double?, longitude: Double?): String?

    fun insertAddress(address: AddressData)

    fun cleanAddressesCache()
}
