/*
 * Callback for a successful password change. It hides the keyboard, pops the screen, and shows a
 * success-coloured snackbar.
 */
package com.jalberix.wialon.presentation.settings.passwordchange

import androidx.compose.ui.platform.ComposeView
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.support.common.showSnackbar
import com.jalberix.wialon.presentation.support.hideSoftKeyboard

internal class PasswordChangedAction(
    private val composeView: ComposeView,
    private val controller: PasswordChangeController,
) : () -> Unit {
    override fun invoke() {
        val context = composeView.context as MainActivity
        hideSoftKeyboard(context)
        controller.router.popCurrentController()
        showSnackbar(
            composeView,
            controller.activity?.getString(R.string.password_changed) ?: "",
            R.color.background_success,
        )
        // Runs last, after the pop and the snackbar, with no result handler.
        controller.logout.execute()
    }
}
