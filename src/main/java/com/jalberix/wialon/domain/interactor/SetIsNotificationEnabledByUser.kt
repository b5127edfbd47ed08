/*
 * Saves the user's notification switch state. params stores the value and must be called first;
 * run then passes it to the notification repository held in the sessionRepository field and
 * returns Unit as a Right.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.NotificationRepository
import javax.inject.Inject

class SetIsNotificationEnabledByUser @Inject constructor(
    private val sessionRepository: NotificationRepository
) : UseCase<Unit>() {

    private var isEnabled: Boolean? = null

    fun params(isEnabled: Boolean) = this.apply { this.isEnabled = isEnabled }

    override suspend fun run(): Either<Failure, Unit> {
        sessionRepository.setNotificationSwitchStatus(isEnabled!!)
        return Unit.right()
    }
}
