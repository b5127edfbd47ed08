/*
 * Removes notification messages through the repository, choosing one of three scopes from the
 * values that params stores. params must be called before run, because run reads those fields.
 * Once the chosen repository call returns, the result is always right(true).
 */
package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.NotificationRepository
import kotlin.Pair
import javax.inject.Inject

class MarkNotificationsRemoved @Inject constructor(private val repository: NotificationRepository) : UseCase<Any>() {

    private var notificationsIds: List<Pair<Long, Long>>? = null
    private var markAll: Boolean = false
    private var notificationName: String? = null

    fun params(
        notificationsIds: List<Pair<Long, Long>>?,
        markAll: Boolean = false,
        notificationName: String? = null
    ): MarkNotificationsRemoved {
        this.notificationsIds = notificationsIds
        this.markAll = markAll
        this.notificationName = notificationName
        return this
    }

    override suspend fun run(): Either<Failure, Any> {
        // markAll takes priority over both other parameters. A null or empty name falls through to
        // the id list, so params(ids, notificationName = empty) removes by ids. If that list is
        // also null, run throws NullPointerException.
        if (markAll) {
            repository.markAllNotificationMessagesAsRemoved()
        } else if (!notificationName.isNullOrEmpty()) {
            repository.markNotificationAsRemovedByName(notificationName!!)
        } else {
            repository.markNotificationsAsRemoved(notificationsIds!!)
        }
        return right(true)
    }
}
