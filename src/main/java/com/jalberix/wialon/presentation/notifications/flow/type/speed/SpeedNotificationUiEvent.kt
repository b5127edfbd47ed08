/*
 * Adds four speed events: switching the limit type, and typing a single limit or a range's lower
 * and upper bounds.
 */
package com.jalberix.wialon.presentation.notifications.flow.type.speed

import com.jalberix.wialon.presentation.notifications.flow.type.NotificationTypeUiEvent

/** Events of the speed notification screen on top of the shared ones; limits are the typed text. */
sealed class SpeedNotificationUiEvent : NotificationTypeUiEvent {
    data class UpdateSpeedLimitType(val speedLimitType: SpeedNotificationUiState.SpeedLimitType) : SpeedNotificationUiEvent()
    data class UpdateSpeedLimit(val speedLimit: String) : SpeedNotificationUiEvent()
    /**
     * Lower and upper bounds are separate events, so each text field reports on its own.
     */
    data class UpdateLowerSpeedLimit(val lowerSpeedLimit: String) : SpeedNotificationUiEvent()
    data class UpdateUpperSpeedLimit(val upperSpeedLimit: String) : SpeedNotificationUiEvent()
}
