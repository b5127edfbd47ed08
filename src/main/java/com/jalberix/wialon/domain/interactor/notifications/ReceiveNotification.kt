/*
 * Passes one received NotificationMessage to the repository's notificationReceived and reports
 * right(true). params must be called first, because run reads the stored message.
 */
package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.NotificationMessage
import com.jalberix.wialon.domain.repository.NotificationRepository
import javax.inject.Inject

class ReceiveNotification @Inject constructor(private val notificationsRepository: NotificationRepository) : UseCase<Any>() {

    private var message: NotificationMessage? = null

    fun params(message: NotificationMessage): ReceiveNotification {
        this.message = message
        return this
    }

    /**
     * This is the same repository call that UpdatePushMessage makes. A missing message throws
     * NullPointerException here instead of returning a Failure.
     */
    override suspend fun run(): Either<Failure, Any> {
        notificationsRepository.notificationReceived(message!!)
        return right(true)
    }
}
