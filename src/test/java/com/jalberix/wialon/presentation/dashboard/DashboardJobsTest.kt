package com.jalberix.wialon.presentation.dashboard

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.dashboard.geofences.units.GeoFencesUnitsController
import com.jalberix.wialon.presentation.geofences.GeoFencesJobsTest
import com.jalberix.wialon.presentation.main.units.UnitController
import com.jalberix.wialon.presentation.model.NavigationMenuItemModel
import com.jalberix.wialon.presentation.settings.SettingsController
import com.jalberix.wialon.presentation.settings.navigationmenu.NavigationMenuSortController
import com.jalberix.wialon.testing.AppRun
import com.jalberix.wialon.testing.SystemAccountManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.StubServer

/** The dashboard tab from the program's start: state cards and geofence cards with their unit counts; a geofence's units, a unit's card. */
@Config(shadows = [SystemAccountManager::class])
@RunWith(RobolectricTestRunner::class)
class DashboardJobsTest {

    /** One run of the program, closed at the end; a test method answers nothing. */
    private fun runApp(block: (AppRun) -> Any?) { AppRun().use(block) }

    @Test
    fun countsUnitsByStateAndByGeofence() = runApp { app ->
        val root = openDashboard(app)
        val units = app.server.data().units().size
        val c = app.activity

        val cards = app.until("the state cards are filled") {
            rows(root, R.id.dashboardItemsRecycler, R.id.cardTitle, R.id.unitsCount).takeIf { it.size == 8 }
        }.mapKeys { it.key.replace("\n", " ") }
        assertEquals(units, cards.getValue(c.getString(R.string.online)) + cards.getValue(c.getString(R.string.offline)))
        val motion = listOf(
            R.string.dashboard_stationary, R.string.dashboard_stationary_ignition_on, R.string.dashboard_moving,
            R.string.dashboard_lbs_detected_data, R.string.dashboard_no_actual_state, R.string.dashboard_no_messages
        ).sumOf { cards.getValue(c.getString(it)) }
        assertEquals(units, motion)
        assertEquals(1, cards.getValue(c.getString(R.string.dashboard_no_messages))) // the spare unit never reported

        val expected = unitsInZones(app)
        assertTrue("some units of the stand-in stand in its geofences", expected.isNotEmpty())
        val zones = app.until("the geofence cards are filled") {
            rows(root, R.id.geofencesRecycler, R.id.titleTextView, R.id.unitsCountTextView).takeIf { it.size == minOf(3, expected.size) }
        }
        zones.forEach { (name, count) -> assertEquals(name, expected[name], count) }
    }

    @Test
    fun opensAUnitCardFromAGeofencesUnitList() = runApp { app ->
        val root = openDashboard(app)
        val inZones = unitNamesInZones(app)
        val cards = root.findViewById<RecyclerView>(R.id.geofencesRecycler)!!
        val (zone, card) = app.until("a geofence card is filled") {
            inZones.keys.firstNotNullOfOrNull { name -> app.rowIn(cards, name)?.let { name to it } }
        }
        val units = inZones.getValue(zone)
        app.click(card)
        val list = app.waitFor<GeoFencesUnitsController>().view!!.findViewById<RecyclerView>(R.id.recyclerView)!!
        app.until("the units in $zone are listed") { app.listTexts(list).takeIf { it == units.toSet() } }
        app.click(app.rowIn(list, units.first())!!)
        val unitCard = app.waitFor<UnitController>()
        assertTrue(units.first() in app.texts(unitCard.view!!))

        // the geofence is gone from the server: the next unit update empties the list
        app.activity.onBackPressed()
        val data = app.server.data()
        synchronized(data) { data.resources().forEach { r -> zonesOf(r).values.removeIf { it["n"].asString == zone } } }
        StubServer::class.java.getDeclaredMethod("emit", Long::class.javaPrimitiveType, String::class.java, JsonObject::class.java)
            .apply { isAccessible = true }
            .invoke(app.server, data.units().first { it.name() == units.first() }.id(), "u", JsonObject().apply { addProperty("nm", units.first()) })
        app.until("the list is emptied") { list.adapter!!.itemCount.takeIf { it == 0 } }
        assertTrue(app.activity.getString(R.string.no_data) in app.texts(list.rootView))
    }

    /**
     * Signs in and opens the dashboard. The build hides its tab; the user shows it in Settings, Navigation
     * menu, by dragging it above the hidden items' header (the drag's own move and drop steps), then goes back.
     */
    private fun openDashboard(app: AppRun): View {
        app.start()
        assertNull(app.signIn())
        app.openTab(NavigationMenuItemModel.ID_SETTINGS)
        app.waitFor<SettingsController>()
        app.click(app.find(R.id.navigationBar))
        val sort = app.waitFor<NavigationMenuSortController>()
        val list = sort.view!!.findViewById<RecyclerView>(R.id.recyclerView)!!
        val adapter = list.adapter as NavigationMenuSortController.NavigationMenuSortAdapter
        val from = app.until("the dashboard is listed") { adapter.items.indexOfFirst { it.id == 5 }.takeIf { it >= 0 } }
        adapter.onItemMove(from, adapter.items.indexOfFirst { it.id == -1 })
        adapter.calcNewPositions()
        app.activity.onBackPressed()
        app.idle(500)
        app.openTab(NavigationMenuItemModel.ID_DASHBOARD)
        return app.waitFor<DashboardController>().view!!
    }

    /** The title and the count shown on each bound row of the list [listId]. */
    private fun rows(root: View, listId: Int, titleId: Int, countId: Int): Map<String, Int> {
        val list = root.findViewById<RecyclerView>(listId)!!
        return (0 until list.childCount).map { list.getChildAt(it) }.mapNotNull { row ->
            val title = row.findViewById<TextView>(titleId)!!
            val count = row.findViewById<TextView>(countId)!!
            if (title.visibility != View.VISIBLE || title.text.isBlank() || count.text.isBlank()) null
            else title.text.toString() to count.text.toString().toInt()
        }.toMap()
    }

    /** The stand-in's geofences of [resource], by id: its own map, so a change to it changes the stand-in. */
    @Suppress("UNCHECKED_CAST")
    private fun zonesOf(resource: Any) =
        resource.javaClass.getDeclaredField("zones").apply { isAccessible = true }.get(resource) as MutableMap<Long, JsonObject>

    /** For each geofence of the stand-in with units in it: how many, by the stand-in's own geometry and last messages. */
    private fun unitsInZones(app: AppRun): Map<String, Int> = unitNamesInZones(app).mapValues { it.value.size }

    /** For each geofence of the stand-in with units in it: their names, by the stand-in's own geometry and last messages. */
    private fun unitNamesInZones(app: AppRun): Map<String, List<String>> {
        val data = app.server.data()
        val contains = Class.forName("stubs.server.Geo")
            .getDeclaredMethod("contains", JsonObject::class.java, Double::class.java, Double::class.java)
            .apply { isAccessible = true }
        val places = data.units().mapNotNull { unit ->
            val last = unit.javaClass.getDeclaredMethod("last").apply { isAccessible = true }.invoke(unit) ?: return@mapNotNull null
            fun get(name: String) = last.javaClass.getDeclaredMethod(name).apply { isAccessible = true }.invoke(last) as Double
            Triple(unit.name(), get("lat"), get("lon"))
        }
        val zones = data.resources().flatMap { r -> zonesOf(r).values }
        return zones.associate { zone ->
            zone["n"].asString to places.filter { (_, lat, lon) -> contains.invoke(null, zone, lat, lon) as Boolean }.map { it.first }
        }.filterValues { it.isNotEmpty() }
    }
}
