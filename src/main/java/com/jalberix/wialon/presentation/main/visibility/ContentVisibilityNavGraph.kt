/*
 * Returns the builder lambda for the content visibility nav host. Both destinations collect the
 * same controller.viewModel state, so a mode picked on "monitoring_mode" already shows when "main"
 * returns.
 */
package com.jalberix.wialon.presentation.main.visibility

import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.jalberix.wialon.presentation.support.hideSoftKeyboard

/**
 * The screens of the visible units/groups flow: the list ("main") and the choice of the list mode
 * ("monitoring_mode"). Leaving the list closes the controller.
 */
internal fun mainNavGraph(controller: ContentVisibilityController): NavGraphBuilder.() -> Unit = {
    composable("main") {
        val uiState by controller.viewModel.uiState.collectAsState()
        // Going back from "main" removes the whole controller from the router, while
        // onHideKeyBoard closes the soft keyboard through the controller's context.
        ContentVisibilityScreen(
            uiState = uiState,
            handleUiEvent = controller.viewModel::handleUiEvent,
            navigateBack = { controller.router.popController(controller) },
            onSelectModeClick = MonitoringModeNavigation(controller),
            onHideKeyBoard = { hideSoftKeyboard(controller.context) }
        )
    }
    composable("monitoring_mode") {
        val uiState by controller.viewModel.uiState.collectAsState()
        // Going back from here pops only the nav back stack, which returns to "main".
        VisibilityModeScreen(
            uiState = uiState,
            handleUiEvent = controller.viewModel::handleUiEvent,
            navigateBack = { controller.navHostController.popBackStack() }
        )
    }
}
