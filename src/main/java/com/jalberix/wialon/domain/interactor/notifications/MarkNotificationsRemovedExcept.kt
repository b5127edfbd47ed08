/*
 * Removes notification messages except those whose id pairs are passed in, optionally limited to
 * one notification name. params stores the arguments and must be called before run, which returns
 * right(true) after the repository call.
 */
package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.NotificationRepository
import kotlin.Pair
import javax.inject.Inject

class MarkNotificationsRemovedExcept @Inject constructor(private val repository: NotificationRepository) : UseCase<Any>() {

    private var notificationsIds: List<Pair<Long, Long>>? = null
    private var notificationName: String? = null

    fun params(
        notificationsIds: List<Pair<Long, Long>>?,
        notificationName: String? = null
    ): MarkNotificationsRemovedExcept {
        this.notificationsIds = notificationsIds
        this.notificationName = notificationName
        return this
    }

    override suspend fun run(): Either<Failure, Any> {
        // A null or empty name selects the unnamed variant. Both branches dereference
        // notificationsIds, so a null list throws NullPointerException either way.
        if (!notificationName.isNullOrEmpty()) {
            repository.markNotificationAsRemovedByNameExcept(notificationName!!, notificationsIds!!)
        } else {
            repository.markNotificationAsRemovedExcept(notificationsIds!!)
        }
        return right(true)
    }

}
