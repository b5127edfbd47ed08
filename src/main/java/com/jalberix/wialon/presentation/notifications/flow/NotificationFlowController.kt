/*
 * Hosts a Compose screen inside a Conductor controller, which also reports processing results to
 * other controllers. The constructor packs its two optional values into the args bundle, and the
 * getters read them back from that bundle. onCreateView always returns a ComposeView. It only sets
 * content when both values are present, and it hands this controller to Content. Content can then
 * call onNotificationProcessingStatus, which posts an OnNotificationProcessingStatus event through
 * the attached MainActivity's controllerEventManager.
 */
package com.jalberix.wialon.presentation.notifications.flow

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.presentation.ControllerEvent
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.compose.ui.WialonTheme
import com.jalberix.wialon.presentation.notifications.flow.type.NotificationProcessingStatus
import com.jalberix.wialon.presentation.notifications.templates.NotificationTemplateModel

class NotificationFlowController(
    notificationCreating: Boolean? = null,
    notificationTemplate: NotificationTemplateModel? = null
) : Controller(bundleOf(KEY_CREATING to notificationCreating, KEY_TEMPLATE to notificationTemplate)) {

    // Read from args, which Conductor restores when it rebuilds the controller after process death.
    internal val notificationCreating: Boolean? get() = args.get(KEY_CREATING) as Boolean?
    internal val notificationTemplate: NotificationTemplateModel? get() = args.getParcelable(KEY_TEMPLATE)

    /**
     * Get MainActivity, the one the controller is attached to now (it changes when the activity is
     * recreated).
     *
     * @throws IllegalStateException exception
     */
    private val context: MainActivity
        get() = activity as? MainActivity ?: throw IllegalStateException("Controller is not attached to activity")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = ComposeView(context)
        // If either arg is null, the returned ComposeView stays empty and shows nothing.
        if (notificationCreating != null && notificationTemplate != null) {
            // The composition is disposed when the view tree's lifecycle reaches destroyed.
            view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            view.setContent {
                WialonTheme {
                    // Passing this controller lets the composable read the args and report status
                    // back.
                    Content(flowController = this)
                }
            }
        }
        return view
    }

    internal fun onNotificationProcessingStatus(notificationProcessingStatus: NotificationProcessingStatus? = null) {
        // This throws IllegalStateException when the controller is detached, so it must only be
        // called while attached to a MainActivity.
        context.controllerEventManager.post(OnNotificationProcessingStatus(notificationProcessingStatus))
    }

    /**
     * The constructor writes and the getters read these same keys, so both sides must change
     * together.
     */
    private companion object {
        const val KEY_CREATING = "KEY_CREATING"
        const val KEY_TEMPLATE = "KEY_TEMPLATE"
    }

    /**
     * The status defaults to null, so the event can be posted without a status.
     */
    data class OnNotificationProcessingStatus(
        val notificationProcessingStatus: NotificationProcessingStatus? = null
    ) : ControllerEvent
}
