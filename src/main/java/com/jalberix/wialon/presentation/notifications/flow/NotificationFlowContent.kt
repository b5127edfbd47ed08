/*
 * Composes the notification flow's navigation graph from the controller's fields and wires its
 * callbacks to the controller's router and activity. The keyboard is only hidden when the
 * controller has an activity.
 */
package com.jalberix.wialon.presentation.notifications.flow

import androidx.compose.runtime.Composable
import com.jalberix.wialon.presentation.support.hideSoftKeyboard

/**
 * The flow's screens for the controller's template. Leaving the flow pops the controller; a result
 * (created or updated, or failed) is handed to the screen that opened the flow and closes it.
 */
@Composable
internal fun Content(flowController: NotificationFlowController) {
    // If either the creating flag or the template is missing, the composable returns early and no
    // screen is drawn.
    val notificationCreating = flowController.notificationCreating ?: return
    val notificationTemplate = flowController.notificationTemplate ?: return
    // Every status, success or failure, is reported before the controller is popped, so the opener
    // receives it and the flow closes either way.
    NotificationFlowNavigationGraph(
        notificationCreating = notificationCreating,
        notificationTemplate = notificationTemplate,
        onNavigateBack = { flowController.router.popController(flowController) },
        onHideKeyBoard = { flowController.activity?.let { hideSoftKeyboard(it) } },
        onNotificationProcessingStatus = { status ->
            flowController.onNotificationProcessingStatus(status)
            flowController.router.popController(flowController)
        }
    )
}
