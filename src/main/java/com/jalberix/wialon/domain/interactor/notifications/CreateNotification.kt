/*
 * Creates a notification from the template given to params, then posts an analytics event and
 * returns right(true). The repository call comes first, so if createNotification throws, no event
 * is posted.
 */
package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.entities.NotificationTemplate
import com.jalberix.wialon.domain.repository.AnalyticsRepository
import com.jalberix.wialon.domain.repository.NotificationRepository
import javax.inject.Inject

class CreateNotification @Inject internal constructor(
    private val repository: NotificationRepository,
    private val analyticsRepository: AnalyticsRepository
) : UseCase<Boolean>() {

    /**
     * Null until params is called; run dereferences it with !!.
     */
    private var notificationTemplate: NotificationTemplate? = null

    fun params(notificationTemplate: NotificationTemplate): CreateNotification {
        this.notificationTemplate = notificationTemplate
        return this
    }

    override suspend fun run(): Either<Failure, Boolean> {
        repository.createNotification(notificationTemplate!!)
        // The event value is the template's controlType.type, or null when controlType is null.
        analyticsRepository.postEvent(AnalyticsEvent("notification_create", "notification_type", notificationTemplate!!.controlType?.type))
        return right(true)
    }
}
