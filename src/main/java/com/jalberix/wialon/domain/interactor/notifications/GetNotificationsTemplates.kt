/*
 * Returns all notification templates ordered by their names through NaturalOrderComparator.
 */
package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.NaturalOrderComparator
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.NotificationTemplate
import com.jalberix.wialon.domain.repository.NotificationRepository
import javax.inject.Inject

class GetNotificationsTemplates @Inject internal constructor(
    private val notificationRepository: NotificationRepository
) : UseCase<List<NotificationTemplate>>() {

    override suspend fun run(): Either<Failure, List<NotificationTemplate>> {
        val notificationTemplates = notificationRepository.getNotificationTemplates()
        // sortedWith builds a new sorted list. A new NaturalOrderComparator is created for each
        // comparison, and a template with a null name makes !! throw during the sort.
        return right(notificationTemplates.sortedWith(Comparator { template1, template2 -> NaturalOrderComparator().compare(template1.name!!, template2.name!!) }))
    }
}
