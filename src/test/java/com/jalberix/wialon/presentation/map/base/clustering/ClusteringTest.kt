/*
 * Drives ClusterManager against a proxied AppMap that records each add, remove and move call, so a
 * test can assert exactly which markers a render touched. Each step changes the items, the zoom or
 * the clustering switch, then settle() drains the main looper with short sleeps in between, and
 * take() reads and clears the recorded calls so the next step starts from nothing. The third test
 * calls ClusterIconGenerator directly, checking its bitmap sizes and, through the Robolectric
 * shadow's description of a bitmap, that only a moving unit's icon is rotated.
 */
package com.jalberix.wialon.presentation.map.base.clustering

import android.graphics.Bitmap
import android.os.Looper
import com.jalberix.wialon.presentation.map.base.AppMap
import com.jalberix.wialon.presentation.map.base.OnMarkerClickListener
import com.jalberix.wialon.presentation.map.base.entities.UnitMarker
import com.jalberix.wialon.presentation.support.dpToPx
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The proxy's cluster markers are told apart by an id of 0, since the units here use ids 1 to 3,
 * so recorded calls read "add cluster" rather than a name.
 */
private fun UnitMarker.label() = if (id == 0L) "cluster" else name

/** Unit markers grouped by zoom, kept in step with the map by diffing, and their icons. */
@RunWith(RobolectricTestRunner::class)
class ClusteringTest {
    /** A map back end that only records what is asked of it (the renderers are host-bound). */
    private class RecordingMap {
        /**
         * Each call the manager makes on the map, in order, as text such as "add u1" or "remove
         * cluster".
         */
        val calls = mutableListOf<String>()
        /**
         * The markers currently on the map: an add appends and a remove drops the equal marker, so
         * after destroy() this is expected to be empty.
         */
        val onMap = mutableListOf<UnitMarker>()
        /**
         * What getZoom answers; at 5 the two near units group once clustering is on, and the first
         * test raises it to 15 to part them.
         */
        var zoom = 5f
        /**
         * Captured from setOnMarkerClickListener so a test can tap markers itself.
         */
        var clickListener: OnMarkerClickListener? = null
        /**
         * Answers each AppMap method by its name; createClusterMarker takes latitude and longitude
         * as its first two arguments, and every other method does nothing and returns null.
         */
        val map = Proxy.newProxyInstance(AppMap::class.java.classLoader, arrayOf(AppMap::class.java)) { _, m, args ->
            when (m.name) {
                "getZoom" -> zoom
                "createClusterMarker" -> UnitMarker.createCluster(args[0] as Double, args[1] as Double)
                "addUnitMarker" -> { onMap += args[0] as UnitMarker; calls += "add ${(args[0] as UnitMarker).label()}" ; null }
                "removeUnitMarker" -> { onMap.remove(args[0]); calls += "remove ${(args[0] as UnitMarker).label()}"; null }
                "moveUnitMarker" -> { calls += "move ${(args[0] as UnitMarker).label()}"; null }
                "setOnMarkerClickListener" -> { clickListener = args[0] as OnMarkerClickListener?; null }
                else -> null
            }
        } as AppMap

        /**
         * Returns the calls since the last take and clears them, so each assertion sees only the
         * latest step.
         */
        fun take(): List<String> = calls.toList().also { calls.clear() }
    }

    /**
     * Each unit is named "u" plus its id, which is what label() and the recorded calls show.
     */
    private fun unit(id: Long, lat: Double, lon: Double) = UnitMarker(id, lat, lon, "u$id", "http://h/i.png?sid=s")

