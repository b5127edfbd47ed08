/*
 * Sends one edited NotificationTemplate to the repository's updateNotification and returns
 * right(true) once that call completes.
 */
package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.NotificationTemplate
import com.jalberix.wialon.domain.repository.NotificationRepository
import javax.inject.Inject

class UpdateNotification @Inject constructor(private val repository: NotificationRepository) : UseCase<Any>() {

    private var notificationTemplate: NotificationTemplate? = null

    /**
     * Stores the template for the next run. run dereferences it with !!, so params must come
     * first, and a later params call replaces the stored template.
     */
    fun params(notificationTemplate: NotificationTemplate): UpdateNotification {
        this.notificationTemplate = notificationTemplate
        return this
    }

    override suspend fun run(): Either<Failure, Any> {
        repository.updateNotification(notificationTemplate!!)
        return right(true)
    }

}
