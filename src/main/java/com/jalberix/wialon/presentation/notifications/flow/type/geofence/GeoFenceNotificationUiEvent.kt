package com.jalberix.wialon.presentation.notifications.flow.type.geofence

import com.jalberix.wialon.presentation.notifications.flow.type.NotificationTypeUiEvent

/** Events of the geofence notification screen on top of the shared ones. */
sealed class GeoFenceNotificationUiEvent : NotificationTypeUiEvent {
    /** true: trigger inside the geofences, false: outside. */
    data class UpdateTrigger(val triggerInsideGeoFences: Boolean) : GeoFenceNotificationUiEvent()
}
