/*
 * Hands a NotificationMessage to the repository's notificationReceived, the same call
 * ReceiveNotification makes, and returns right(true).
 */
package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.NotificationMessage
import com.jalberix.wialon.domain.repository.NotificationRepository
import javax.inject.Inject

class UpdatePushMessage @Inject constructor(private val repository: NotificationRepository) : UseCase<Any>() {

    private var message: NotificationMessage? = null

    /**
     * The message is kept in a field between params and run, so one instance only carries the most
     * recently set message.
     */
    fun params(message: NotificationMessage): UpdatePushMessage {
        this.message = message
        return this
    }

    override suspend fun run(): Either<Failure, Any> {
        repository.notificationReceived(message!!)
        return right(true)
    }
}
