/*
 * Callback for a failed password change. It hides the soft keyboard, pops the screen, and shows a
 * snackbar in the critical colour.
 */
package com.jalberix.wialon.presentation.settings.passwordchange

import androidx.compose.ui.platform.ComposeView
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.support.common.showSnackbar
import com.jalberix.wialon.presentation.support.hideSoftKeyboard

internal class PasswordChangeFailedAction(
    private val composeView: ComposeView,
    private val controller: PasswordChangeController,
) : () -> Unit {
    override fun invoke() {
        val context = composeView.context as MainActivity
        hideSoftKeyboard(context)
        controller.router.popCurrentController()
        // The message is read through `controller.activity` after the pop. If that is null, the
        // snackbar shows an empty string.
        showSnackbar(
            composeView,
            controller.activity?.getString(R.string.failed_to_change_password) ?: "",
            R.color.background_critical,
        )
    }
}
