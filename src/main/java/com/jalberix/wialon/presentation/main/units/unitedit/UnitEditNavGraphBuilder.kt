/*
 * A function object, handed to the nav host, that registers the two Compose destinations of the
 * unit edit flow. Both destinations collect the same controller.viewModel state, so an icon picked
 * on "icon" is already in the state when "main" shows again.
 */
package com.jalberix.wialon.presentation.main.units.unitedit

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.jalberix.wialon.presentation.main.units.unitedit.icons.UnitIconScreen

/**
 * The screens of the unit edit flow: the name and icon ("main") and the icon library ("icon").
 * Leaving "main" reports how saving ended, or just closes when nothing was saved.
 */
internal class UnitEditNavGraphBuilder(
    private val controller: UnitEditController,
    private val view: ComposeView
) : (NavGraphBuilder) -> Unit {

    override fun invoke(builder: NavGraphBuilder) {
        builder.composable("main") {
            val uiState by controller.viewModel.uiState.collectAsState()
            // Keyed on Unit, so it runs once each time "main" enters composition, not on every
            // recomposition caused by a new uiState.
            LaunchedEffect(Unit) { controller.showPromoIfNeeded() }
            UnitEditScreen(
                uiState = uiState,
                handleUiEvent = controller.viewModel::handleUiEvent,
                navigateBack = { savedState ->
                    if (savedState != null) {
                        // A new listener is built on each back press and called at once with the
                        // save outcome.
                        UnitEditSavedStateListener(controller, view)(savedState)
                    } else {
                        controller.router.popCurrentController()
                    }
                },
                unit = controller.unit,
                onSelectIconClick = UnitEditIconNavigation(controller)
            )
        }
        builder.composable("icon") {
            val uiState by controller.viewModel.uiState.collectAsState()
            // Going back from here only navigates up inside the nav host to "main"; the controller
            // stays on the router.
            UnitIconScreen(
                uiState = uiState,
                handleUiEvent = controller.viewModel::handleUiEvent,
                navigateBack = { controller.navHostController.navigateUp() }
            )
        }
    }
}
