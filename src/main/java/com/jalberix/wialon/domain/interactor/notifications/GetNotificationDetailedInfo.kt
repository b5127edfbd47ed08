/*
 * Looks up a template's detailed info by id and maps a missing result to a failure. Only the id of
 * the template passed to params is used.
 */
package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.left
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.NotificationTemplate
import com.jalberix.wialon.domain.repository.NotificationRepository
import javax.inject.Inject

class GetNotificationDetailedInfo @Inject internal constructor(
    private val repository: NotificationRepository
) : UseCase<NotificationTemplate>() {

    /**
     * Null until params; run throws NullPointerException on !! if params was skipped.
     */
    private var notificationTemplate: NotificationTemplate? = null

    fun params(notificationTemplate: NotificationTemplate): GetNotificationDetailedInfo {
        this.notificationTemplate = notificationTemplate
        return this
    }

    override suspend fun run(): Either<Failure, NotificationTemplate> {
        val notificationDetailedInfo = repository.getNotificationDetailedInfo(notificationTemplate!!.id)

        // A null from the repository becomes left(UnknownFailure); any non-null template is
        // returned in right.
        if (notificationDetailedInfo != null) {
            return right(notificationDetailedInfo)
        } else
            return left(Failure.UnknownFailure)
    }
}
