/*
 * Runs the app twice. The first run leaves it as it is and checks that the map tab picks the
 * Google map and that getMapType agrees. The second turns Google services off, chooses the Yandex
 * layer in the map settings, and reads the units back from MapKit's map objects. openMap is the
 * shared start: start, sign in, then open the map tab.
 */
package com.jalberix.wialon.presentation.map

import android.os.Looper
import com.jalberix.wialon.R
import com.jalberix.wialon.data.constants.Layers
import com.jalberix.wialon.domain.Features
import com.jalberix.wialon.presentation.map.base.BaseMapController
import com.jalberix.wialon.presentation.map.base.clustering.Cluster
import com.jalberix.wialon.presentation.map.base.entities.UnitMarker
import com.jalberix.wialon.presentation.map.base.google.GoogleMapController
import com.jalberix.wialon.presentation.map.base.yandex.YandexMapController
import com.jalberix.wialon.presentation.model.NavigationMenuItemModel
import com.jalberix.wialon.presentation.settings.mapsettings.MapSettingsController
import com.jalberix.wialon.testing.AppRun
import com.jalberix.wialon.testing.SystemAccountManager
import com.yandex.mapkit.map.PlacemarkMapObject
import com.yandex.mapkit.mapview.MapView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The map's back end as the device and the settings choose it. With Google Play services (the
 * app's features say so from its start) the map is Google's; its renderer never gets ready on this
 * host (nor do its bitmap factories work), so that back end is checked up to the app's choice of it.
 * Yandex, chosen in the map settings, is tried from the VTM map of a device without Google Play
 * services; its MapKit is the stand-in (stubs/com/yandex), which keeps the map's objects without
 * drawing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SystemAccountManager::class])
class MapBackEndsJobsTest {
    private fun AppRun.openMap() {
        start()
        signIn()
        openTab(NavigationMenuItemModel.ID_MAP)
    }

    @Test
    fun withGooglePlayServicesTheMapOpensOnGoogleMaps() = AppRun().use { app ->
        app.openMap()
        // waitFor returns once a GoogleMapController is shown.
        app.waitFor<GoogleMapController>()
        assertEquals(BaseMapController.Companion.MapType.MAP_GOOGLE, BaseMapController.getMapType(app.activity))
    }

    @Test
    fun yandexChosenInTheMapSettingsOpensTheMapOnYandexWithTheUnits() = AppRun().use { app ->
        Features.isOwnGoogleServicesAvailable = false
        app.openMap()
        app.click(app.find(R.id.mapLayersButton))
        // The Yandex layer is set through the settings' view model rather than by a tap.
        app.waitFor<MapSettingsController>().mapSettingsViewModel.setCurrentMapLayer(Layers.YANDEX.layer, true)
        // Gives the change half a second before the settings are left.
        app.idle(500)
        app.activity.onBackPressed()
        // the map under the settings has already gone over to Yandex
        app.waitFor<YandexMapController>()
        val map = app.find<MapView>(R.id.mapView).map
        // Placemarks whose userData is a Cluster are read; each cluster may hold several
        // UnitMarkers, all flattened and sorted by name.
        fun unitsOnMap() = map.mapObjects.objects.filterIsInstance<PlacemarkMapObject>().mapNotNull { it.userData as? Cluster<*> }
            .flatMap { cluster -> cluster.items.map { (it as UnitMarker).name } }.sorted()
        // once their icons are drawn, each unit once
        val names = app.until("the units are on the Yandex map", 60) {
            // a second of the main looper's clock each time, however slow the machine
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            // A further 100 ms of app idling before the map is read.
            app.idle(100)
            // Accepted only with at least one unit and no repeated name, so each unit is drawn
            // once.
            unitsOnMap().takeIf { it.isNotEmpty() && it.distinct() == it }
        }
        // Every name on the map is a server unit; not every server unit has to be on the map.
        assertTrue(app.server.data().units().map { it.name() }.containsAll(names))
    }
}
