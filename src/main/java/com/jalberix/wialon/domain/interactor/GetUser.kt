/*
 * Exposes the session's current user in two ways: run returns it wrapped with right, and invoke
 * passes the same repository call to executeUseCase and returns the resulting Flow.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.AppUser
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

class GetUser @Inject constructor(
    private val sessionRepository: SessionRepository
) : UseCase<AppUser>() {

    public override suspend fun run(): Either<Failure, AppUser> {
        return right(sessionRepository.getUser())
    }

    operator fun invoke(): Flow<Either<Failure, AppUser>> =
        executeUseCase { sessionRepository.getUser() }
}
