/*
 * Drives the whole app through runApp against its server. Each test signs in to the units list,
 * acts on it as a user would (search field, swipe, row menu, dialogs), then polls with until for
 * the list or the server's data to settle. Changes made by another client go through WebClient.
 * The server user's properties are read directly with standInField, where m_monu holds the work
 * list as a string of unit ids. swipe and serverWorkListWithout are shared by the two swipe tests;
 * the second answers the list it waited for.
 */
package com.jalberix.wialon.presentation.main.units

import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.main.MainContentController
import com.jalberix.wialon.presentation.main.WebClient
import com.jalberix.wialon.presentation.main.pickFromMenu
import com.jalberix.wialon.presentation.main.runApp
import com.jalberix.wialon.presentation.main.signInToUnits
import com.jalberix.wialon.presentation.main.standInField
import com.jalberix.wialon.presentation.main.unitRow
import com.jalberix.wialon.presentation.model.NavigationMenuItemModel
import com.jalberix.wialon.presentation.reports.ReportsController
import com.jalberix.wialon.presentation.support.navichooser.NavigationAppsChooserFragment
import com.jalberix.wialon.presentation.support.views.SearchView
import com.jalberix.wialon.testing.AppRun
import com.jalberix.wialon.testing.SystemAccountManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The work list of units and the actions of a unit's menu that leave the list. */
@Config(shadows = [SystemAccountManager::class], qualifiers = "w400dp-h2600dp")
@RunWith(RobolectricTestRunner::class)
class UnitsListJobsTest {

    @Test
    fun listsUnitsWithTheirStateAndFollowsServerEvents() = runApp { app ->
        app.signInToUnits()
        // a unit reporting now shows its last message age and speed or ignition; one that never reported, "No data"
        val online = app.texts(app.unitRow("Truck 01"))
        // Any one of these age words is enough, so the check holds whatever age the row shows at
        // the time.
        assertTrue(online.toString(), online.any { it.contains("ago") || it.contains("sec") || it.contains("min") })
        // A unit that never reported shows the no_data string among its row's texts.
        assertTrue(app.texts(app.unitRow("Spare unit")).contains(app.activity.getString(R.string.no_data)))

        // another client renames a unit: the server's event refreshes the row
        WebClient(app.server).call("item/update_name", JSONObject().put("itemId", 303).put("name", "Truck 04 renamed"))
        // Both conditions are needed: the new name must appear and the exact old text must be
        // gone, so the row was updated rather than a second row added.
        app.until("the renamed unit is listed") { app.texts().takeIf { "Truck 04 renamed" in it && "Truck 04" !in it } }
    }

    @Test
    fun searchKeepsTheUnitsWhoseNameMatches() = runApp { app ->
        app.signInToUnits()
        // Lower-case "van" must match "Van 01" and "Van 03", so the filter ignores case.
        app.find<SearchView>(R.id.searchView).setText("van")
        app.until("only vans are listed") {
            app.texts().takeIf { shown -> "Van 01" in shown && "Van 03" in shown && shown.none { it.startsWith("Truck") } }
        }
        // An empty search brings back the full list.
        app.find<SearchView>(R.id.searchView).setText("")
        app.until("all units are listed again") { app.texts().takeIf { "Truck 01" in it && "Van 02" in it } }
    }

    @Test
    fun swipeRemovesTheUnitFromTheWorkListOnTheServer() = runApp { app ->
        app.signInToUnits()
        // The swipe is handed straight to the touch helper's callback rather than made as a
        // gesture.
        swipe(app, "Van 02")
        app.until("Van 02 leaves the list") { app.texts().takeIf { "Van 02" !in it && "Van 01" in it } }

        // 306 is the id that leaves with Van 02. The other id checked, 305, must still be there,
        // so only the swiped unit is removed.
        val monitored = serverWorkListWithout(app, "306")
        assertTrue(monitored, monitored.contains("305"))
    }

    /** A swipe on a searched list removes the swiped unit, not the one at that place in the whole list. */
    @Test
    fun swipeOnASearchedListRemovesTheSwipedUnit() = runApp { app ->
        app.signInToUnits()
        app.find<SearchView>(R.id.searchView).setText("van")
        app.until("only vans are listed") { app.texts().takeIf { shown -> "Van 02" in shown && shown.none { it.startsWith("Truck") } } }
        // The list is filtered first, so the swipe lands on a row of the searched list.
        swipe(app, "Van 02")
        // The wait for 306 to leave the server's list is the whole check here.
        serverWorkListWithout(app, "306")
    }

    /** The list's touch helper reports a finished swipe of the row of [name] to its callback. */
    private fun swipe(app: AppRun, name: String) {
        val list = app.find<RecyclerView>(R.id.unitsRecyclerView)
        // ItemTouchHelper attaches itself to the list as an item decoration, so it is found there;
        // single() fails if there is none or more than one.
        val helper = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        // The view holder is found from the named row's view; !! fails the test if that row is not
        // in the list. LEFT is the direction reported.
        standInField<ItemTouchHelper.Callback>(helper, "mCallback").onSwiped(list.findContainingViewHolder(app.unitRow(name))!!, ItemTouchHelper.LEFT)
    }

