/*
 * Loads the next batch of messages for one notification, with the batch size given by loadCount.
 * The repository's list is returned in right as is.
 */
package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.NotificationMessage
import com.jalberix.wialon.domain.repository.NotificationRepository
import javax.inject.Inject

class GetNextNotificationMessages @Inject constructor(private val repository: NotificationRepository) : UseCase<List<NotificationMessage>>() {

    private var notificationName: String? = null
    /**
     * Both fields persist after params, so repeated runs ask for the same name and count until
     * params changes them.
     */
    private var loadCount: Int? = null

    /**
     * loadCount defaults to 100, so params("x") requests 100 messages and params("x", 20) requests
     * 20.
     */
    fun params(notificationName: String,
               loadCount: Int = 100): GetNextNotificationMessages {
        notificationName.let { this.notificationName = it }
        loadCount.let { this.loadCount = it }
        return this
    }

    /**
     * If params was not called first, this throws a NullPointerException.
     */
    override suspend fun run(): Either<Failure, List<NotificationMessage>> {
        return right(repository.getNextNotificationMessages(notificationName!!, loadCount!!))
    }
}
