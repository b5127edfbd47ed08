/*
 * Marks notification messages as read. When no name is set it marks all messages; otherwise only
 * those of the named notification. It always returns right(Unit).
 */
package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.NotificationRepository
import javax.inject.Inject

class MarkAllNotificationMessagesAsRead @Inject constructor(
    private val repository: NotificationRepository
) : UseCase<Any>() {

    /**
     * Persists across runs; once set to a non-empty name, later runs without params keep marking
     * only that notification.
     */
    private var notificationName: String? = null

    fun params(notificationName: String): MarkAllNotificationMessagesAsRead {
        notificationName.let { this.notificationName = it }
        return this
    }

    override suspend fun run(): Either<Failure, Any> {
        // Both null and empty count as unset: params("") marks everything, while params("Speed")
        // marks only that notification.
        if (notificationName.isNullOrEmpty()) {
            repository.markAllNotificationMessagesAsRead()
        } else {
            // The !! cannot throw here, since the check above ruled out null.
            repository.markSelectedNotificationMessagesAsRead(notificationName!!)
        }

        return right(Unit)
    }
}
