/*
 * CreateOrUpdateNotification is an object because it carries no data, and this one event covers
 * saving both a new notification and an edited one.
 */
package com.jalberix.wialon.presentation.notifications.flow.type

/**
 * The events every notification type screen shares; each type adds its own events by implementing
 * this interface (e.g. SpeedNotificationUiEvent).
 */
interface NotificationTypeUiEvent {
    data class EnterNotificationName(val notificationName: String) : NotificationTypeUiEvent
    data class ToggleEventRegistration(val eventRegistrationEnabled: Boolean) : NotificationTypeUiEvent
    object CreateOrUpdateNotification : NotificationTypeUiEvent
}
