/*
 * Callback for a new password equal to the current one. It hides the keyboard and shows a
 * critical-coloured snackbar. Unlike the other two actions, it does not pop the screen.
 */
package com.jalberix.wialon.presentation.settings.passwordchange

import androidx.compose.ui.platform.ComposeView
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.support.common.showSnackbar
import com.jalberix.wialon.presentation.support.hideSoftKeyboard

internal class PasswordChangeSameAsCurrentAction(
    private val composeView: ComposeView,
    private val controller: PasswordChangeController,
) : () -> Unit {
    override fun invoke() {
        // The cast needs the `ComposeView` context to be the `MainActivity` itself; any other
        // context throws `ClassCastException`.
        val context = composeView.context as MainActivity
        hideSoftKeyboard(context)
        showSnackbar(
            composeView,
            controller.activity?.getString(
                R.string.new_password_can_not_be_same_as_current_one
            ) ?: "",
            R.color.background_critical,
        )
    }
}
