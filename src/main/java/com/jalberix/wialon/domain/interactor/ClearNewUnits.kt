/*
 * Use case that asks the session repository to clear its new units and then reports success with
 * Unit.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

class ClearNewUnits @Inject constructor(private val sessionRepository: SessionRepository) : UseCase<Unit>() {
    override suspend fun run(): Either<Failure, Unit> {
        // Any exception thrown here leaves run as an exception, not as a Failure.
        sessionRepository.clearNewUnits()
        return right(Unit)
    }
}
