/*
 * Conductor controller that hosts the password-change screen as Compose content. When its view is
 * created, it injects itself from the host `MainActivity` component and resets the view model's UI
 * state. It then returns a `ComposeView` whose composition is disposed when the view-tree
 * lifecycle is destroyed. It hands itself and that `ComposeView` to `PasswordChangeContent`. The
 * action classes in this package take the same pair to pop the screen, show snackbars and run
 * `logout`.
 */
package com.jalberix.wialon.presentation.settings.passwordchange

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.di.component.ActivityComponent
import com.jalberix.wialon.domain.interactor.auth.ChangeToken
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.compose.ui.WialonTheme
import javax.inject.Inject

class PasswordChangeController : Controller(){

    /**
     * `PasswordChangedAction` executes this after a successful change. Like `viewModel`, it is
     * usable only after `inject` has run in `onCreateView`.
     */
    @Inject lateinit var logout: ChangeToken
    @Inject lateinit var viewModel: PasswordChangeViewModel

    /**
     * The activity the controller is attached to now; touching it before the controller is
     * attached throws IllegalStateException.
     */
    private val context: Activity
        get() = activity ?: throw IllegalStateException("Controller is not attached to activity")

    /**
     * Throws `IllegalStateException` while the controller is detached, and `ClassCastException` if
     * the host activity is not `MainActivity`.
     */
    val component: ActivityComponent
        get() = (context as MainActivity).component

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?,
    ): View {
        // Must come before `clearUiState`, because `viewModel` is `lateinit` and throws until
        // injection sets it.
        component.inject(this)
        viewModel.clearUiState()
        return ComposeView(context).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                WialonTheme {
                    PasswordChangeContent(
                        controller = this@PasswordChangeController,
                        composeView = this,
                    )
                }
            }
        }
    }

    companion object {
        const val TAG = "PasswordChangeController"
    }
}
