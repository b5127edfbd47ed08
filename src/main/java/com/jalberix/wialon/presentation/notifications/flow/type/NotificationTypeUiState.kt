/*
 * Lets common code read the shared fields of any notification type. Each *Incorrect flag sits
 * beside the value it judges, and notificationProcessingStatus is nullable, so a state can carry
 * no outcome.
 */
package com.jalberix.wialon.presentation.notifications.flow.type

import com.jalberix.wialon.presentation.model.ItemModel

/** The fields every notification type screen shares (name, units, event registration, processing). */
interface NotificationTypeUiState {
    val notificationCreating: Boolean
    val notificationName: String
    val notificationNameIncorrect: Boolean
    val units: List<ItemModel>
    val unitListIncorrect: Boolean
    val eventRegistrationAllowed: Boolean
    val eventRegistrationEnabled: Boolean
    val notificationProcessing: Boolean
    val notificationProcessingStatus: NotificationProcessingStatus?
}
