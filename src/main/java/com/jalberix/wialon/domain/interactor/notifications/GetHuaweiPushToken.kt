/*
 * params accepts an app name, app id and device but stores none of them, returning this instance
 * so a run call can chain.
 */
package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.NotificationRepository
import javax.inject.Inject

class GetHuaweiPushToken @Inject internal constructor(
        private val notificationRepository: NotificationRepository
) : UseCase<Unit>() {

    fun params(currentAppName: String, currentAppId: String, currentDevice: String): GetHuaweiPushToken {
        return this
    }

    override suspend fun run(): Either<Failure, Unit> {
        // run never calls notificationRepository and always returns right(Unit).
        return right(Unit)
    }
}
