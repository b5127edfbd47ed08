/*
 * Turns off the info tooltip by writing false to the session repository's flag on every run, then
 * returns Unit as a Right.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class SetDoNotShowInfoTooltip @Inject constructor(private val sessionRepository: SessionRepository) : UseCase<Unit>() {
    override suspend fun run(): Either<Failure, Unit> {
        sessionRepository.setIsNeedToShowInfoTooltip(false)
        return Unit.right()
    }
}
