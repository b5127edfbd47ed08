/*
 * Reports whether the notifications tab can be shown: true only when the menu item with id 3
 * exists and is both visible and available, and false when it is missing.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class NotificationsTabEnabled @Inject constructor(
    private val sessionRepository: SessionRepository
) {

    fun notificationsTabEnabled(): Boolean {
        return sessionRepository
            .getNavigationMenuItems()
            // 3 is the id of the notifications menu item
            .find { it.id == 3 }
            .let {
                !(it == null || !it.isVisible || !it.isAvailable)
            }
    }
}
