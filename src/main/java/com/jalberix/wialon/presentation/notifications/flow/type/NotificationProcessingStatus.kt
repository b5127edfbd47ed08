/*
 * Gives the flow's result just two values, with nothing in between.
 */
package com.jalberix.wialon.presentation.notifications.flow.type

/** Outcome of creating or updating a notification, handed back to the screen that opened the flow. */
enum class NotificationProcessingStatus {
    SUCCESS,
    FAILURE
}
