/*
 * End-to-end tests of the geofences tab. Each test starts the app through open, acts on the screen
 * through list rows, popup menus, dialogs and the name editor, and then uses app.until to wait for
 * the effect in the server's own data. The companion reads that data by reflection: private fields
 * of resource 200 (zones, zoneGroups), of the first user (props) and of the last session
 * (zonesLayer, events). Each read copies its result under a lock on the data object or on the
 * server. Popup menus are driven through Robolectric's ShadowPopupMenu, and confirmations through
 * ShadowDialog, which accepts either the AndroidX or the platform AlertDialog.
 */
package com.jalberix.wialon.presentation.geofences

import android.app.AlertDialog as PlatformAlertDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalberix.vtm.TextureMapView
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.Features
import com.jalberix.wialon.presentation.geofences.geofencedetails.EditDescriptionController
import com.jalberix.wialon.presentation.geofences.geofencedetails.GeoFenceDetailsController
import com.jalberix.wialon.presentation.geofences.geofencesgroups.GeoFencesGroupDetailsController
import com.jalberix.wialon.presentation.model.NavigationMenuItemModel
import com.jalberix.wialon.presentation.notifications.flow.NotificationFlowController
import com.jalberix.wialon.presentation.root.NavigationMenuAdapter
import com.jalberix.wialon.presentation.support.EditNameController
import com.jalberix.wialon.presentation.support.areaFormat
import com.jalberix.wialon.presentation.support.perimeterFormat
import com.jalberix.wialon.testing.AppRun
import com.jalberix.wialon.testing.SystemAccountManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

/**
 * The geofences tab from the program's start against the stand-in: list, show/hide on the map, show one with
 * its area, create (with a group), delete, create a group, read a description, start a notification for one.
 */
@Config(shadows = [SystemAccountManager::class])
@RunWith(RobolectricTestRunner::class)
class GeoFencesJobsTest {

    /** Google's map needs Play services, which this host lacks: the map is VTM's (as in MapJobsTest). */
    @Before
    fun noGooglePlayServicesHere() {
        // The flag is process-wide, so it is set before every test and before the app starts.
        Features.isOwnGoogleServicesAvailable = false
    }

    /** One run of the program, closed at the end; a test method answers nothing. */
    private fun runApp(block: (AppRun) -> Any?) { AppRun().use(block) }

    /** The screen opens on the tab the user left (kept on the stand-in as the mode "m", 0 for groups). */
    @Test
    fun listsTheGeofencesAndGroups() = runApp { app ->
        val user = app.server.data().users().first()
        // The user's props are changed under the data lock and before the app starts, so the first
        // load already sees the groups mode.
        synchronized(app.server.data()) {
            (user.javaClass.getDeclaredField("props").apply { isAccessible = true }.get(user) as JsonObject).addProperty("znsvlist", """{"m":0}""")
        }
        open(app)
        // Tab 1 is the groups tab, so mode 0 read from the server shows up as the second tab.
        app.until("the screen opens on the groups") { app.find<TabLayout>(R.id.tabLayout).takeIf { it.selectedTabPosition == 1 } }
        app.until("the groups are listed") { app.texts().takeIf { it.containsAll(listOf("Depots", "Roads")) } }
        // Clicking tab 0 switches to the geofences list, which must come to hold every geofence
        // name the server has.
        app.find<TabLayout>(R.id.tabLayout).getTabAt(0)!!.view.performClick()
        app.until("the geofences are listed") {
            app.listTexts(app.find(R.id.geoFencesRecyclerView)).takeIf { it.containsAll(zoneNames(app)) }
        }
    }

