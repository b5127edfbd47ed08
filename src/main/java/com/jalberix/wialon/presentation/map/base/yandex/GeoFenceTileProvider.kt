/*
 * Builds the URL of each geofence tile for the Yandex map from the server address and the session.
 */
package com.jalberix.wialon.presentation.map.base.yandex

import com.jalberix.wialon.presentation.map.base.MapLayers
import com.yandex.mapkit.TileId
import com.yandex.mapkit.Version
import com.yandex.mapkit.tiles.UrlProvider

/**
 * Tile URLs of the server's geofence layer for one session: the geofence URL followed by the
 * geofence tile path with {X} and {Y} set to the tile and {G} to 17 - zoom.
 */
class GeoFenceTileProvider(private val baseUrl: String, private val sessionId: String) : UrlProvider {
    /**
     * Example: the tile x = 10, y = 20, z = 5 fills in {X} = 10, {Y} = 20 and {G} = 12.
     */
    override fun formatUrl(tileId: TileId, version: Version): String =
        MapLayers.getGeoFenceUrl(baseUrl) + MapLayers.getGeoFenceTilePath(sessionId)
            .replace("{X}", tileId.x.toString())
            .replace("{Y}", tileId.y.toString())
            .replace("{G}", (17 - tileId.z).toString())
}
