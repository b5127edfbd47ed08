package com.jalberix.wialon.presentation.main.units.unitedit

import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.main.pickFromMenu
import com.jalberix.wialon.presentation.main.runApp
import com.jalberix.wialon.presentation.main.signInToUnits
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
import org.robolectric.annotation.Config

/**
 * J10: the unit's name edited from its menu. The screen is Compose (no test toolkit for it here), so
 * the user's input goes to the screen's view model as the screen hands it over.
 */
@Config(shadows = [SystemAccountManager::class], qualifiers = "w400dp-h2600dp")
@RunWith(RobolectricTestRunner::class)
class UnitEditJobTest {

    @Test
    fun j10NameIsCheckedThenSavedOnTheServer() = runApp { app ->
        app.signInToUnits()
        app.pickFromMenu(app.unitRow("Van 03"), R.id.itemEditUnit)
        val screen = app.waitFor<UnitEditController>()
        val model = screen.viewModel
        assertEquals("Van 03", model.uiState.value.unitName)
        assertTrue(model.uiState.value.canChangeName)

        // the name rules: at least 4 characters, at most 50, none of the forbidden ones; the same name is no change
        fun check(name: String) = model.handleUiEvent(UnitEditUiEvent.EnterUnitName(name)).let { model.uiState.value }
        assertEquals(SHORT, check("Van").unitNameValidationState)
        assertEquals(INCORRECT, check("Van \"3\"").unitNameValidationState)
        assertEquals(INCORRECT, check("V".repeat(51)).unitNameValidationState)
        assertFalse(check("Van 03").isUnitNameChanged())
        assertEquals(VALID, check("Van 03 north").unitNameValidationState)
        assertTrue(model.uiState.value.isUnitNameChanged())

        model.handleUiEvent(UnitEditUiEvent.UpdateProperties)
        app.until("the server has the new name") { app.server.data().units().single { it.id() == 307L }.name().takeIf { it == "Van 03 north" } }
        app.until("the save is reported") { model.uiState.value.isUnitPropertiesSaved()?.takeIf { it == SavedState.SAVED_SUCCESSFULLY } }
    }
}
