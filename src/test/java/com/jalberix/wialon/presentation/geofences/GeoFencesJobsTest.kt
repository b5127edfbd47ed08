package com.jalberix.wialon.presentation.geofences

import android.app.AlertDialog as PlatformAlertDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.Features
import com.jalberix.wialon.presentation.geofences.geofencedetails.GeoFenceDetailsController
import com.jalberix.wialon.presentation.geofences.geofencesgroups.GeoFencesGroupDetailsController
import com.jalberix.wialon.presentation.model.NavigationMenuItemModel
import com.jalberix.wialon.presentation.root.NavigationMenuAdapter
import com.jalberix.wialon.presentation.support.EditNameController
import com.jalberix.wialon.testing.AppRun
import com.jalberix.wialon.testing.SystemAccountManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

/** The geofences tab from the program's start against the stand-in: list, create, delete, groups. */
@Config(shadows = [SystemAccountManager::class])
@RunWith(RobolectricTestRunner::class)
class GeoFencesJobsTest {

    /** Google's map needs Play services, which this host lacks: the map is VTM's (as in MapJobsTest). */
    @Before
    fun noGooglePlayServicesHere() {
        Features.isOwnGoogleServicesAvailable = false
    }

    /** One run of the program, closed at the end; a test method answers nothing. */
    private fun runApp(block: (AppRun) -> Any?) { AppRun().use(block) }

    @Test
    fun g1ListsTheGeofencesAndGroups() = runApp { app ->
        open(app)
        app.until("the geofences are listed") {
            app.listTexts(app.find(R.id.geoFencesRecyclerView)).takeIf { it.containsAll(zoneNames(app)) }
        }
        groupsTab(app)
        app.until("the groups are listed") { app.texts().takeIf { it.containsAll(listOf("Depots", "Roads")) } }
    }

    @Test
    fun g4CreatesAGeofence() = runApp { app ->
        open(app)
        app.click(app.find(R.id.createGeofenceButton))
        val details = app.waitFor<GeoFenceDetailsController>()
        typeName(app, details.view!!, "Test Yard")
        app.click(details.view!!.findViewById<View>(R.id.saveButton)!!)
        app.until("the stand-in holds the new geofence") { zoneNames(app).takeIf { "Test Yard" in it } }
    }

    @Test
    fun g5DeletesAGeofence() = runApp { app ->
        open(app)
        val row = app.until("North Warehouse is listed") { app.rowIn(app.find(R.id.geoFencesRecyclerView), "North Warehouse") }
        app.click(row.findViewById<View>(R.id.moreButton)!!)
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        org.robolectric.Shadows.shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.itemDelete))
        app.idle()
        confirm(app)
        app.until("the stand-in no longer holds it") { zoneNames(app).takeIf { "North Warehouse" !in it } }
        app.until("the row is gone") { row(app, "North Warehouse").let { if (it == null) true else null } }
    }

    @Test
    fun g6CreatesAGroupWithGeofences() = runApp { app ->
        open(app)
        groupsTab(app)
        app.until("the groups are listed") { app.texts().takeIf { "Depots" in it } }
        app.click(app.find(R.id.createGeofenceButton))
        val group = app.waitFor<GeoFencesGroupDetailsController>()
        typeName(app, group.view!!, "Yards")
        app.click(group.view!!.findViewById<View>(R.id.geoFencesTextView)!!)
        val list = group.view!!.findViewById<RecyclerView>(R.id.groupsRecycler)!!
        for (name in listOf("Central Depot", "North Warehouse")) {
            app.click(app.until("$name can be checked") { app.rowIn(list, name) }.findViewById<View>(R.id.checkableLayout)!!)
        }
        app.click(group.view!!.findViewById<View>(R.id.saveButton)!!) // ends the selection
        app.click(group.view!!.findViewById<View>(R.id.saveButton)!!) // saves
        val saved = app.until("the stand-in holds the group") { zoneGroups(app).values.firstOrNull { it["n"].asString == "Yards" } }
        assertEquals(listOf(1L, 4L), saved["zns"].asJsonArray.map { it.asLong }.sorted())
    }

    // ---- the way there ----

    private fun open(app: AppRun) {
        app.start()
        assertNull(app.signIn())
        app.openTab(NavigationMenuItemModel.ID_GEOFENCES)
        app.waitFor<GeoFencesContentController>()
        // a new user's remembered tab is the groups one (no "m" in the user's map zones setting)
        app.find<TabLayout>(R.id.tabLayout).getTabAt(0)!!.view.performClick()
        app.idle()
    }

    private fun groupsTab(app: AppRun) {
        val tabs = app.find<TabLayout>(R.id.tabLayout)
        tabs.getTabAt(1)!!.view.performClick()
        app.idle()
    }

    private fun typeName(app: AppRun, screen: View, name: String) {
        app.click(screen.findViewById<View>(R.id.nameTextView)!!)
        val edit = app.waitFor<EditNameController>().view!!
        edit.findViewById<EditText>(R.id.nameTextView)!!.setText(name)
        app.click(edit.findViewById<View>(R.id.okButton)!!)
    }

    private fun confirm(app: AppRun) {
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
                if (!v.isShown) return null
                if (v is TextView && v.text.toString() == text) return v
                if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
                return null
            }
            var v: View = find(app.activity.window.decorView) ?: return null
            while (v.parent !is RecyclerView) v = v.parent as? View ?: return null
            return v
        }

        private fun resource(app: AppRun): Any = app.server.data().resources().first { it.id() == 200L }

        @Suppress("UNCHECKED_CAST")
        private fun field(app: AppRun, name: String): Map<Long, com.google.gson.JsonObject> {
            val r = resource(app)
            val f = r.javaClass.getDeclaredField(name).apply { isAccessible = true }
            return synchronized(app.server.data()) { HashMap(f.get(r) as Map<Long, com.google.gson.JsonObject>) }
        }

        /** The stand-in's geofences of the main resource, read from its data set. */
        fun zones(app: AppRun) = field(app, "zones")
        fun zoneNames(app: AppRun) = zones(app).values.map { it["n"].asString }
        fun zoneGroups(app: AppRun) = field(app, "zoneGroups")
    }
}
