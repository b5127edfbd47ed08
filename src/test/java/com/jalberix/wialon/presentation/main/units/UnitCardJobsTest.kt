/*
 * Opens a unit's card from the units list and checks its Info and History pages. The tests cover
 * the toolbar and header, the detail sections and their values, trips and totals for one day, and
 * an empty day. Another test checks that a second card is not updated by changes to the first
 * card's unit, which are pushed through a WebClient. The history tests rely on calendar positions:
 * 0 is today, 1 is yesterday and 5 is five days back.
 */
package com.jalberix.wialon.presentation.main.units

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.main.runApp
import com.jalberix.wialon.presentation.main.signInToUnits
import com.jalberix.wialon.presentation.main.unitRow
import com.jalberix.wialon.presentation.main.rowOf
import com.jalberix.wialon.presentation.main.viewWithText
import com.jalberix.wialon.presentation.main.WebClient
import com.jalberix.wialon.presentation.main.units.history.UnitHistoryController
import com.jalberix.wialon.presentation.main.units.info.UnitInfoController
import com.jalberix.wialon.presentation.map.base.entities.EventType
import com.jalberix.wialon.testing.AppRun
import com.jalberix.wialon.testing.SystemAccountManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The unit card with its pages: details and the history of a day. */
@Config(shadows = [SystemAccountManager::class], qualifiers = "w400dp-h2600dp")
@RunWith(RobolectricTestRunner::class)
class UnitCardJobsTest {

    private fun AppRun.openCard(name: String): UnitController {
        signInToUnits()
        click(unitRow(name))
        // The controller type is inferred from the return type.
        return waitFor()
    }