    /**
     * Blank 2x2 and 1x1 bitmaps, so these renders do not depend on ClusterIconGenerator's drawing.
     */
    private val icons = object : IconGenerator<UnitMarker> {
        override var isUseIcon = false
        override fun getClusterIcon(cluster: Cluster<UnitMarker>): Bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)
        override fun getClusterItemIcon(clusterItem: UnitMarker): Bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    }

    /** The renders run on the main thread with icons drawn off it. */
    private fun settle() = repeat(100) {
        // Each of the 100 rounds runs the queued main-thread work, then sleeps 10 ms so work on
        // other threads can post its results; about a second in all.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }

    @Test
    fun onlyChangedMarkersAreRedrawnAndNearUnitsClusterWhenZoomedOut() {
        val fake = RecordingMap()
        val manager = ClusterManager<UnitMarker>(fake.map)
        manager.setIconGenerator(icons)
        // Units 1 and 2 lie 0.01 degrees apart on each axis, unit 3 far away from both.
        manager.setItems(listOf(unit(1, 53.90, 27.56), unit(2, 53.91, 27.57), unit(3, 40.0, 20.0)))
        settle()
        // nothing is drawn before the map is ready, whose layer set-up may clear it
        assertEquals(listOf<String>(), fake.take())
        // Only after onMapReady are the three markers added, none grouped since clustering is off;
        // compared as a set because their order is not asserted.
        manager.onMapReady()
        settle()
        assertEquals(setOf("add u1", "add u2", "add u3"), fake.take().toSet())

        // a new position moves the marker, once, and back again; a changed icon state replaces it
        manager.updateItems(listOf(unit(1, 53.92, 27.58)))
        settle()
        // Moving u1 from (53.90, 27.56) to (53.92, 27.58) gives one move; the same position again
        // gives no call, so the diff compares against what is already on the map.
        assertEquals(listOf("move u1"), fake.take())
        manager.updateItems(listOf(unit(1, 53.92, 27.58)))
        settle()
        assertEquals(listOf<String>(), fake.take())
        manager.updateItems(listOf(unit(1, 53.90, 27.56)))
        settle()
        assertEquals(listOf("move u1"), fake.take())
        manager.updateItems(listOf(unit(2, 53.91, 27.57).apply { isMoving = true }))
        settle()
        // Turning isMoving on at an unchanged position replaces the marker, a remove and then an
        // add, rather than moving it.
        assertEquals(listOf("remove u2", "add u2"), fake.take())
        // a built-in icon turns with a moving unit's course
        manager.updateItems(listOf(unit(2, 53.91, 27.57).apply { isMoving = true; course = 90 }))
        settle()
        // With isMoving already on, a course of 90 again replaces the marker.
        assertEquals(listOf("remove u2", "add u2"), fake.take())

        // zoomed out, the two near units become one cluster at their mean position; u3 stays
        manager.setUseClustering(true)
        settle()
        // At zoom 5, u1 and u2 go and one cluster comes; u3 gets no call at all.
        assertEquals(setOf("remove u1", "remove u2", "add cluster"), fake.take().toSet())
        val cluster = fake.onMap.single { it.id == 0L }
        // The cluster sits at the mean latitude, (53.90 + 53.91) / 2 = 53.905, within 1e-9.
        assertEquals((53.90 + 53.91) / 2, cluster.latitude, 1e-9)
        // itemsCount counts units, not markers: three, although two markers are shown.
        assertEquals(3, manager.itemsCount())

        // zoomed in, they part again
        fake.zoom = 15f
        // The proxy cannot tell the manager that the zoom changed; cluster() makes it read getZoom
        // again and regroup.
        manager.cluster()
        settle()
        assertEquals(setOf("remove cluster", "add u1", "add u2"), fake.take().toSet())
        // destroy() takes every marker still shown off the map, here u1, u2 and u3.
        manager.destroy()
        assertTrue(fake.onMap.isEmpty())
    }

    @Test
    fun aTapOnAClusterListsItsUnitsAndATapOnAUnitOpensIt() {
        val fake = RecordingMap()
        // The map is ready before any items are set, so the first render already draws the grouped
        // result.
        val manager = ClusterManager<UnitMarker>(fake.map).apply { onMapReady() }
        val tapped = mutableListOf<String>()
        manager.setIconGenerator(icons)
        manager.setCallbacks(object : ClusterManager.Callbacks<UnitMarker> {
            // MutableList.add answers true, so each callback reports the click as handled.
            override fun onClusterClick(cluster: Cluster<UnitMarker>): Boolean = tapped.add("cluster of ${cluster.items.size}")
            override fun onClusterItemClick(clusterItem: UnitMarker): Boolean = tapped.add(clusterItem.name)
        })
        manager.setUseClustering(true)
        manager.setItems(listOf(unit(1, 53.90, 27.56), unit(2, 53.91, 27.57), unit(3, 40.0, 20.0)))
        settle()
        // Taps every shown marker through the captured listener, passing each marker's
        // clusterData.
        fake.onMap.forEach { fake.clickListener!!.onMarkerClick(it.clusterData) }
        // Two markers, so two taps: the cluster of u1 and u2, and the lone u3.
        assertEquals(setOf("cluster of 2", "u3"), tapped.toSet())
        manager.destroy()
    }

    @Test
    fun clusterIconsAreTheCircleAndUnitIconsTurnOnlyWhileMoving() {
        // The real generator, built with the test application as its context.
        val generator = ClusterIconGenerator<UnitMarker>(RuntimeEnvironment.getApplication())
        val cluster = Cluster(0.0, 0.0, listOf(unit(1, 0.0, 0.0), unit(2, 0.0, 0.0)))
        // Sizes are compared in pixels after dpToPx: 44 dp for a cluster, 45 dp square for a unit.
        assertEquals(dpToPx(44f), generator.getClusterIcon(cluster).width)
        val plain = generator.getClusterItemIcon(unit(1, 0.0, 0.0))
        assertEquals(dpToPx(45f), plain.width)
        assertEquals(plain.width, plain.height)
        // only a moving unit's arrow turns with its course
        val moving = generator.getClusterItemIcon(unit(1, 0.0, 0.0).apply { isMoving = true; course = 90 })
        val stopped = generator.getClusterItemIcon(unit(1, 0.0, 0.0).apply { course = 90 })
        // The shadow bitmap's description lists the drawing operations, so "rotate 90.0" shows the
        // arrow was turned; at the same course a stopped unit has no such entry.
        assertTrue(shadowOf(moving).description.contains("rotate 90.0"))
        assertFalse(shadowOf(stopped).description.contains("rotate 90.0"))
    }
}
