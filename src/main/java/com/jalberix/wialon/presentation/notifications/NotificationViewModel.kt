/*
 * Holds one counter for the notifications screen. It starts at zero, keeps any value it is given,
 * and as a ViewModel it survives configuration changes.
 */
package com.jalberix.wialon.presentation.notifications

import androidx.lifecycle.ViewModel

/** Activity-scoped state of the notifications screen: the number of items selected for deletion. */
class NotificationViewModel : ViewModel() {

    private var selectedNotificationCount = 0

    fun getSelectedNotificationCount(): Int = selectedNotificationCount

    fun setSelectedNotificationCount(count: Int) {
        selectedNotificationCount = count
    }
}
