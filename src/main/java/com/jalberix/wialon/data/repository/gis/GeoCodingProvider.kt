/*
 * Maps a geocoding or map source name to a short provider key by substring matching;
 * providerFromName knows three markers, providerForAnalytics a wider set, and both return an empty
 * string when nothing matches.
 */
package com.jalberix.wialon.data.repository.gis

internal object GeoCodingProvider {

    fun providerFromName(name: String): String = when {
        name.contains("map_google") -> "google"
        name.contains("map_yandex") -> "yandex"
        name.contains("map_webgis") -> "webgis"
        else -> ""
    }

    /**
     * Checks run top to bottom, so a name holding two markers gets the first one listed.
     */
    fun providerForAnalytics(name: String): String = when {
        name.contains("g.amap") -> "amap"
        name.contains("map_arcgis") -> "arcgis"
        name.contains("map_google") -> "google"
        name.contains("g.here") -> "here"
        name.contains("map_yandex") -> "yandex"
        name.contains("map_w3w") -> "w3w"
        name.contains("map_webgis") -> "webgis"
        name.contains("map_visicom") -> "visicom"
        name.contains("g.mapbox") -> "mapbox"
        name.contains("g.namaa") -> "namaa"
        name.contains("map_luxena") -> "luxena"
        else -> ""
    }
}
