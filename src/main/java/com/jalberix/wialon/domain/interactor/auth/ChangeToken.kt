/*
 * Use case that has the session repository change the token for the current session id. The id is
 * read from the same repository on each run, and success is returned once the change call
 * completes.
 */
package com.jalberix.wialon.domain.interactor.auth

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

class ChangeToken @Inject constructor(
    private val sessionRepository: SessionRepository
) : UseCase<Unit>() {

    override suspend fun run(): Either<Failure, Unit> {
        sessionRepository.changeToken(sessionRepository.getSid())
        return Unit.right()
    }

}
