/*
 * Deletes the templates handed to params and always returns right(true). params copies the list
 * into this instance's own list, clearing it first, so repeated params calls replace the set
 * rather than accumulate.
 */
package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.NotificationTemplate
import com.jalberix.wialon.domain.repository.NotificationRepository
import javax.inject.Inject

class DeleteNotificationTemplates @Inject internal constructor(
    private val repository: NotificationRepository
) : UseCase<Boolean>() {

    private val templates: MutableList<NotificationTemplate> = mutableListOf()

    fun params(templates: List<NotificationTemplate>): DeleteNotificationTemplates {
        this.templates.clear()
        this.templates.addAll(templates)
        return this
    }

    override suspend fun run(): Either<Failure, Boolean> {
        // An empty list makes no repository call but still reports success.
        if (templates.isNotEmpty()) {
            // One template uses the single delete, for example [a] gives deleteNotification(a);
            // two or more, such as [a, b], go to deleteNotifications in one call.
            if (templates.size == 1) {
                repository.deleteNotification(templates.first())
            } else {
                repository.deleteNotifications(templates)
            }
        }

        return right(true)
    }
}
