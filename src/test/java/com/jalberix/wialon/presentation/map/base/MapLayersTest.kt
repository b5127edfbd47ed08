/*
 * Checks how the map back end and its starting layer follow the Features flags, and which tile
 * base URLs and paths MapLayers builds. The tests change process-wide state: Features flags, the
 * default Locale and UrlSource.gisRenderUrl. The Before hook clears the flags and the After hook
 * restores the locale and render URL, so no test depends on run order. A stored layer id passes
 * through checkIsLayerIdValidOrDefault, which keeps an id valid for the current back end and
 * replaces any other id with that back end's default.
 */
package com.jalberix.wialon.presentation.map.base

import android.content.Context
import com.jalberix.wialon.data.UrlSource
import com.jalberix.wialon.data.constants.Layers
import com.jalberix.wialon.domain.Features
import com.jalberix.wialon.presentation.map.base.BaseMapController.Companion.MapType
import com.jalberix.wialon.presentation.map.base.yandex.GeoFenceTileProvider
import com.yandex.mapkit.TileId
import com.yandex.mapkit.Version
import java.util.Locale
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Which map back end and layer the map opens with, and the tile URLs it asks the server for. */
@RunWith(RobolectricTestRunner::class)
class MapLayersTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Captured when the instance is built, before a test changes anything, so restore can put the
     * values back.
     */
    private val savedLocale = Locale.getDefault()
    private val savedRender = UrlSource.gisRenderUrl

    /** App's start turns every feature on; these tests start from none. */
    @Before
    fun noOwnGoogleServicesNorYandex() {
        Features.isOwnGoogleServicesAvailable = false
        Features.isShowYandexMap = false
    }

    @After
    fun restore() {
        Locale.setDefault(savedLocale)
        UrlSource.gisRenderUrl = savedRender
    }

    @Test
    fun storedLayerIsKeptOrFallsBackToTheBackEndsDefault() {
        // no own Google services: the VTM back end with the server's own map
        assertEquals(MapType.MAP_VTM, BaseMapController.getMapType(context))
        // On VTM, a null id, an unknown id such as 99, and 13 while the Yandex flag is off all
        // fall back to the server's own map; the valid ids 3 and 12 are kept.
        assertEquals(Layers.JALBERIX_MAPS.layer, MapLayers.checkIsLayerIdValidOrDefault(null, context))
        assertEquals(Layers.GOOGLE_MAPS_TERRAIN.layer, MapLayers.checkIsLayerIdValidOrDefault(3, context))
        assertEquals(Layers.OSM.layer, MapLayers.checkIsLayerIdValidOrDefault(12, context))
        assertEquals(Layers.JALBERIX_MAPS.layer, MapLayers.checkIsLayerIdValidOrDefault(99, context))
        // Yandex only while the feature is on
        assertEquals(Layers.JALBERIX_MAPS.layer, MapLayers.checkIsLayerIdValidOrDefault(13, context))
        // The list of available ids follows the same flag, so the layer list and the fallback
        // agree.
        assertFalse(13 in MapLayers.getAvailableLayersId(context.resources))
        Features.isShowYandexMap = true
        assertEquals(Layers.YANDEX.layer, MapLayers.checkIsLayerIdValidOrDefault(13, context))
        assertTrue(13 in MapLayers.getAvailableLayersId(context.resources))

        // With own Google services the back end becomes Google, and an unknown id then falls back
        // to GOOGLE_MAPS instead.
        Features.isOwnGoogleServicesAvailable = true
        assertEquals(MapType.MAP_GOOGLE, BaseMapController.getMapType(context))
        assertEquals(Layers.GOOGLE_MAPS.layer, MapLayers.checkIsLayerIdValidOrDefault(99, context))

        // fromInt also answers JALBERIX_MAPS for an unknown id.
        assertEquals(Layers.JALBERIX_MAPS, MapLayers.fromInt(42))
        assertEquals(20, MapLayers.getZoomMax(Layers.GOOGLE_MAPS_HYBRID))
        assertEquals(18, MapLayers.getZoomMax(Layers.OSM))
        assertEquals("WebGIS", MapLayers.getLayerName(11, context.resources))
        assertEquals("OpenStreetMap", MapLayers.getLayerName(12, context.resources))
        // getLayerIndex reverses getLayerName over the same resources.
        assertEquals(12, MapLayers.getLayerIndex("OpenStreetMap", context))
        assertEquals(11, MapLayers.getLayerIndex("WebGIS", context))
    }

    @Test
    fun tileUrlsCarryHostUserSessionAndDensity() {
        // The Google URL takes language and region from the default locale: "az" gives hl=az and
        // gl=AZ.
        Locale.setDefault(Locale("az"))
        UrlSource.gisRenderUrl = "http://127.0.0.1:9000/gis"
        val own = MapLayers(Layers.JALBERIX_MAPS)
        // The own layer's base is gisRenderUrl followed by the site's host and port, with the
        // site's scheme dropped.
        assertEquals("http://127.0.0.1:9000/gis/host.example:8022", own.getUrl("https://host.example:8022"))
        // The density query rounds the screen density up by one step: 2 gives 3 and 2.625 gives 4.
        // The session goes in as sid, and the third argument becomes the path segment after the
        // tile coordinates.
        assertEquals("/gis_render/{X}_{Y}_{Z}/7/tile.png?density=3&f=512&sid=s1", own.getTilePath("s1", 2f, 7))
        assertEquals("/gis_render/{X}_{Y}_{Z}/7/tile.png?density=4&f=512&sid=s1", own.getTilePath("s1", 2.625f, 7))
        assertEquals("http://mt1.google.com/vt/lyrs=s&hl=az&gl=AZ", MapLayers(Layers.GOOGLE_MAPS_SATELLITE).getUrl(""))
        assertEquals("&x={X}&y={Y}&z={Z}", MapLayers(Layers.GOOGLE_MAPS_SATELLITE).getTilePath(userId = 0))
        // The OSM path puts zoom first, then x and y.
        assertEquals("/{Z}/{X}/{Y}.png", MapLayers(Layers.OSM).getTilePath(userId = 0))
    }

    @Test
    fun geofenceTilesAreAskedBySessionWithZoomCountedDownFrom17() {
        val fences = MapLayers(Layers.JALBERIX_GEOFENCES)
        // The geofence base is the given site with adfurl1 appended, and the path is built from
        // the session id rather than the user id.
        assertEquals("http://127.0.0.1:9000/adfurl1", fences.getUrl("http://127.0.0.1:9000"))
        // {G} takes the zoom slot. The formatted URL for TileId(35, 21, 10) shows it filled as 17
        // minus the zoom, 17 - 10 = 7, while x and y pass unchanged.
        assertEquals("/avl_render/{X}_{Y}_{G}/abc.png", fences.getTilePath("abc", userId = 0))
        assertEquals(
            "http://127.0.0.1:9000/adfurl1/avl_render/35_21_7/abc.png",
            GeoFenceTileProvider("http://127.0.0.1:9000", "abc").formatUrl(TileId(35, 21, 10), Version("1"))
        )
    }
}
