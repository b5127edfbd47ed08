/*
 * Holds the immutable state of a geofence notification form, adding the chosen geofences, a
 * geofence-list error flag and an inside-trigger flag to the shared NotificationTypeUiState
 * fields.
 */
package com.jalberix.wialon.presentation.notifications.flow.type.geofence

import com.jalberix.wialon.presentation.model.ItemModel
import com.jalberix.wialon.presentation.notifications.flow.type.NotificationProcessingStatus
import com.jalberix.wialon.presentation.notifications.flow.type.NotificationTypeUiState

/**
 * Defaults give an empty form: blank name, empty unit and geofence lists, every error flag false
 * and no processing status. Every property is a val, so a changed state needs a copy.
 */
data class GeoFenceNotificationUiState(
    override val notificationCreating: Boolean = true,
    override val notificationName: String = "",
    override val notificationNameIncorrect: Boolean = false,
    override val units: List<ItemModel> = emptyList(),
    override val unitListIncorrect: Boolean = false,
    override val eventRegistrationAllowed: Boolean = true,
    override val eventRegistrationEnabled: Boolean = false,
    override val notificationProcessing: Boolean = false,
    override val notificationProcessingStatus: NotificationProcessingStatus? = null,
    val selectedGeoFences: List<GeoFenceControlParameters.GeoFence> = emptyList(),
    val geoFenceListIncorrect: Boolean = false,
    val triggerInsideGeoFences: Boolean = true,
) : NotificationTypeUiState
