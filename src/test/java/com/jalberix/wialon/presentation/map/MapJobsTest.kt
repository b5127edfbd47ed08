/*
 * Exercises the map tab on the VTM back end. The @Before turns Google services off so the VTM
 * controller is picked, and the @After resets the Huawei availability that the location test turns
 * on. The private helpers read VTM's model directly: vtm() takes the map from the TextureMapView,
 * markers() collects every ItemizedLayer's AndroidMarker items whose data is a Cluster, and
 * unitsOnMap() flattens those clusters to UnitMarkers. Taps on the map are sent to the
 * controller's click listeners, and until polls while the map's drawing settles.
 */
package com.jalberix.wialon.presentation.map

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.bluelinelabs.conductor.internal.LifecycleHandler
import com.huawei.hms.api.HuaweiApiAvailability
import com.huawei.hms.location.LocationResult
import com.huawei.hms.location.LocationServices
import com.jalberix.vtm.AndroidMarker
import com.jalberix.vtm.TextureMapView
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.Features
import com.jalberix.wialon.presentation.geofences.GeoFencesJobsTest
import com.jalberix.wialon.presentation.geofences.geofencedetails.GeoFenceDetailsController
import com.jalberix.wialon.presentation.main.units.UnitController
import com.jalberix.wialon.presentation.map.base.BaseMapController
import com.jalberix.wialon.presentation.map.base.ClusterController
import com.jalberix.wialon.presentation.map.base.clustering.Cluster
import com.jalberix.wialon.presentation.map.base.entities.UnitMarker
import com.jalberix.wialon.presentation.map.base.vtm.VtmMapController
import com.jalberix.wialon.presentation.model.NavigationMenuItemModel
import com.jalberix.wialon.presentation.settings.mapsettings.MapSettingsController
import com.jalberix.wialon.presentation.support.EditNameController
import com.jalberix.wialon.testing.AppRun
import com.jalberix.wialon.testing.SystemAccountManager
import java.net.HttpURLConnection
import java.net.URL
import kotlin.math.abs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.oscim.core.GeoPoint
import org.oscim.core.Tile
import org.oscim.layers.marker.ItemizedLayer
import org.oscim.layers.tile.bitmap.BitmapTileLayer
import org.oscim.tiling.source.UrlTileSource
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The map tab from the program's start. This host has no Google Play services, so the code picks
 * its VTM back end, whose renderer is the stand-in (stubs/com/jalberix/vtm): it keeps VTM's map
 * model (layers, markers, camera) without drawing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SystemAccountManager::class])
class MapJobsTest {
    @Before
    fun noGooglePlayServicesHere() {
        // Set before each test so the app picks its VTM back end.
        Features.isOwnGoogleServicesAvailable = false
    }

    @After
    fun noHuaweiServicesEither() {
        // The availability is a static value that the location test sets to SUCCESS, so it is put
        // back after every test to stop it carrying over.
        HuaweiApiAvailability.availability = HuaweiApiAvailability.SERVICE_MISSING
    }

    private fun AppRun.openMap(): VtmMapController {
        start()
        signIn()
        openTab(NavigationMenuItemModel.ID_MAP)
        // waitFor takes VtmMapController from the return type, so opening the map also checks that
        // the VTM back end was chosen.
        return waitFor()
    }

    private fun AppRun.vtm() = find<TextureMapView>(R.id.mapView).map()

    /** The markers on the map, each with the cluster (one unit or several) that it stands for. */
    private fun AppRun.markers(): List<AndroidMarker> = vtm().layers().filterIsInstance<ItemizedLayer>()
        .flatMap { it.itemList }.filterIsInstance<AndroidMarker>().filter { it.data is Cluster<*> }

    /**
     * Each cluster's items are cast to UnitMarker, so a cluster of any other item type would
     * throw.
     */
    private fun AppRun.unitsOnMap(): List<UnitMarker> = markers().flatMap { (it.data as Cluster<*>).items.map { u -> u as UnitMarker } }

