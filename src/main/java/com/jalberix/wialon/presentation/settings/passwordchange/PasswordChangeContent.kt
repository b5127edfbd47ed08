/*
 * Collects the view model's UI state and passes it to the password change screen, together with
 * callbacks built from the controller. The three result actions are remembered per controller and
 * view, so recomposition reuses them instead of building new ones.
 */
package com.jalberix.wialon.presentation.settings.passwordchange

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import com.jalberix.wialon.presentation.support.hideSoftKeyboard

/** The password-change screen wired to its controller: its view model, and the success/failure actions. */
@Composable
fun PasswordChangeContent(controller: PasswordChangeController, composeView: ComposeView) {
    val viewModel = controller.viewModel
    // Each new state emitted by the view model recomposes the screen.
    val uiState by viewModel.uiState.collectAsState()
    val onSuccess = remember(controller, composeView) { PasswordChangedAction(composeView, controller) }
    val onFailure = remember(controller, composeView) { PasswordChangeFailedAction(composeView, controller) }
    val onSameAsCurrent = remember(controller, composeView) { PasswordChangeSameAsCurrentAction(composeView, controller) }
    PasswordChangeScreen(
        uiState = uiState,
        handleUiEvent = { viewModel.handleUiEvent(it) },
        onHideKeyBoard = { controller.activity?.let { hideSoftKeyboard(it) } },
        onNavigateBack = { controller.router.popController(controller) },
        onCurrentEndNewPasswordAreMatched = onSameAsCurrent,
        onSuccess = onSuccess,
        onFailure = onFailure
    )
}
