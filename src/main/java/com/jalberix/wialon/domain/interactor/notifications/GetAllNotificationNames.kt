/*
 * Takes no params and wraps in right the list that getCurrentNotificationsName returns. run has no
 * left branch of its own.
 */
package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.NotificationRepository
import javax.inject.Inject

class GetAllNotificationNames @Inject internal constructor(
    private val repository: NotificationRepository
) : UseCase<List<String>>() {

    /**
     * The names of the notifications that have messages.
     */
    override suspend fun run(): Either<Failure, List<String>> {
        // Exceptions from the repository are not caught in run and propagate to the caller.
        return right(repository.getCurrentNotificationsName())
    }
}