    @Test
    fun theMapShowsEveryUnitAndATapOpensItsCardOrTheClustersList() { AppRun().use { app ->
        val map = app.openMap()
        // the units that have a position, each once, once their icons are drawn
        var seen = emptyList<String>()
        val names = app.until("the units are on the map") {
            app.idle(1000)
            // Stable once two polls a second apart give the same non-empty sorted names. seen
            // holds the previous poll and is updated after the comparison, so the first poll never
            // matches.
            app.unitsOnMap().map { it.name }.sorted().let { now -> now.takeIf { it.isNotEmpty() && it == seen }.also { seen = now } }
        }
        // a unit whose state changes is drawn again with a fresh icon (ClusterRenderer), off the map for a moment
        app.until("the same units stay on the map") { app.idle(1000); app.unitsOnMap().map { it.name }.sorted().takeIf { it == names } }
        // Each unit appears once.
        assertEquals(names.distinct(), names)
        assertTrue(app.server.data().units().map { it.name() }.containsAll(names))
        // the camera takes them all in
        app.until("the camera takes them all in") {
            // getBoundingBox(0) gives the visible area with no added margin, and every unit's
            // position must lie inside it.
            val box = app.vtm().getBoundingBox(0)
            true.takeIf { app.unitsOnMap().all { box.contains(GeoPoint(it.latitude, it.longitude)) } }
        }

        // a tap on a marker, as the map's marker layer reports it
        val marker = app.markers().first()
        val units = (marker.data as Cluster<*>).items.map { (it as UnitMarker).name }
        // Calls the controller's listener with the marker's cluster, as the marker layer would on
        // a tap.
        map.onMarkerClickListener!!.onMarkerClick(marker.data)
        // More than one unit opens the cluster's list; a single unit opens its card.
        if (units.size > 1) app.waitFor<ClusterController<*>>() else app.waitFor<UnitController>()
        // Either screen shows the names of all the marker's units.
        app.until("the units of the marker are listed") { true.takeIf { app.texts().containsAll(units) } }
        app.activity.onBackPressed()

        // "Group units" on: a cluster's list opens a unit's card, and Back finds the map as it was
        app.click(app.waitFor<MapController>().view!!.findViewById<View>(R.id.mapLayersButton)!!)
        // Grouping is switched on through the settings' view model.
        app.waitFor<MapSettingsController>().mapSettingsViewModel.setGroupUnits(true, true)
        app.idle(500)
        app.activity.onBackPressed()
        // Waits for a marker that stands for more than one unit, which may take several redraws.
        val cluster = app.until("a cluster is on the map") { app.markers().firstOrNull { (it.data as Cluster<*>).items.size > 1 } }
        val unit = (cluster.data as Cluster<*>).items.map { (it as UnitMarker).name }.first()
        map.onMarkerClickListener!!.onMarkerClick(cluster.data)
        // The list view is kept so that the texts and the tap are looked up only inside the
        // cluster's list.
        val list = app.waitFor<ClusterController<*>>().view!!
        app.until("the cluster's units are listed") { true.takeIf { unit in app.texts(list) } }
        app.clickText(unit, list)
        app.waitFor<UnitController>()
        app.activity.onBackPressed()
        // An exception while the markers are read counts as not yet; the wait ends when the names
        // from the start are shown again.
        app.until("the map shows its units again") { runCatching { app.unitsOnMap().map { it.name }.sorted() }.getOrNull()?.takeIf { it == names } }
    } }

