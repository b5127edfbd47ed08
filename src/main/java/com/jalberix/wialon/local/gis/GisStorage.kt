/*
 * Caches resolved address names in memory, keyed by exact latitude and longitude, with up to 1000
 * entries and least-recently-used eviction.
 */
package com.jalberix.wialon.local.gis

import android.util.LruCache
import com.jalberix.wialon.data.model.AddressData
import com.jalberix.wialon.data.repository.gis.GisLocal

class GisStorage : GisLocal {
    private val addressesWithoutZonesCache = LruCache<Pair<Double, Double>, String>(1000)

    /**
     * A missing coordinate returns null without touching the cache, which is the same result as a
     * cache miss.
     */
    override fun resolveAddress(latitude: Double?, longitude: Double?): String? {
        return if (latitude != null && longitude != null) {
            addressesWithoutZonesCache.get(latitude to longitude)
        } else {
            null
        }
    }

    override fun insertAddress(address: AddressData) {
        addressesWithoutZonesCache.put(address.latitude to address.longitude, address.name)
    }

    override fun cleanAddressesCache() {
        addressesWithoutZonesCache.evictAll()
    }
}
