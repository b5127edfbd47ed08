/*
 * Maps numeric map layer ids to Layers values, display names and tile sources. The companion
 * converts between ids, names and the ids listed in resources. It also checks a stored id, with
 * fallbacks that depend on Features and the map type, and builds geofence tile addresses. An
 * instance wraps one Layers value and turns it into a base URL and a tile path with {X}, {Y} and
 * {Z} placeholders, which callers join to fetch tiles.
 */
package com.jalberix.wialon.presentation.map.base

import android.content.Context
import android.content.res.Resources
import com.jalberix.wialon.R
import com.jalberix.wialon.data.UrlSource
import com.jalberix.wialon.data.constants.Layers
import com.jalberix.wialon.domain.Features
import com.jalberix.wialon.presentation.map.base.BaseMapController.Companion.MapType.MAP_GOOGLE
import java.util.Locale

class MapLayers(private val layer: Layers) {
    companion object {
        /**
         * Appended to the geofence URL, so baseUrl "b" gives "b/adfurl1".
         */
        private var version = 1

        /**
         * Any id that matches no Layers entry falls back to JALBERIX_MAPS instead of failing.
         */
        fun fromInt(value: Int): Layers {
            return Layers.values().let { values ->
                values.find { it.layer == value } ?: Layers.JALBERIX_MAPS
            }
        }

        // The first id (WebGIS) has no matching entry in the names array
        fun getLayerIndex(layer: String, context: Context) : Int {
            val layersId = context.resources.getIntArray(R.array.google_maps_layers_entries)
            val layersName = context.resources.getStringArray(R.array.google_maps_layers_values)

            return if (layer == "WebGIS") layersId[0] else layersId[layersName.indexOf(layer) + 1]
        }

        fun getLayerName(layer: Int, resources: Resources): String {
            val layersId = resources.getIntArray(R.array.google_maps_layers_entries)
            val layersName = resources.getStringArray(R.array.google_maps_layers_values)

            // indexOf returns -1 for an unknown id, and index 0 holds the WebGIS id, so both give
            // "WebGIS". The id at index 2 gives the name at index 1.
            val indexOfLayer = layersId.indexOf(layer)
            return if (indexOfLayer <= 0) "WebGIS" else layersName[indexOfLayer - 1]
        }


        /**
         * Keeps resource order and drops only the Yandex id while Features hides Yandex maps. Ids
         * that fromInt does not know map to JALBERIX_MAPS and so are kept.
         */
        fun getAvailableLayersId(resources: Resources): List<Int> {
            val layersId = resources.getIntArray(R.array.google_maps_layers_entries)
            return layersId.toList().mapNotNull {
                val layer = fromInt(it)
                when (layer) {
                    Layers.YANDEX -> {
                        if (Features.isNeedShowYandexMap()) it else null
                    }
                    else -> it
                }
            }
        }

        /**
         * A null id is treated as JALBERIX_MAPS, and ids 1 to 4 count as Google layers. A
         * recognised id is returned unchanged, except Yandex while it is hidden. That case and any
         * other id fall back to GOOGLE_MAPS when the map type is MAP_GOOGLE, and to JALBERIX_MAPS
         * otherwise.
         */
        fun checkIsLayerIdValidOrDefault(currentMapLayer: Int?, context: Context): Int {
            val resultLayer = currentMapLayer ?: Layers.JALBERIX_MAPS.layer
            val isGoogleLayer = resultLayer in 1..4
            val isJalberixLayer = resultLayer == Layers.JALBERIX_MAPS.layer
            val isOSMLayer = resultLayer == Layers.OSM.layer
            val isYandexLayer = resultLayer == Layers.YANDEX.layer

            return if (isGoogleLayer || isJalberixLayer || isOSMLayer || isYandexLayer) {
                if (resultLayer == Layers.YANDEX.layer && !Features.isNeedShowYandexMap()) {
                    if (BaseMapController.getMapType(context) == MAP_GOOGLE) {
                        Layers.GOOGLE_MAPS.layer
                    } else {
                        Layers.JALBERIX_MAPS.layer
                    }
                } else {
                    resultLayer
                }
            } else {
                if (BaseMapController.getMapType(context) == MAP_GOOGLE) {
                    Layers.GOOGLE_MAPS.layer
                } else {
                    Layers.JALBERIX_MAPS.layer
                }
            }
        }

        /**
         * Google and Yandex layers allow zoom up to 20; every other layer allows up to 18.
         */
        fun getZoomMax(layer: Layers): Int {
            return when (layer) {
                Layers.GOOGLE_MAPS,
                Layers.GOOGLE_MAPS_SATELLITE,
                Layers.GOOGLE_MAPS_TERRAIN,
                Layers.GOOGLE_MAPS_HYBRID,
                Layers.YANDEX -> 20
                else -> 18
            }
        }

        fun getGeoFenceUrl(baseUrl: String): String {
            return "$baseUrl/adfurl$version"
        }

        /**
         * Uses a {G} placeholder beside {X} and {Y} instead of {Z}, and the sid becomes the file
         * name.
         */
        fun getGeoFenceTilePath(sid: String): String {
            return "/avl_render/{X}_{Y}_{G}/$sid.png"
        }
    }

