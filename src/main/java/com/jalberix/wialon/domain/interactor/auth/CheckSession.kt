/*
 * Use case that validates the stored session. It reads the session id and, when one exists, has
 * the repository check it.
 */
package com.jalberix.wialon.domain.interactor.auth

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.left
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

class CheckSession @Inject constructor(
    private val repository: SessionRepository
) : UseCase<Unit>() {

    override suspend fun run(): Either<Failure, Unit> {
        val sid = repository.getSid()
        // An empty sid means there is no session, so run returns NoSidFailure without calling
        // checkSession. Otherwise success follows the check.
        if (sid.isNotEmpty()) {
            repository.checkSession(sid)
        } else {
            return Failure.NoSidFailure.left()
        }
        return Unit.right()
    }
}
