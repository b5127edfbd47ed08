/*
 * Holds the form state for a speed notification: the common notification fields required by
 * NotificationTypeUiState, plus speed-limit inputs. Each limit value has its own validity flag.
 * Being a data class, a changed state comes from copy.
 */
package com.jalberix.wialon.presentation.notifications.flow.type.speed

import com.jalberix.wialon.presentation.model.ItemModel
import com.jalberix.wialon.presentation.notifications.flow.type.NotificationProcessingStatus
import com.jalberix.wialon.presentation.notifications.flow.type.NotificationTypeUiState

/**
 * Limits are kept as raw strings defaulting to "0", so typed text survives before parsing. Their
 * validity flags start true.
 */
data class SpeedNotificationUiState(
    override val notificationCreating: Boolean = true,
    override val notificationName: String = "",
    override val notificationNameIncorrect: Boolean = false,
    override val units: List<ItemModel> = listOf(),
    override val unitListIncorrect: Boolean = false,
    override val eventRegistrationAllowed: Boolean = true,
    override val eventRegistrationEnabled: Boolean = false,
    override val notificationProcessing: Boolean = false,
    override val notificationProcessingStatus: NotificationProcessingStatus? = null,

    val speedLimitType: SpeedLimitType = SpeedLimitType.ROAD,
    val speedLimit: String = "0",
    val isSpeedLimitCorrect: Boolean = true,
    val lowerSpeedLimit: String = "0",
    val isLowerSpeedLimitCorrect: Boolean = true,
    val upperSpeedLimit: String = "0",
    val isUpperSpeedLimitCorrect: Boolean = true,
    val measure: Int = 1
) : NotificationTypeUiState {
    /**
     * speedLimitType defaults to ROAD.
     */
    enum class SpeedLimitType {
        ROAD, FIXED
    }
}