    fun getUrl(baseUrl: String): String {
        // For the Azerbaijani language the region is added as an extra query parameter, giving
        // hl=az&gl=AZ in Google URLs. Other languages pass only their code.
        val language: String = if (Locale.getDefault().language == "az") {
            "${Locale.getDefault().language}&gl=AZ"
        } else {
            Locale.getDefault().language
        }

        // Yandex and any other layer not listed here get an empty string.
        return when(layer) {
            Layers.JALBERIX_MAPS -> {
                "${if (UrlSource.gisRenderUrl.endsWith("/")) UrlSource.gisRenderUrl else (UrlSource.gisRenderUrl + "/")}${baseUrl.split("//")[1]}"
            }
            Layers.GOOGLE_MAPS -> {
                "http://mt1.google.com/vt/lyrs=r&hl=$language"
            }
            Layers.GOOGLE_MAPS_SATELLITE -> {
                "http://mt1.google.com/vt/lyrs=s&hl=$language"
            }
            Layers.GOOGLE_MAPS_TERRAIN -> {
                "http://mt1.google.com/vt/lyrs=p&hl=$language"
            }
            Layers.GOOGLE_MAPS_HYBRID -> {
                "http://mt1.google.com/vt/lyrs=y&hl=$language"
            }
            Layers.OSM -> {
                "http://a.tile.openstreetmap.org"
            }
            Layers.JALBERIX_GEOFENCES -> {
                getGeoFenceUrl(baseUrl)
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Only JALBERIX_MAPS uses density, userId and sid. The Google path is query parameters
     * appended to the URL from getUrl, and OSM uses a Z/X/Y directory layout.
     */
    fun getTilePath(sid: String = "", density: Float = 1F, userId: Long): String {
        val densityNumber = getDensityConstant(density)
        return when(layer) {
            Layers.JALBERIX_MAPS -> {
                "/gis_render/{X}_{Y}_{Z}/$userId/tile.png?density=$densityNumber&f=512&sid=$sid"
            }
            Layers.GOOGLE_MAPS,
            Layers.GOOGLE_MAPS_SATELLITE,
            Layers.GOOGLE_MAPS_TERRAIN,
            Layers.GOOGLE_MAPS_HYBRID -> {
                "&x={X}&y={Y}&z={Z}"
            }
            Layers.OSM -> {
                "/{Z}/{X}/{Y}.png"
            }
            Layers.JALBERIX_GEOFENCES -> {
                getGeoFenceTilePath(sid)
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Buckets screen density into 1 to 5. For example, 2.5 gives 4 because it is above 2 and at or
     * below 3. Densities above 4 drop back to 1, as does any value at or below 1.
     */
    private fun getDensityConstant(density: Float): Int {
        return when {
            (density <= 1F) -> {
                1
            }
            (density <= 1.5F) -> {
                2
            }
            (density <= 2F) -> {
                3
            }
            (density <= 3F) -> {
                4
            }
            (density <= 4F) -> {
                5
            }
            else -> {
                1
            }
        }
    }
}
