/*
 * Holds a map provider's name, provider, key and geocoding-key flag.
 */
package com.jalberix.wialon.data.repository.map

data class MapProviderData (
    val name: String,
    val provider: String,
    val key: String,
    val isGeoCodingKey: Boolean
)
