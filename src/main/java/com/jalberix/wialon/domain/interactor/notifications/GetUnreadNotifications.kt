/*
 * Fetches unread notification messages and passes loadCount straight to the repository. The result
 * comes back wrapped in right.
 */
package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.NotificationMessage
import com.jalberix.wialon.domain.repository.NotificationRepository
import javax.inject.Inject

class GetUnreadNotifications @Inject constructor(private val repository: NotificationRepository) : UseCase<List<NotificationMessage>>() {

    /**
     * Unlike the other fields here, this one is passed on without !!, so run does not throw when
     * params was skipped.
     */
    private var loadCount: Int? = null

    fun params(loadCount: Int): GetUnreadNotifications {
        loadCount.let { this.loadCount = it }
        return this
    }

    /**
     * If params was never called, loadCount is still null and null is passed to the repository.
     */
    override suspend fun run(): Either<Failure, List<NotificationMessage>> {
        return right(repository.getUnreadNotifications(loadCount))
    }
}
