/*
 * Maps each notification action to its JSON type string.
 */
package com.jalberix.wialon.data.repository.notification

enum class NotificationAction(val value: String) {
    SEND_MOBILE_NOTIFICATION(value = "mobile_apps"),
    REGISTER_EVENT_FOR_UNIT(value = "event")
}
