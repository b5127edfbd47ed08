/*
 * Each command is a stateless singleton object carrying no data, so a handler matches it with when
 * and is, or with plain equality.
 */
package com.jalberix.wialon.presentation.notifications.viewevents

/** Sent by NotificationController to the child on top of its tab router. */
sealed class NotificationControllerViewEvent : ViewEvent {
    object UpdateRecyclerView : NotificationControllerViewEvent()
    object EnableDeletionMode : NotificationControllerViewEvent()
    object DisableDeletionMode : NotificationControllerViewEvent()
    object SelectAll : NotificationControllerViewEvent()
    object UnselectAll : NotificationControllerViewEvent()
    object DeleteSelected : NotificationControllerViewEvent()
}
