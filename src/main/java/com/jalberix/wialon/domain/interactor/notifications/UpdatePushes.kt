/*
 * Updates the push registration for an app and device through the repository's updatePushes, using
 * stored name, id and device strings, and returns right(Unit).
 */
package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.NotificationRepository
import javax.inject.Inject

class UpdatePushes @Inject constructor(private val notificationRepository: NotificationRepository) : UseCase<Any>() {

    private var currentAppId: String? = null
    private var currentAppName: String? = null
    private var currentDevice: String? = null

    fun params(currentAppName: String, currentAppId: String, currentDevice: String): UpdatePushes {
        this.currentAppName = currentAppName
        this.currentAppId = currentAppId
        this.currentDevice = currentDevice
        return this
    }

    /**
     * Values come only from the last params call. With no prior call, the first !! throws
     * NullPointerException and updatePushes is never invoked.
     */
    override suspend fun run(): Either<Failure, Any> {
        notificationRepository.updatePushes(currentAppName!!, currentAppId!!, currentDevice!!)
        return right(Unit)
    }
}
