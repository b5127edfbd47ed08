/*
 * Records when the local expiration alert was shown, taking the timestamp from the session's
 * server time in milliseconds rather than the device clock, and stores it in the session
 * repository.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class SetDateOfLocalExpirationAlertShown @Inject constructor(
    private val sessionRepository: SessionRepository
) : UseCase<Unit>() {

    override suspend fun run(): Either<Failure, Unit> {
        sessionRepository.setDateOfLastLocalExpirationAlert(
            sessionRepository.getServerTimeWithZone().timeInMs
        )
        return Unit.right()
    }
}