    @Test
    fun showsAndHidesAGeofenceAndAGroupOnTheMap() = runApp { app ->
        open(app)
        val list = app.find<RecyclerView>(R.id.geoFencesRecyclerView)
        // Answers whether the row's hidden marker is shown; until first waits for the row to be
        // bound.
        fun hidden(name: String) = app.until("$name is listed") { app.rowIn(list, name) }.findViewById<View>(R.id.invisibleImageView)!!.isShown
        // a new user shows none of them
        assertTrue(hidden("North Warehouse"))
        // A new user has no entries in "e".
        assertEquals(emptyMap<String, Int>(), shownOnServer(app))

        pick(app, app.rowIn(list, "North Warehouse")!!, R.id.itemMakeVisibility)
        // 200_4 is resource 200 with geofence 4, North Warehouse, and it holds 1 when shown on its
        // own.
        app.until("the stand-in keeps it shown") { shownOnServer(app).takeIf { it == mapOf("200_4" to 1) } }
        app.until("the session's geofence layer holds it") { layerZones(app).takeIf { it == listOf(4L) } }
        // takeIf turns false into null, so until keeps waiting until the marker is gone.
        app.until("its row has no hidden marker") { (!hidden("North Warehouse")).takeIf { it } }
        assertTrue(hidden("Central Depot"))

        // Picking the same item again hides it, and its entry leaves the server's list.
        pick(app, app.rowIn(list, "North Warehouse")!!, R.id.itemMakeVisibility)
        app.until("the stand-in keeps it hidden") { shownOnServer(app).takeIf { it.isEmpty() } }
        app.until("its row has the hidden marker again") { hidden("North Warehouse").takeIf { it } }

        // a whole group: its geofences are shown through it
        groupsTab(app)
        val groups = app.find<RecyclerView>(R.id.geoFencesGroupsRecyclerView)
        val depots = app.until("Depots is listed") { app.rowIn(groups, "Depots") }
        assertTrue(depots.findViewById<View>(R.id.invisibleImageView)!!.isShown)
        pick(app, depots, R.id.itemMakeVisibility)
        app.until("the stand-in shows its geofences through the group") {
            // Through the group, each member holds 2; Depots holds geofences 1 and 4.
            shownOnServer(app).takeIf { it == mapOf("200_1" to 2, "200_4" to 2) }
        }
        app.until("the group's row has no hidden marker") {
            // The row is looked up again on every poll, because a rebind can replace the view held
            // in depots.
            app.rowIn(groups, "Depots")?.takeIf { !it.findViewById<View>(R.id.invisibleImageView)!!.isShown }
        }
    }

