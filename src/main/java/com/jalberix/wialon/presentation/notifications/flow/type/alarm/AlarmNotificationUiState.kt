/*
 * Holds the alarm notification form's state as an immutable data class. Its defaults describe a
 * new, empty creation form: a blank name, no units, no error flags, event registration allowed but
 * off, and nothing processing.
 */
package com.jalberix.wialon.presentation.notifications.flow.type.alarm

import com.jalberix.wialon.presentation.model.ItemModel
import com.jalberix.wialon.presentation.notifications.flow.type.NotificationProcessingStatus
import com.jalberix.wialon.presentation.notifications.flow.type.NotificationTypeUiState

/**
 * Every field overrides NotificationTypeUiState, so shared flow code can read this state without
 * knowing the alarm type.
 */
data class AlarmNotificationUiState(
    override val notificationCreating: Boolean = true,
    override val notificationName: String = "",
    override val notificationNameIncorrect: Boolean = false,
    override val units: List<ItemModel> = emptyList(),
    override val unitListIncorrect: Boolean = false,
    override val eventRegistrationAllowed: Boolean = true,
    override val eventRegistrationEnabled: Boolean = false,
    override val notificationProcessing: Boolean = false,
    override val notificationProcessingStatus: NotificationProcessingStatus? = null,
) : NotificationTypeUiState
