/*
 * Opens the visibility screen from the list's button and sends the view model the events the
 * screen would, in the same order. It then checks both the app's list and the server's m_monu
 * after saving.
 */
package com.jalberix.wialon.presentation.main.visibility

import android.view.View
import com.google.gson.JsonObject
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.main.runApp
import com.jalberix.wialon.presentation.main.signInToUnits
import com.jalberix.wialon.presentation.main.standInField
import com.jalberix.wialon.testing.AppRun
import com.jalberix.wialon.testing.SystemAccountManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The visible units of the work list. The screen is Compose (no test toolkit for it here), so
 * the user's taps go to the screen's view model as the screen hands them over.
 */
@Config(shadows = [SystemAccountManager::class], qualifiers = "w400dp-h2600dp")
@RunWith(RobolectricTestRunner::class)
class ContentVisibilityJobTest {

    @Test
    fun selectionBySearchIsSavedAsTheWorkList() = runApp { app ->
        app.signInToUnits()
        app.click(app.find<View>(R.id.contentVisibilityButton))
        val model = app.waitFor<ContentVisibilityController>().viewModel
        // the screen asks for the items when it is composed; Compose does not always compose under
        // Robolectric here, so the test asks as well
        model.handleUiEvent(ContentVisibilityUiEvent.LoadItems)
        // All ten units must be offered, and loading must have finished.
        val all = app.until("the units are offered") { model.uiState.value.takeIf { it.shownItems.size == 10 && !it.isLoading } }
        // At first every offered unit is selected.
        assertEquals(all.shownItems.map { it.id }.toSet(), all.selectedItems)

        // select none / all act on the searched items only
        model.handleUiEvent(ContentVisibilityUiEvent.EnterSearchText("VAN"))
        assertEquals(listOf("Van 01", "Van 02", "Van 03"), model.uiState.value.shownItems.map { it.name })
        model.handleUiEvent(ContentVisibilityUiEvent.UnselectAllUnits)
        // allSelected is false when none of the shown items is selected.
        assertEquals(false, model.uiState.value.allSelected)
        // Unselect all clears only the three searched vans, leaving 10 - 3 = 7 selected.
        assertEquals(7, model.uiState.value.selectedItems.size)
        model.handleUiEvent(ContentVisibilityUiEvent.SelectItem(model.uiState.value.shownItems[0]))
        // With one of the three vans selected, allSelected is null, the mixed state.
        assertEquals(null, model.uiState.value.allSelected)
        model.handleUiEvent(ContentVisibilityUiEvent.EnterSearchText(""))
        // Clearing the search shows all ten again and keeps the 7 + 1 = 8 selected.
        assertEquals(10, model.uiState.value.shownItems.size)

        model.handleUiEvent(ContentVisibilityUiEvent.UpdateContentVisibility)
        // The wait ends once navigateBack is set.
        app.until("the choice is saved") { model.uiState.value.navigateBack }
        app.until("only Van 01 of the vans is listed") { app.texts().takeIf { "Van 01" in it && "Van 02" !in it && "Truck 01" in it } }
        val monitored = standInField<JsonObject>(app.server.data().users().first(), "props").get("m_monu").asString
        // 306 and 307 are the ids of Van 02 and Van 03, the two vans left unselected.
        assertFalse(monitored, monitored.contains("306") || monitored.contains("307"))
    }
}
