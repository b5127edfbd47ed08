/*
 * Fetches new messages for one notification, whose name comes from params, and wraps the
 * repository's list in right without filtering it.
 */
package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.NotificationMessage
import com.jalberix.wialon.domain.repository.NotificationRepository
import javax.inject.Inject

class GetNewNotificationMessages @Inject constructor(private val repository: NotificationRepository) : UseCase<List<NotificationMessage>>() {

    /**
     * Kept between runs, so a later run without a new params call reuses the last name.
     */
    private var notificationName: String? = null

    fun params(notificationName: String): GetNewNotificationMessages {
        // let only assigns here; the argument is non-null, so the field is non-null after any
        // params call.
        notificationName.let { this.notificationName = it }
        return this
    }

    /**
     * If params was not called first, this throws a NullPointerException.
     */
    override suspend fun run(): Either<Failure, List<NotificationMessage>> {
        return right(repository.getNewNotificationMessages(notificationName!!))
    }
}