    /** A long tap, "Create geofence here": the new geofence opens at the map's place and is saved on the server. */
    @Test
    fun aLongTapCreatesAGeofenceWhereTheMapIs() = AppRun().use { app ->
        val map = app.openMap()
        // Units on the map show that the map has loaded before the long tap.
        app.until("the units are on the map") { app.unitsOnMap().takeIf { it.isNotEmpty() } }
        // The long tap is made at the camera's current position and zoom.
        val tap = app.vtm().mapPosition
        map.onMapLongClickListener!!.onMapLongClick(tap.latitude, tap.longitude, tap.zoomLevel)
        // The long-tap menu is the latest AlertDialog that is showing and has a list.
        val menu = app.until("the long-tap menu is shown") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing && it.listView != null } }
        assertEquals("Create geofence here", menu.listView.adapter.getItem(0))
        // Picks the first item with a null view and position and id 0.
        menu.listView.performItemClick(null, 0, 0)
        // The map position is read again after the pick, as the place where the new geofence
        // should open.
        val here = app.vtm().mapPosition
        val details = app.waitFor<GeoFenceDetailsController>()
        app.until("its map is at the place") {
            // The details screen's own map must lie within 1e-4 degrees of that place in both
            // latitude and longitude.
            details.view?.findViewById<TextureMapView>(R.id.mapView)?.map()?.mapPosition?.takeIf { abs(it.latitude - here.latitude) < 1e-4 && abs(it.longitude - here.longitude) < 1e-4 }
        }
        // A name dialog opens with the details, and the name is typed and confirmed before Save.
        val name = app.waitFor<EditNameController>().view!!
        name.findViewById<EditText>(R.id.nameTextView)!!.setText("Long Tap Yard")
        app.click(name.findViewById<View>(R.id.okButton)!!)
        app.click(details.view!!.findViewById<View>(R.id.saveButton)!!)
        // GeoFencesJobsTest.zones gives the server's geofences; the one named Long Tap Yard is
        // looked for.
        val zone = app.until("the stand-in holds the new geofence") { GeoFencesJobsTest.zones(app).values.firstOrNull { it["n"].asString == "Long Tap Yard" } }
        // The first point of the zone's p array is read, with y as latitude and x as longitude.
        val centre = zone["p"].asJsonArray[0].asJsonObject
        // Within 0.01 degrees, a looser bound than the check on the screen's own map.
        assertEquals(here.latitude, centre["y"].asDouble, 0.01)
        assertEquals(here.longitude, centre["x"].asDouble, 0.01)
    }

    @Test
    fun theServersOwnMapIsTheBaseLayerWithTilesFromTheServer() = AppRun().use { app ->
        app.openMap()
        // The base layer is the BitmapTileLayer whose URL tile source points at the server,
        // matched on its base URL without the scheme.
        val base = app.until("the base layer") {
            app.vtm().layers().filterIsInstance<BitmapTileLayer>().map { it.tileSource as UrlTileSource }
                .firstOrNull { it.url.toString().contains(app.server.baseUrl().substringAfter("//")) }
        }
        // The three numbers of Tile(1, 2, 3) must appear in the path in that order, joined by
        // underscores.
        val url = base.getTileUrl(Tile(1, 2, 3))
        assertTrue(url, url.contains("/gis_render/1_2_3/"))
        // The session id is part of the tile URL.
        assertTrue(url, url.contains("sid="))
        // The tile is actually fetched from the server, which must answer 200 with a PNG.
        val answer = URL(url).openConnection() as HttpURLConnection
        assertEquals(200, answer.responseCode)
        assertEquals("image/png", answer.contentType)
    }

    @Test
    fun withTracesOnEachUnitOnTheMapGetsATraceFromItsPosition() = AppRun().use { app ->
        app.openMap()
        app.click(app.find(R.id.mapLayersButton))
        // the map settings' "unit traces" switch
        app.waitFor<MapSettingsController>().mapSettingsViewModel.setUseUnitTrace(true, true)
        app.idle(500)
        app.activity.onBackPressed()
        // The map tab is left and opened again after the setting changes.
        app.openTab(NavigationMenuItemModel.ID_MONITORING)
        app.idle(500) // the menu drops a second tap within 300 ms
        app.openTab(NavigationMenuItemModel.ID_MAP)
        // The trace view model is taken from the activity; !! fails if it is not set.
        val traces = app.activity.unitTraceViewModel!!
        val units = app.until("the units are on the map again") { app.unitsOnMap().takeIf { it.isNotEmpty() } }
        assertTrue(traces.canDrawUnitTrace())
        units.forEach { unit ->
            val last = traces.loadUnitTrace(unit.id)!!.points.last()
            assertEquals(unit.latitude, last.latitude, 1e-9)
            assertEquals(unit.longitude, last.longitude, 1e-9)
        }
    }

    @Test
    fun theMyLocationButtonShowsTheUserOnTheMapAndCentresOnThem() {
        // A device with Huawei services and no Google Play services: the app takes Huawei's location
        // service, whose stand-in hands the app the fixes given here.
        HuaweiApiAvailability.availability = HuaweiApiAvailability.SUCCESS
        AppRun().use { app ->
            app.openMap()
            // Taken as the base controller type, which holds myLocationMarker.
            val map = app.waitFor<BaseMapController>()
            app.until("the units are on the map") { app.unitsOnMap().takeIf { it.isNotEmpty() } }
            // A further 1.5 s of idling before the tap.
            app.idle(1500)
            // The first tap on the target button asks for the location.
            app.click(app.find(R.id.targetImageView))
            // the app asks for the location permission and the user allows it: the system's answer
            // reaches the screens through Conductor's lifecycle fragment
            shadowOf(app.activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            // LifecycleHandler.install gives Conductor's handler for the activity. The permission
            // answer is passed to it as fine location granted, under the request code that
            // BaseMapController uses.
            LifecycleHandler.install(app.activity).onRequestPermissionsResult(
                BaseMapController.PERMISSION_ACCESS_FINE_LOCATION, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_GRANTED)
            )

            // A fix from the provider named fused, at 53.9045, 27.5615.
            val here = android.location.Location("fused").apply { latitude = 53.9045; longitude = 27.5615 }
            // The provider client from Huawei's LocationServices; its deliver hands fixes to the
            // app.
            val device = LocationServices.getFusedLocationProviderClient(app.activity)
            val me = app.until("the user's marker is on the map") {
                // The fix is delivered again on each poll, so one arrives after the app starts
                // listening.
                device.deliver(LocationResult.create(listOf(here)))
                app.idle(200)
                // The wait ends once the controller has a my-location marker.
                map.myLocationMarker
            }
            assertEquals(here.latitude, me.latitude, 1e-9)
            assertEquals(here.longitude, me.longitude, 1e-9)
            // The marker's data object must be on one of the map's item layers, matched by
            // identity.
            assertTrue(app.vtm().layers().filterIsInstance<ItemizedLayer>().any { layer -> layer.itemList.any { it === me.data } })
            // the camera goes to the user
            app.until("the camera goes to the user") {
                app.vtm().mapPosition.takeIf { abs(it.latitude - here.latitude) < 1e-4 && abs(it.longitude - here.longitude) < 1e-4 }
            }

            // the user moves; following, the camera goes along
            here.latitude = 53.9100
            // The same Location object, moved to latitude 53.9100, is delivered once.
            device.deliver(LocationResult.create(listOf(here)))
            app.until("the marker and the camera follow") {
                // Both the existing marker's latitude and the camera must follow.
                true.takeIf { me.latitude == here.latitude && abs(app.vtm().mapPosition.latitude - here.latitude) < 1e-4 }
            }
            // The marker is moved, not replaced.
            assertSame(me, map.myLocationMarker)

            // a second tap stops tracking and takes the marker off
            app.click(app.find(R.id.targetImageView))
            // The second tap removes the marker at once, with no wait.
            assertEquals(null, map.myLocationMarker)
            // Its data is also gone from every item layer.
            assertTrue(app.vtm().layers().filterIsInstance<ItemizedLayer>().none { layer -> layer.itemList.any { it === me.data } })
        }
    }
}