    @Test
    fun theCardShowsTheUnitWithItsInfoAndHistoryTabs() = runApp { app ->
        val card = app.openCard("Truck 01")
        val root = card.view!!
        assertEquals("Truck 01", root.requireViewById<Toolbar>(R.id.toolbar).title)
        val tabs = root.requireViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("Info", "History"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val header = root.requireViewById<UnitView>(R.id.unitView)
        // The message is built once, when until is called, so it records the header's parent
        // visibilities and attachment as they were before the wait.
        app.until("the header shows the unit (${generateSequence(header as android.view.View) { it.parent as? android.view.View }
            .joinToString { "${it.javaClass.simpleName}:${it.visibility}" }}, ${header.isAttachedToWindow})") {
            app.texts(header).takeIf { "Truck 01" in it }
        }
        app.waitFor<UnitInfoController>()
    }

    /** A second card, opened after Back, shows its own unit, also when the first card's unit changes. */
    @Test
    fun aSecondCardShowsItsOwnUnit() = runApp { app ->
        val first = app.openCard("Truck 01")
        app.activity.onBackPressed()
        // Waiting for the first card to detach ensures that the UnitController found next is the
        // second card.
        app.until("the first card is gone") { first.takeIf { !it.isAttached } }
        app.click(app.unitRow("Truck 02"))
        val card = app.waitFor<UnitController>()
        // The toolbar title comes first and the header's texts follow, so drop(1) checks the
        // header alone.
        fun shown() = listOf(card.view!!.requireViewById<Toolbar>(R.id.toolbar).title.toString()) +
            app.texts(card.view!!.requireViewById<UnitView>(R.id.unitView))
        app.until("the header shows Truck 02") { shown().takeIf { "Truck 02" in it.drop(1) } }
        val truck01 = app.server.data().units().first { it.name() == "Truck 01" }.id()
        // The rename goes through another client, so it reaches the app only via the server.
        WebClient(app.server).call("item/update_name", JSONObject().put("itemId", truck01).put("name", "Truck 01 renamed"))
        app.until("the rename came in") { app.texts().takeIf { "Truck 01 renamed" in it } }
        // Both the title and the header still say Truck 02; the other unit's rename did not leak
        // into this card.
        assertEquals(listOf("Truck 02", "Truck 02"), shown().filter { it.startsWith("Truck") })
    }

    @Test
    fun detailsShowEverySectionWithTheUnitsValues() = runApp { app ->
        app.openCard("Truck 01")
        val info = app.waitFor<UnitInfoController>()
        val sections = listOf("Sensors", "Counters", "Custom fields", "Profile", "Connectivity settings", "Message parameters",
            "Drivers", "Trailers")
        app.until("the sections are shown") { app.texts(info.view!!).takeIf { shown -> sections.all { it in shown } } }
        // values from the stand-in, in the sections opened: device type, phone, custom field, profile fields, each sensor,
        // the driver and the trailer bound to the unit
        listOf("Connectivity settings", "Custom fields", "Profile", "Sensors", "Drivers", "Trailers")
            .forEach { app.click(rowOf(app.viewWithText(it, info.view!!))) }
        val values = listOf("CamBox V2", "+15550000300", "Long haul", "StubMotors", "Brand", "Year of manufacture",
            "Ignition", "Fuel level", "Power supply", "Alex Driver", "Flatbed T-2")
        // Values are matched as substrings, since they may be shown inside longer texts.
        app.until("the values are shown") { app.texts(info.view!!).takeIf { shown -> values.all { v -> shown.any { v in it } } } }
    }

    @Test
    fun historyOfYesterdayListsItsThreeTrips() = runApp { app ->
        val card = app.openCard("Truck 02")
        val tabs = card.view!!.requireViewById<TabLayout>(R.id.tabLayout)
        app.click(tabs.getTabAt(1)!!.view)
        val history = app.waitFor<UnitHistoryController<*>>()
        val days = history.view!!.requireViewById<RecyclerView>(R.id.calendar)
        // More than one day must be listed before position 1 exists.
        app.until("the days are listed") { days.adapter?.itemCount?.takeIf { it > 1 } }
        app.click(app.until("yesterday's cell") { days.findViewHolderForAdapterPosition(1)?.itemView })
        val events = history.view!!.requireViewById<RecyclerView>(R.id.eventsRecyclerView)
        app.until("three trips are listed") {
            // Only items of the TRIP view type are counted; other rows of the list do not count.
            events.adapter?.let { a -> (0 until a.itemCount).count { a.getItemViewType(it) == EventType.TRIP.value } }?.takeIf { it == 3 }
        }
        // the day's totals, with the distance driven, once the panel is raised over the map
        repeat(2) { app.click(card.view!!.requireViewById<UnitView>(R.id.unitView).requireViewById(R.id.up)) }
        val totalRow = app.until("the totals row") {
            // Any item whose view type is at or below TOTAL's value counts as the totals row.
            events.adapter?.let { a -> (0 until a.itemCount).firstOrNull { a.getItemViewType(it) <= EventType.TOTAL.value } }
        }
        // Scrolling makes the row bound, so its holder can be found by position.
        events.scrollToPosition(totalRow)
        val total = app.until("the totals are shown") { events.findViewHolderForAdapterPosition(totalRow)?.itemView?.findViewById<android.widget.TextView>(R.id.totalDistTextView) }
        // The regex accepts either decimal separator and optional space before km.
        assertTrue(total.text.toString(), Regex("""[\d.,]+\s*km""").containsMatchIn(total.text))
    }

    /** Raised over the map, the days show today; a day without trips, picked after a day with trips, says "No data" without the totals shown before. */
    @Test
    fun aDayWithoutTripsShowsNoDataNotTheTotalsBefore() = runApp { app ->
        val card = app.openCard("Truck 02")
        app.click(card.view!!.requireViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.view)
        val history = app.waitFor<UnitHistoryController<*>>()
        repeat(2) { app.click(card.view!!.requireViewById<UnitView>(R.id.unitView).requireViewById(R.id.up)) }
        val days = history.view!!.requireViewById<RecyclerView>(R.id.calendar)
        fun day(offset: Int) = days.findViewHolderForAdapterPosition(offset)?.itemView
        // Today must be selected and fully inside the calendar's width before the other days are
        // tapped.
        app.until("the days show today") { day(0)?.takeIf { it.isSelected && it.left >= 0 && it.right <= days.width } }
        val events = history.view!!.requireViewById<RecyclerView>(R.id.eventsRecyclerView)
        // The totals are the first item of the events list; null while it is not bound.
        fun totals() = events.findViewHolderForAdapterPosition(0)?.itemView?.let { app.texts(it) }
        app.click(app.until("yesterday's cell") { day(1) })
        app.until("yesterday's totals") { totals()?.takeIf { shown -> shown.any { it.endsWith("km") } } }
        // Scrolling first makes the cell at position 5 bound, since
        // findViewHolderForAdapterPosition only sees bound holders.
        days.scrollToPosition(5)
        app.click(app.until("the cell of five days ago") { day(5) })
        // An exact match proves that none of yesterday's totals stayed on screen.
        app.until("the day without trips says so") { totals()?.takeIf { it == listOf("No data") } }
    }
}
