package com.jalberix.wialon.presentation.notifications.flow

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.presentation.ControllerEvent
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.compose.ui.WialonTheme
import com.jalberix.wialon.presentation.notifications.flow.type.NotificationProcessingStatus
import com.jalberix.wialon.presentation.notifications.templates.NotificationTemplateModel

class NotificationFlowController(
    internal val notificationCreating: Boolean? = null,
    internal val notificationTemplate: NotificationTemplateModel? = null
) : Controller() {

    /**
     * Get MainActivity.
     *
     * @throws IllegalStateException exception
     */
    private val context: MainActivity by lazy {
        // Throws if first read while the controller has no MainActivity. The lazy delegate caches
        // the first activity found and keeps it.
        activity as? MainActivity ?: throw IllegalStateException("Controller is not attached to activity")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = ComposeView(context)
        // Compose content is set only when both constructor arguments are non-null. Otherwise an
        // empty ComposeView is returned and nothing is drawn.
        if (notificationCreating != null && notificationTemplate != null) {
            // Disposes the composition when the view tree's lifecycle is destroyed, so it is not
            // kept past the view it belongs to.
            view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            view.setContent {
                WialonTheme {
                    Content(flowController = this)
                }
            }
        }
        return view
    }

    /**
     * The event goes through the activity's controllerEventManager, so this must be called while
     * attached. A null status is posted as it is.
     */
    internal fun onNotificationProcessingStatus(notificationProcessingStatus: NotificationProcessingStatus? = null) {
        context.controllerEventManager.post(OnNotificationProcessingStatus(notificationProcessingStatus))
    }

    data class OnNotificationProcessingStatus(
        val notificationProcessingStatus: NotificationProcessingStatus? = null
    ) : ControllerEvent
}
