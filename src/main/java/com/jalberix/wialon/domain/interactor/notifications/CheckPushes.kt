/*
 * Works out whether the app and device are subscribed to pushes, returning either a Failure or a
 * PushesCheckResult. Callers must call params before run, because run reads all three fields with
 * !! and throws NullPointerException if they are still null. run checks in a fixed order. An empty
 * push token ends the check with a failure. Otherwise mismatched app properties give
 * NoSubscription. Otherwise the session's token comparison picks between the remaining two
 * results.
 */
package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.left
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.AppSettingsRepository
import com.jalberix.wialon.domain.repository.NotificationRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class CheckPushes @Inject internal constructor(
    private val appSettingsRepository: AppSettingsRepository,
    private val sessionRepository: SessionRepository,
    private val notificationRepository: NotificationRepository
) : UseCase<PushesCheckResult>() {

    /**
     * Set only by params and kept between runs; a second params call overwrites all three.
     */
    private var currentAppName: String? = null
    private var currentAppId: String? = null
    private var currentDevice: String? = null

    fun params(currentAppName: String,
               currentAppId: String,
               currentDevice: String): CheckPushes {
        this.currentAppName = currentAppName
        this.currentAppId = currentAppId
        this.currentDevice = currentDevice
        return this
    }

    override suspend fun run(): Either<Failure, PushesCheckResult> {
        // An empty token returns before the session is consulted, so the two session checks below
        // run only when a token exists.
        if (appSettingsRepository.getFcmOrHuaweiToken().isEmpty()) {
            return left(Failure.PushTokenNotAvailable)
        }

        // A mismatch in app name, app id or device is reported as a success with NoSubscription,
        // not as a Failure.
        if (!sessionRepository.isSameMobileAppProperties(currentAppName!!, currentAppId!!, currentDevice!!)) {
            return right(PushesCheckResult.NoSubscription)
        }

        // Reached only when the app properties match; for example, equal tokens give
        // HaveValidSubscription, differing ones HaveSubscriptionWithAnotherToken.
        return when {
            sessionRepository.isSamePushTokens() -> right(PushesCheckResult.HaveValidSubscription)
            else -> right(PushesCheckResult.HaveSubscriptionWithAnotherToken)
        }
    }
}
