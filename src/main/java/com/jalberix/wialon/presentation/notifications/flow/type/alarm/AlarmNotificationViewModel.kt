/*
 * Gives the alarm notification screen its state holder. The injected use cases go straight to
 * NotificationTypeViewModel, where the rest of the behaviour lives. This class only supplies the
 * concrete state flow and the way to copy the shared fields into AlarmNotificationUiState. The
 * screen observes uiState, while writes go through _uiState.
 */
package com.jalberix.wialon.presentation.notifications.flow.type.alarm

import android.app.Application
import com.jalberix.wialon.domain.interactor.IsLocalVersionLowerThan2204
import com.jalberix.wialon.domain.interactor.notifications.CreateNotification
import com.jalberix.wialon.domain.interactor.notifications.GetNotificationsTemplates
import com.jalberix.wialon.domain.interactor.notifications.UpdateNotification
import com.jalberix.wialon.presentation.model.ItemModel
import com.jalberix.wialon.presentation.notifications.flow.type.NotificationProcessingStatus
import com.jalberix.wialon.presentation.notifications.flow.type.NotificationTypeViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The alarm (SOS) notification has no parameters of its own: only the shared name, units and event registration. */
class AlarmNotificationViewModel @Inject constructor(
    application: Application,
    getNotificationsTemplates: GetNotificationsTemplates,
    isLocalVersionLowerThan2204: IsLocalVersionLowerThan2204,
    createNotification: CreateNotification,
    updateNotification: UpdateNotification
) : NotificationTypeViewModel<AlarmNotificationUiState>(
    application,
    getNotificationsTemplates,
    isLocalVersionLowerThan2204,
    createNotification,
    updateNotification
) {

    /**
     * Starts from AlarmNotificationUiState's defaults, and overriding _uiState gives the base
     * class the same flow the screen reads.
     */
    override val _uiState = MutableStateFlow(AlarmNotificationUiState())
    val uiState: StateFlow<AlarmNotificationUiState> = _uiState.asStateFlow()

    override fun copyUiState(
        notificationCreating: Boolean,
        notificationName: String,
        notificationNameIncorrect: Boolean,
        units: List<ItemModel>,
        unitListIncorrect: Boolean,
        eventRegistrationAllowed: Boolean,
        eventRegistrationEnabled: Boolean,
        notificationProcessing: Boolean,
        notificationProcessingStatus: NotificationProcessingStatus?
    ) {
        // copy gets positional arguments, so they bind in the order of AlarmNotificationUiState's
        // primary constructor. Most of them are Booleans, so a change in that order would still
        // compile but put values in the wrong fields.
        _uiState.value = _uiState.value.copy(
            notificationCreating,
            notificationName,
            notificationNameIncorrect,
            units,
            unitListIncorrect,
            eventRegistrationAllowed,
            eventRegistrationEnabled,
            notificationProcessing,
            notificationProcessingStatus
        )
    }
}