    /** On a phone-sized screen: the map centres on a geofence only where room is left beside the panel. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun showsAGeofenceOnTheMapWithItsAreaAndPerimeter() = runApp { app ->
        open(app)
        val list = app.find<RecyclerView>(R.id.geoFencesRecyclerView)
        // until returns the row once it is bound, and clicking it opens the geofence.
        app.click(app.until("Central Depot is listed") { app.rowIn(list, "Central Depot") })
        // The server's JSON for geofence 1, Central Depot; its "ar", "pr" and "b" fields are
        // compared below.
        val zone = zones(app).getValue(1L)
        val c = app.activity
        app.until("its area and perimeter are shown") {
            val area = app.find<TextView>(R.id.areaTextView)
            // The expected text comes from the same areaFormat the app uses, so the check is on
            // the value shown, not on the format.
            area.takeIf { it.isShown && it.text.toString() == areaFormat(zone["ar"].asDouble, 0, c) }
        }
        assertEquals(perimeterFormat(zone["pr"].asDouble, 0, c), app.find<TextView>(R.id.perimeterTextView).text.toString())
        // it was hidden: made visible while a progress bar stood in for the list, which is back afterwards
        app.until("the list is shown again") { list.takeIf { it.isShown } }
        // shown on the map: the session's geofence layer holds it and the camera is on it
        app.until("the session's geofence layer holds it") { layerZones(app).takeIf { it == listOf(1L) } }
        val b = zone["b"].asJsonObject
        // The map centre must fall inside the geofence's bounding box, with the y bounds as
        // latitudes and the x bounds as longitudes.
        app.until("the map is on it") {
            app.find<TextureMapView>(R.id.mapView).map().mapPosition.takeIf {
                it.latitude in b["min_y"].asDouble..b["max_y"].asDouble && it.longitude in b["min_x"].asDouble..b["max_x"].asDouble
            }
        }
    }

    @Test
    fun createsAGeofence() = runApp { app ->
        open(app)
        app.click(app.find(R.id.createGeofenceButton))
        val details = app.waitFor<GeoFenceDetailsController>()
        // Creating opens the name editor straight away; typeName fills it in and confirms.
        typeName(app, "Test Yard")
        // a member of the group Depots
        app.click(details.view!!.findViewById<View>(R.id.groupTextView)!!)
        val groups = details.view!!.findViewById<RecyclerView>(R.id.groupsRecycler)!!
        // until waits for the Depots row, and clicking its checkable layout checks it.
        app.click(app.until("Depots can be checked") { app.rowIn(groups, "Depots") }.findViewById<View>(R.id.checkableLayout)!!)
        app.idle(2500) // the user takes a moment, in which the app's poll of the server (every 2 s) reloads the groups
        app.click(details.view!!.findViewById<View>(R.id.saveButton)!!) // ends the selection
        app.click(details.view!!.findViewById<View>(R.id.saveButton)!!) // saves
        // The new id is whatever the server assigned, so it is found by name; the null from
        // firstOrNull keeps the wait going.
        val id = app.until("the stand-in holds the new geofence") { zones(app).entries.firstOrNull { it.value["n"].asString == "Test Yard" }?.key }
        // Depots is group 1 on the server, and its "zns" array must come to include the new id.
        app.until("Depots holds it") { zoneGroups(app).getValue(1L)["zns"].asJsonArray.map { it.asLong }.takeIf { id in it } }
    }

    /** A geofence leaves the list once deleted, and so does then its group, which the stand-in updated meanwhile. */
    @Test
    fun deletesAGeofence() = runApp { app ->
        open(app)
        val row = app.until("North Warehouse is listed") { app.rowIn(app.find(R.id.geoFencesRecyclerView), "North Warehouse") }
        app.click(row.findViewById<View>(R.id.moreButton)!!)
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // The menu is driven by hand here, without pick's check that the item is visible.
        org.robolectric.Shadows.shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.itemDelete))
        app.idle()
        confirm(app)
        app.until("the stand-in no longer holds it") { zoneNames(app).takeIf { "North Warehouse" !in it } }
        // row searches the whole window and gives null once no shown list row carries the text;
        // null becomes true to end the wait, and a found row becomes null to keep waiting.
        app.until("the row is gone") { row(app, "North Warehouse").let { if (it == null) true else null } }
        // the group Depots held it and Central Depot: once the app has the stand-in's update of the group, it is deleted
        app.until("the app has polled the group's update") { (!groupUpdatePending(app)).takeIf { it } }
        groupsTab(app)
        pick(app, app.until("Depots is listed") { app.rowIn(app.find(R.id.geoFencesGroupsRecyclerView), "Depots") }, R.id.itemDelete)
        confirm(app)
        // 1L is Depots' id; the wait ends once the server's group map no longer has that key.
        app.until("the stand-in no longer holds the group") { zoneGroups(app).takeIf { 1L !in it } }
        app.until("the group's row is gone") { row(app, "Depots").let { if (it == null) true else null } }
    }

    @Test
    fun createsAGroupWithGeofences() = runApp { app ->
        open(app)
        groupsTab(app)
        // Waits for the groups list before pressing the same create button, which on this tab
        // opens a group's details.
        app.until("the groups are listed") { app.texts().takeIf { "Depots" in it } }
        app.click(app.find(R.id.createGeofenceButton))
        val group = app.waitFor<GeoFencesGroupDetailsController>()
        typeName(app, "Yards")
        app.click(group.view!!.findViewById<View>(R.id.geoFencesTextView)!!)
        val list = group.view!!.findViewById<RecyclerView>(R.id.groupsRecycler)!!
        for (name in listOf("Central Depot", "North Warehouse")) {
            app.click(app.until("$name can be checked") { app.rowIn(list, name) }.findViewById<View>(R.id.checkableLayout)!!)
        }
        app.click(group.view!!.findViewById<View>(R.id.saveButton)!!) // ends the selection
        app.click(group.view!!.findViewById<View>(R.id.saveButton)!!) // saves
        val saved = app.until("the stand-in holds the group") { zoneGroups(app).values.firstOrNull { it["n"].asString == "Yards" } }
        // The ids are sorted, so their order in "zns" is not part of the check.
        assertEquals(listOf(1L, 4L), saved["zns"].asJsonArray.map { it.asLong }.sorted())
    }

    @Test
    fun readsAGeofencesDescription() = runApp { app ->
        open(app)
        val list = app.find<RecyclerView>(R.id.geoFencesRecyclerView)
        pick(app, app.until("North Warehouse is listed") { app.rowIn(list, "North Warehouse") }, R.id.itemShowDescription)
        // The description screen is generic in its type, hence the star projection.
        val screen = app.waitFor<EditDescriptionController<*>>().view!!
        // The shown text must equal the server's "d" field of geofence 4.
        assertEquals(zones(app).getValue(4L)["d"].asString, screen.findViewById<TextView>(R.id.descriptionTextView)!!.text.toString())
        assertTrue("North Warehouse" in app.texts(screen))
    }

    @Test
    fun createsANotificationForAGeofenceFromItsMenu() = runApp { app ->
        open(app)
        val list = app.find<RecyclerView>(R.id.geoFencesRecyclerView)
        // Central Depot shares its id with the group Depots and with another resource's geofence
        pick(app, app.until("Central Depot is listed") { app.rowIn(list, "Central Depot") }, R.id.itemCreateNotification)
        app.waitFor<NotificationFlowController>()
        app.until("the new geofence notification has the geofence selected") {
            // The notification flow is drawn with Compose, so its texts are read from the
            // semantics tree, not from TextViews.
            composeTexts(app).takeIf { texts -> texts.any { "Central Depot" in it } }
        }
    }

    // ---- the way there ----

    private fun open(app: AppRun) {
        // Starts the app and signs in, where a non-null answer fails, then opens the geofences tab
        // and waits for its controller.
        app.start()
        assertNull(app.signIn())
        app.openTab(NavigationMenuItemModel.ID_GEOFENCES)
        app.waitFor<GeoFencesContentController>()
    }

    private fun groupsTab(app: AppRun) {
        val tabs = app.find<TabLayout>(R.id.tabLayout)
        // Tab 1 holds the groups, and idle lets the switch finish before the list is read.
        tabs.getTabAt(1)!!.view.performClick()
        app.idle()
    }

    /** Opens the row's menu (its more button) and picks [itemId], which the menu must show. */
    private fun pick(app: AppRun, row: View, itemId: Int) {
        app.click(row.findViewById<View>(R.id.moreButton)!!)
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        val item = popup.menu.findItem(itemId)!!
        assertTrue("the menu offers ${item.title}", item.isVisible)
        // The shadow's click listener is called directly, as a tap on the item would do, and idle
        // runs whatever it posted.
        org.robolectric.Shadows.shadowOf(popup).onMenuItemClickListener.onMenuItemClick(item)
        app.idle()
    }

    /** The texts of every Compose view in the window. */
    private fun composeTexts(app: AppRun): List<String> {
        val roots = mutableListOf<RootForTest>()
        fun walk(v: View) {
            // Only shown RootForTest views are collected, so hidden Compose roots are left out;
            // the walk goes into every ViewGroup.
            if (v is RootForTest && v.isShown) roots += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(app.activity.window.decorView)
        // Flattens a node and all its descendants, depth first.
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        return roots.flatMap { all(it.semanticsOwner.rootSemanticsNode) }
            .map { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString(" ") { it.text } }
    }

    /** A new geofence or group opens its name editor at once: the name is typed there. */
    private fun typeName(app: AppRun, name: String) {
        val edit = app.waitFor<EditNameController>().view!!
        edit.findViewById<EditText>(R.id.nameTextView)!!.setText(name)
        app.click(edit.findViewById<View>(R.id.okButton)!!)
    }

    private fun confirm(app: AppRun) {
        // Only the newest dialog is taken, so the confirmation must be the last dialog shown;
        // either AlertDialog class is clicked, and anything else fails.
        when (val dialog = ShadowDialog.getLatestDialog()) {
            is AlertDialog -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            is PlatformAlertDialog -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            else -> throw AssertionError("no confirmation dialog: $dialog")
        }
        app.idle()
    }

    // ---- helpers ----

    companion object {
        /** The shown list row (a RecyclerView child) holding a text view with [text]. */
        fun row(app: AppRun, text: String): View? {
            fun find(v: View): View? {
                // Hidden views and everything under them are skipped, and the first matching
                // TextView in depth order wins.
                if (!v.isShown) return null
                if (v is TextView && v.text.toString() == text) return v
                if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
                return null
            }
            var v: View = find(app.activity.window.decorView) ?: return null
            // Climbs from the text view to the view whose parent is a RecyclerView; a text that is
            // in no list reaches a parent that is not a View and gives null.
            while (v.parent !is RecyclerView) v = v.parent as? View ?: return null
            return v
        }

        /**
         * The resource with id 200 holds the geofences and groups the tests use; first throws if
         * it is missing.
         */
        private fun resource(app: AppRun): Any = app.server.data().resources().first { it.id() == 200L }

        @Suppress("UNCHECKED_CAST")
        private fun field(app: AppRun, name: String): Map<Long, com.google.gson.JsonObject> {
            val r = resource(app)
            val f = r.javaClass.getDeclaredField(name).apply { isAccessible = true }
            // The map is copied under the data lock; the copy is shallow, so the JsonObjects
            // inside are shared with the server.
            return synchronized(app.server.data()) { HashMap(f.get(r) as Map<Long, com.google.gson.JsonObject>) }
        }

        /** The stand-in's geofences of the main resource, read from its data set. */
        fun zones(app: AppRun) = field(app, "zones")
        fun zoneNames(app: AppRun) = zones(app).values.map { it["n"].asString }
        fun zoneGroups(app: AppRun) = field(app, "zoneGroups")

        /** The user's shown geofences as the app stored them on the stand-in ("znsvlist" "e": "res_zone" to its bits). */
        fun shownOnServer(app: AppRun): Map<String, Int> {
            val user = app.server.data().users().first()
            val props = synchronized(app.server.data()) {
                (user.javaClass.getDeclaredField("props").apply { isAccessible = true }.get(user) as JsonObject).deepCopy()
            }
            // A missing "znsvlist" property, or one without "e", gives an empty map, as for a new
            // user.
            val e = props["znsvlist"]?.asString?.let { JsonParser.parseString(it).asJsonObject["e"] } ?: return emptyMap()
            return e.asJsonObject.entrySet().associate { it.key to it.value.asInt }
        }

        /** The geofence ids of the geofence layer that the app made in its session on the stand-in. */
        fun layerZones(app: AppRun): List<Long> {
            val sessions = app.server.javaClass.getDeclaredField("sessions").apply { isAccessible = true }
            // Takes the last value of the server's sessions map; with no session, or with no layer
            // below, the result is an empty list.
            val session = synchronized(app.server) { (sessions.get(app.server) as Map<*, *>).values.lastOrNull() } ?: return emptyList()
            val layer = session.javaClass.getDeclaredField("zonesLayer").apply { isAccessible = true }.get(session) as JsonObject?
            return layer?.getAsJsonArray("zones")?.flatMap { it.asJsonObject.getAsJsonArray("zoneId").map { id -> id.asLong } }.orEmpty().sorted()
        }

        /** Whether the app's session on the stand-in holds a geofence group update that the app has not polled yet. */
        fun groupUpdatePending(app: AppRun): Boolean {
            val sessions = app.server.javaClass.getDeclaredField("sessions").apply { isAccessible = true }
            // Unlike layerZones, this needs a session: last() throws when the map is empty, and !!
            // throws on a null entry.
            val session = synchronized(app.server) { (sessions.get(app.server) as Map<*, *>).values.last()!! }
            val events = session.javaClass.getDeclaredField("events").apply { isAccessible = true }.get(session) as List<*>
            // An event counts as a group update when its text contains "zgu".
            return synchronized(app.server.data()) { events.any { "zgu" in it.toString() } }
        }
    }
}
