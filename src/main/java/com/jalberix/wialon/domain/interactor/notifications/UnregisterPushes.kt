/*
 * Disables push delivery for an app and device through the repository's disablePushes and returns
 * right(Unit). It takes the same three string parameters as RegisterPushes and UpdatePushes.
 */
package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.NotificationRepository
import javax.inject.Inject

class UnregisterPushes @Inject constructor(val notificationRepository: NotificationRepository) : UseCase<Any>() {

    private var currentAppId: String? = null
    private var currentAppName: String? = null
    private var currentDevice: String? = null

    /**
     * Each call overwrites all three fields, so a reused instance unregisters whichever values
     * were set last; run needs a prior call or its !! throws.
     */
    fun params(currentAppName: String, currentAppId: String, currentDevice: String): UnregisterPushes {
        this.currentAppName = currentAppName
        this.currentAppId = currentAppId
        this.currentDevice = currentDevice
        return this
    }

    override suspend fun run(): Either<Failure, Any> {
        notificationRepository.disablePushes(currentAppName!!, currentAppId!!, currentDevice!!)
        return right(Unit)
    }
}
