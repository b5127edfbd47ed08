/*
 * Holds the screen state for a parameter-in-message notification: the shared
 * NotificationTypeUiState fields plus the selected parameter, the trigger-range choice and both
 * limits. The limits are kept as raw text, each with its own correctness flag, whereas
 * ParamInMessageControlParameters carries them as Doubles.
 */
package com.jalberix.wialon.presentation.notifications.flow.type.paraminmessage

import com.jalberix.wialon.presentation.model.ItemModel
import com.jalberix.wialon.presentation.notifications.flow.type.NotificationProcessingStatus
import com.jalberix.wialon.presentation.notifications.flow.type.NotificationTypeUiState

/**
 * Defaults describe a new notification: creating mode, empty name and parameter, triggering in
 * range, and limits of -1.0 and 1.0 flagged correct.
 */
data class ParamInMessageNotificationUiState(
    override val notificationCreating: Boolean = true,
    override val notificationName: String = "",
    override val notificationNameIncorrect: Boolean = false,
    override val units: List<ItemModel> = listOf(),
    override val unitListIncorrect: Boolean = false,
    override val eventRegistrationAllowed: Boolean = true,
    override val eventRegistrationEnabled: Boolean = false,
    override val notificationProcessing: Boolean = false,
    override val notificationProcessingStatus: NotificationProcessingStatus? = null,
    val selectedParameter: String = "",
    val triggerInRange: Boolean = true,
    val selectedParameterIncorrect: Boolean = false,
    val lowLimit: String = "-1.0",
    val isLowLimitCorrect: Boolean = true,
    val highLimit: String = "1.0",
    val isHighLimitCorrect: Boolean = true
) : NotificationTypeUiState