    /** Waits until the stand-in's work list of the first user lacks the unit [id]; answers that list. */
    private fun serverWorkListWithout(app: AppRun, id: String): String = app.until("the server's work list loses $id") {
        // until retries while the block gives null: takeIf gives null while the id is still in the
        // string, and a missing m_monu also gives null.
        standInField<JsonObject>(app.server.data().users().first(), "props").get("m_monu")?.asString?.takeIf { !it.contains(id) }
    }

    /**
     * Units that the server announces as new, before sign-in or while the list is shown, bring the question;
     * Yes puts them on the manual work list (only its units are listed), No dismisses them on the server.
     */
    @Test
    fun newUnitsAreOfferedForTheWorkList() = runApp { app ->
        // a manual work list without Spare unit; another client (the web interface) creates units
        val props = standInField<JsonObject>(app.server.data().users().first(), "props")
        // These properties are set on the server user before sign-in, so the app starts with them.
        props.addProperty("m_mm2", "2")
        // m_monu lists ids 300 to 308. As the comment above says, Spare unit is not among them,
        // which the check after sign-in relies on.
        props.addProperty("m_monu", "[300,301,302,303,304,305,306,307,308]")
        val web = WebClient(app.server)
        // The same JSONObject serves both creates; put replaces name, so the second call sends the
        // same fields with Truck 07.
        val unit = JSONObject().put("creatorId", 100).put("hwTypeId", 1).put("dataFlags", 1)
        web.call("core/create_unit", unit.put("name", "Truck 06"))
        app.signInToUnits(listOf("Truck 01", "Tractor 01"))
        // With no button given, the question is answered Yes, which puts Truck 06 on the work
        // list.
        app.answerDialog(text = "Add new units?")
        app.until("Truck 06 is listed") { app.texts().takeIf { "Truck 06" in it } }
        // Spare unit stays off because only the manual work list's units are listed.
        assertFalse("Spare unit" in app.texts())

        web.call("core/create_unit", unit.put("name", "Truck 07"))
        // The question comes again while the list is shown; BUTTON_NEGATIVE answers No.
        app.answerDialog(DialogInterface.BUTTON_NEGATIVE, "Add new units?")
        // No is seen on the server when the user's props lose mon_units_update_m.
        app.until("the server drops the announcement") { true.takeIf { !props.has("mon_units_update_m") } }
        assertFalse("Truck 07" in app.texts())
    }

    @Test
    fun copiesCoordinatesAndOffersNavigationApps() = runApp { app ->
        app.signInToUnits()
        app.pickFromMenu(app.unitRow("Truck 02"), R.id.copyCoordinates)
        // The coordinates leave the app as a started activity. nextStartedActivity is null until
        // one is started, so until keeps polling.
        val chooser = app.until("the coordinates are offered") { shadowOf(app.activity).nextStartedActivity }
        // The started intent may be a chooser that wraps the share intent in EXTRA_INTENT, or the
        // share intent itself. Either way the text is read from EXTRA_TEXT.
        val text = (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: chooser).getStringExtra(Intent.EXTRA_TEXT)!!
        // Latitude and longitude with seven decimals each, joined by a comma and a space, for
        // example 52.1234567, 13.1234567.
        assertTrue(text, Regex("""52\.\d{7}, 13\.\d{7}""").matches(text))

        app.pickFromMenu(app.unitRow("Truck 02"), R.id.itemNavigationApps)
        app.until("the navigation apps are offered") {
            // The chooser is a fragment found by its TAG; until waits until it has been added.
            app.activity.supportFragmentManager.findFragmentByTag(NavigationAppsChooserFragment.TAG)
        }
    }

    /** A unit's report opens the reports tab with that unit, the first time and once the tab is restored. */
    @Test
    fun opensTheReportsTabForTheUnit() = runApp { app ->
        app.signInToUnits()
        app.pickFromMenu(app.unitRow("Truck 03"), R.id.itemMakeReport)
        app.waitFor<ReportsController>()
        // Once the reports tab is up, no MainContentController is still attached.
        assertTrue(app.controllers().none { it is MainContentController && it.isAttached })
        // objectsHint shows the chosen unit's name. It can be set after the controller appears, so
        // it is waited for.
        app.until("the unit is chosen") { true.takeIf { app.find<TextView>(R.id.objectsHint).text.toString() == "Truck 03" } }
        // A template is chosen as well: the hint no longer shows not_selected.
        assertTrue(app.find<TextView>(R.id.templatesHint).text.toString() != app.activity.getString(R.string.not_selected))
        // back on the list, another unit's report opens the reports tab (now restored) with that unit
        app.openTab(NavigationMenuItemModel.ID_MONITORING)
        // This pick goes to a reports tab that already exists.
        app.pickFromMenu(app.unitRow("Van 01"), R.id.itemMakeReport)
        app.until("the other unit is chosen") { true.takeIf { app.find<TextView>(R.id.objectsHint).text.toString() == "Van 01" } }
    }
}
