/*
 * Handles a save result: success shows a message and an error shows an error through MainActivity,
 * then the keyboard is hidden and this controller is popped. Any other SavedState value shows
 * nothing but still closes the screen.
 */
package com.jalberix.wialon.presentation.main.units.unitedit

import androidx.compose.ui.platform.ComposeView
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.support.hideSoftKeyboard

internal class UnitEditSavedStateListener(
    private val controller: UnitEditController,
    private val view: ComposeView
) : (SavedState) -> Unit {

    override fun invoke(savedState: SavedState) {
        // The controller must be attached to a MainActivity here, or the cast throws.
        val activity = controller.activity as MainActivity
        if (savedState == SavedState.SAVED_SUCCESSFULLY) {
            activity.showMessage(view.resources?.getString(R.string.successfully_updated) ?: "")
        }
        if (savedState == SavedState.ERROR) {
            activity.showError(
                view.resources?.getString(R.string.description_update_error).orEmpty()
            )
        }
        hideSoftKeyboard(activity)
        controller.router.popCurrentController()
    }
}
