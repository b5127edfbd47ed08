/*
 * Opens Van 03's edit screen from its row menu and drives it in two ways: names and Save go
 * through the view model, and the icon row, library grid and colour picker go through Compose
 * semantics nodes. Every Compose root is collected as it is created, so its semantics tree can be
 * searched after each layout. The run ends by checking the server's unit 307 for the new name and
 * icon, and the view model's saved state.
 */
package com.jalberix.wialon.presentation.main.units.unitedit

import android.os.Looper
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.main.pickFromMenu
import com.jalberix.wialon.presentation.main.runApp
import com.jalberix.wialon.presentation.main.signInToUnits
import com.jalberix.wialon.presentation.main.standInField
import com.jalberix.wialon.presentation.main.unitRow
import com.jalberix.wialon.presentation.main.units.unitedit.UnitEditViewModel.UnitNameValidationState.INCORRECT
import com.jalberix.wialon.presentation.main.units.unitedit.UnitEditViewModel.UnitNameValidationState.SHORT
import com.jalberix.wialon.presentation.main.units.unitedit.UnitEditViewModel.UnitNameValidationState.VALID
import com.jalberix.wialon.testing.AppRun
import com.jalberix.wialon.testing.SystemAccountManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The unit's name and icon edited from its menu. The screen is Compose (no test toolkit for it
 * here), so typed input and Save go to the screen's view model as the screen hands them over; taps
 * go to the Compose nodes' click actions.
 */
@Config(shadows = [SystemAccountManager::class], qualifiers = "w400dp-h2600dp")
@RunWith(RobolectricTestRunner::class)
class UnitEditJobTest {

    /** The name is checked, an icon is picked from the library page in its first colour, and Save stores both on the server. */
    @Test
    fun nameIsCheckedThenSavedOnTheServerAndSoIsAnIcon() = runApp { app ->
        val composeRoots = mutableListOf<ViewRootForTest>()
        // Registered before the screen opens so every Compose root created later is captured;
        // nodes() later skips roots whose views are detached.
        ViewRootForTest.onViewCreatedCallback = { composeRoots += it }
        app.signInToUnits()
        app.pickFromMenu(app.unitRow("Van 03"), R.id.itemEditUnit)
        val screen = app.waitFor<UnitEditController>()
        val model = screen.viewModel
        // The screen starts from the unit's current name.
        assertEquals("Van 03", model.uiState.value.unitName)
        assertTrue(model.uiState.value.canChangeName)

        // the name rules: at least 4 characters, at most 50, none of the forbidden ones; the same name is no change
        fun check(name: String) = model.handleUiEvent(UnitEditUiEvent.EnterUnitName(name)).let { model.uiState.value }
        // Three characters is too short.
        assertEquals(SHORT, check("Van").unitNameValidationState)
        // Double quotes count as forbidden characters.
        assertEquals(INCORRECT, check("Van \"3\"").unitNameValidationState)
        // 51 characters, one over the limit, gives INCORRECT, not a separate state.
        assertEquals(INCORRECT, check("V".repeat(51)).unitNameValidationState)
        // Entering the current name again reports no change.
        assertFalse(check("Van 03").isUnitNameChanged())
        assertEquals(VALID, check("Van 03 north").unitNameValidationState)
        // isUnitNameChanged reads the latest state, which still holds the last name entered.
        assertTrue(model.uiState.value.isUnitNameChanged())

        // the icon: the library page lists the shipped icons; the first, picked in its first colour (red), is saved with the name
        fun nodes(): List<SemanticsNode> {
            // Pushes pending snapshot changes to Compose so the next layout sees them.
            Snapshot.sendApplyNotifications()
            // Each attached root is measured and laid out before its semantics are read, so nodes
            // added by the last state change are included; true asks for the merged tree.
            return composeRoots.filter { it.view.isAttachedToWindow }.flatMap { it.measureAndLayoutForTest(); it.semanticsOwner.getAllSemanticsNodes(true) }
        }
        // Runs the node's OnClick action directly and throws if the node has none.
        fun SemanticsNode.tap() = config[SemanticsActions.OnClick].action!!.invoke()
        fun cells(node: SemanticsNode): List<SemanticsNode> =
            node.children.flatMap { if (SemanticsActions.OnClick in it.config) listOf(it) else cells(it) }
        // The icon row is the node whose Text is exactly the one string "Unit icon".
        app.until("the icon row") { nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } == listOf("Unit icon") } }.tap()
        // The library is the node with CollectionInfo. cells walks its subtree and stops at the
        // first clickable node on each branch, so a cell's inner nodes are not counted. The wait
        // ends on exactly five cells, and the first is tapped.
        app.until("the library's five icons") { nodes().firstOrNull { SemanticsProperties.CollectionInfo in it.config }?.let(::cells)?.takeIf { it.size == 5 } }.first().tap()
        // the colour picker asks for frame after frame while it is open, so it is waited for task by task (idle would not return)
        val red = (0 until 300).firstNotNullOfOrNull {
            // Up to 300 rounds of ten main-looper tasks each, 3,000 in all. firstNotNullOfOrNull
            // stops at the first round that finds a node described as Checked, and red stays null
            // if none does.
            repeat(10) { shadowOf(Looper.getMainLooper()).runOneTask() }
            nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("Checked") }
        }
        // red!! fails the test if no checked colour appeared.
        red!!.tap()
        // Save is sent as the UpdateProperties event.
        model.handleUiEvent(UnitEditUiEvent.UpdateProperties)
        // 307 is Van 03's id on the server.
        app.until("the server has the new name") { app.server.data().units().single { it.id() == 307L }.name().takeIf { it == "Van 03 north" } }
        val van = app.server.data().units().single { it.id() == 307L }
        // Waited for on its own, since the name being on the server does not show that the icon
        // is.
        app.until("the server has the red truck icon") { standInField<String>(van, "icon").takeIf { it == "truck_red.png" } }
        // isUnitPropertiesSaved is null until a result is known; the wait ends only on
        // SAVED_SUCCESSFULLY.
        app.until("the save is reported") { model.uiState.value.isUnitPropertiesSaved()?.takeIf { it == SavedState.SAVED_SUCCESSFULLY } }
    }
}
