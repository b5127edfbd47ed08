/*
 * The tab children report the selected count, the state of the select-for-deletion and delete
 * buttons, and the end of deletion mode. Only the count carries data, as a data class; the other
 * events are singletons.
 */
package com.jalberix.wialon.presentation.notifications.viewevents

/** Sent by a tab child (history, templates) back to NotificationController. */
sealed class NotificationTabControllerViewEvent : ViewEvent {
    data class UpdateSelectedCountView(val count: Int) : NotificationTabControllerViewEvent()
    object EnableSelectForDeletionButton : NotificationTabControllerViewEvent()
    object DisableSelectForDeletionButton : NotificationTabControllerViewEvent()
    object EnableDeleteSelectedButton : NotificationTabControllerViewEvent()
    object DisableDeleteSelectedButton : NotificationTabControllerViewEvent()
    object DisableDeletionMode : NotificationTabControllerViewEvent()
}
