/*
 * Drives a signed-in app run to the map tab on the VTM back end and checks three camera cases
 * through BaseMapController, reading results back through VtmMapController. Each case sets padding
 * with setMapPadding first, then calls centerOn, then waits with app.idle so the camera move
 * settles before it is read. VTM reports screen points relative to the view's centre, so each
 * point is shifted by half the view size before it is compared with pixel panel edges. The checks
 * allow about two pixels, or tiny degree and zoom differences, for rounding.
 */
package com.jalberix.wialon.presentation.map.base

import com.jalberix.vtm.TextureMapView
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.Features
import com.jalberix.wialon.presentation.map.base.entities.GeoRect
import com.jalberix.wialon.presentation.map.base.entities.Position
import com.jalberix.wialon.presentation.map.base.vtm.VtmMapController
import com.jalberix.wialon.presentation.model.NavigationMenuItemModel
import com.jalberix.wialon.testing.AppRun
import com.jalberix.wialon.testing.SystemAccountManager
import kotlin.math.abs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The camera for a set of bounds with the panels' padding (BaseMapController.setMapPadding/centerOn
 * and the VTM back end's maths): the bounds fill the map's free part, between the top and bottom
 * panels, keeping the given margin, and sit in its middle. A free part too small for the margins
 * leaves the camera where it is, and a settings reload that changes no layer leaves a camera move
 * alone. On the VTM back end (this host has no Google Play services); its stand-in keeps VTM's own
 * camera model.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SystemAccountManager::class])
class CameraPaddingTest {
    @Test
    fun theBoundsFillTheMapBetweenThePanelsWithTheMarginAndAreCentredThere() {
        // Forces the VTM back end, which the VtmMapController and TextureMapView lookups below
        // depend on.
        Features.isOwnGoogleServicesAvailable = false
        AppRun().use { app ->
            app.start()
            app.signIn()
            app.openTab(NavigationMenuItemModel.ID_MAP)
            val map = app.waitFor<BaseMapController>()
            val vtm = app.waitFor<VtmMapController>()
            app.idle(2000) // the first centring on the units is over
            val view = app.find<TextureMapView>(R.id.mapView)
            val (w, h) = view.width to view.height
            // Integer division drops fractions. For example, an 800 px tall view gives top 80 and
            // bottom 266, which leaves a free part of 454 px between the panels.
            val (top, bottom, margin) = Triple(h / 10, h / 3, 20)

            map.setMapPadding(0, top, 0, bottom)
            map.centerOn(GeoRect(Position(53.80, 27.40), Position(53.95, 27.70)), margin)
            app.idle(1500)
            // VTM's screen points are measured from the view's centre
            val sw = vtm.toScreenLocation(53.80, 27.40).apply { offset(w / 2, h / 2) }
            val ne = vtm.toScreenLocation(53.95, 27.70).apply { offset(w / 2, h / 2) }
            // Failure message, so a broken assertion shows the actual geometry.
            val seen = "map ${w}x$h, panels $top/$bottom, margin $margin: south-west $sw, north-east $ne"
            // inside the free part, with the margin
            assertTrue(seen, sw.x >= margin - 2 && ne.x <= w - margin + 2)
            // Screen y grows downward, so the north-east corner has the smaller y and must sit
            // below the top panel plus the margin.
            assertTrue(seen, ne.y >= top + margin - 2 && sw.y <= h - bottom - margin + 2)
            // as large as it fits: one side spans the free part
            assertTrue(seen, abs((ne.x - sw.x) - (w - 2 * margin)) <= 2 || abs((sw.y - ne.y) - (h - top - bottom - 2 * margin)) <= 2)
            // in its middle
            assertEquals(seen, (top + h - bottom) / 2.0, (sw.y + ne.y) / 2.0, 2.0)
            // Left and right padding are zero, so the horizontal middle is the whole width's
            // middle. In the 800 px example, the vertical middle checked above is (80 + 800 - 266)
            // / 2 = 307.
            assertEquals(seen, w / 2.0, (sw.x + ne.x) / 2.0, 2.0)

            // panels that leave less than twice the centring margin on each side: the camera stays
            val keep = vtm.cameraPosition!!
            // Leaves exactly three center_on_map_padding heights between the panels, which is too
            // little for the margins. centerOn must then keep latitude, longitude and zoom
            // unchanged.
            map.setMapPadding(0, 0, 0, h - 3 * app.activity.resources.getDimensionPixelSize(R.dimen.center_on_map_padding))
            map.centerOn(GeoRect(Position(50.0, 10.0), Position(51.0, 11.0)), margin)
            app.idle(1500)
            val now = vtm.cameraPosition!!
            assertEquals(keep.latitude, now.latitude, 1e-6)
            assertEquals(keep.longitude, now.longitude, 1e-6)
            assertEquals(keep.zoom, now.zoom, 1e-3f)

            // a settings reload while the camera moves (the stored layer 0 shows as this host's default: no layer
            // change) leaves the camera where the move puts it
            val depot = GeoRect(Position(52.50, 13.38), Position(52.53, 13.43))
            // Clears the padding so the depot rectangle is centred in the whole view; this first
            // centring becomes the reference camera.
            map.setMapPadding(0, 0, 0, 0)
            map.centerOn(depot, margin)
            app.idle(1500)
            val centred = vtm.cameraPosition!!
            // Moves elsewhere first, so that the next depot centring is a real camera move for the
            // reload to overlap.
            map.centerOn(GeoRect(Position(50.0, 10.0), Position(51.0, 11.0)), margin)
            app.idle(1500)
            // The reload comes right before the move starts; the move must still land on exactly
            // the camera of the first depot centring.
            map.update(true)
            map.centerOn(depot, margin)
            app.idle(2000)
            val after = vtm.cameraPosition!!
            assertEquals(centred.latitude, after.latitude, 1e-6)
            assertEquals(centred.longitude, after.longitude, 1e-6)
            assertEquals(centred.zoom, after.zoom, 1e-3f)
        }
    }
}
