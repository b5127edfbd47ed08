/*
 * Tests the groups tab: first the visibility screen's view model puts all three groups into the
 * work list, then the tests check the unit counts, the expansion of a tapped group, and the search
 * by group name. openGroups drives the view model directly with UI events and waits on its state,
 * so the save is complete before the list is checked.
 */
package com.jalberix.wialon.presentation.main.groups

import android.view.View
import com.google.android.material.tabs.TabLayout
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.main.rowOf
import com.jalberix.wialon.presentation.main.runApp
import com.jalberix.wialon.presentation.main.signInToUnits
import com.jalberix.wialon.presentation.main.unitRow
import com.jalberix.wialon.presentation.main.viewWithText
import com.jalberix.wialon.presentation.main.visibility.ContentVisibilityController
import com.jalberix.wialon.presentation.main.visibility.ContentVisibilityUiEvent
import com.jalberix.wialon.presentation.support.views.SearchView
import com.jalberix.wialon.testing.AppRun
import com.jalberix.wialon.testing.SystemAccountManager
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The groups tab of the work list and its search. */
@Config(shadows = [SystemAccountManager::class], qualifiers = "w400dp-h2600dp")
@RunWith(RobolectricTestRunner::class)
class GroupsJobsTest {

    /** The groups tab, after the user puts every group in the work list (the visibility screen). */
    private fun AppRun.openGroups() {
        signInToUnits()
        // Tab index 1 is the groups tab; waitFor confirms it by its controller.
        click(find<TabLayout>(R.id.tabLayout).getTabAt(1)!!.view)
        waitFor<GroupsController>()
        click(find<View>(R.id.contentVisibilityButton))
        val model = waitFor<ContentVisibilityController>().viewModel
        // LoadItems is sent directly, and the state is waited on until the three groups are in and
        // loading has finished.
        model.handleUiEvent(ContentVisibilityUiEvent.LoadItems)
        until("the groups are offered") { model.uiState.value.takeIf { it.shownItems.size == 3 && !it.isLoading } }
        model.handleUiEvent(ContentVisibilityUiEvent.SelectAllUnits)
        // The selection is saved only by UpdateContentVisibility; navigateBack in the state marks
        // the save as done.
        model.handleUiEvent(ContentVisibilityUiEvent.UpdateContentVisibility)
        until("the choice is saved") { model.uiState.value.navigateBack }
        until("the groups are listed") { texts().takeIf { "Trucks" in it && "Vans" in it && "Video units" in it } }
    }

    @Test
    fun groupsShowTheirUnitCountAndExpandToTheirUnits() = runApp { app ->
        app.openGroups()
        // Each group shows its own count; together they add up to ten units.
        app.until("the counts are shown") { app.texts().takeIf { "Units: 5" in it && "Units: 3" in it && "Units: 2" in it } }
        // Groups start collapsed, so no unit row is shown yet.
        assertFalse(app.texts().contains("Van 02"))

        // rowOf climbs from the group's name to its row, so the tap lands on the row itself.
        app.click(rowOf(app.viewWithText("Vans")))
        app.unitRow("Van 01")
        app.unitRow("Van 02")
        app.unitRow("Van 03")
        // Only the tapped group expands; units of other groups stay hidden.
        assertFalse(app.texts().contains("Truck 04"))
    }

    @Test
    fun searchKeepsTheGroupsWhoseNameMatches() = runApp { app ->
        app.openGroups()
        // A lower-case query must still match Trucks, so the search ignores case.
        app.find<SearchView>(R.id.searchView).setText("truck")
        app.until("only Trucks is listed") { app.texts().takeIf { "Trucks" in it && "Vans" !in it && "Video units" !in it } }
    }
}
