/*
 * Switches a notification template on or off through the repository. It returns a Triple of the
 * requested flag, the template id and its resourceId.
 */
package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.NotificationTemplate
import com.jalberix.wialon.domain.repository.NotificationRepository
import javax.inject.Inject

class EnableNotification @Inject internal constructor(
    private val repository: NotificationRepository
) : UseCase<Triple<Boolean, Long, Long>>() {

    /**
     * Both fields stay null until params; run dereferences them with !! and throws
     * NullPointerException without it.
     */
    private var isEnable: Boolean? = null
    private var notificationTemplate: NotificationTemplate? = null

    fun params(
        notificationTemplate: NotificationTemplate,
        isEnable: Boolean
    ): EnableNotification {
        this.isEnable = isEnable
        this.notificationTemplate = notificationTemplate
        return this
    }

    override suspend fun run(): Either<Failure, Triple<Boolean, Long, Long>> {
        repository.enableNotification(notificationTemplate!!, isEnable!!)
        // The flag is echoed from params, not read back; params(template with id 7 and resourceId
        // 3, false) yields Triple(false, 7, 3).
        return right(Triple(isEnable!!, notificationTemplate!!.id, notificationTemplate!!.resourceId))
    }
}
