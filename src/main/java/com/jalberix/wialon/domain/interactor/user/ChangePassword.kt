/*
 * Changes the current session user's password by handing a repository call to the base use case's
 * executeUseCase, which turns it into a Flow of Either.
 */
package com.jalberix.wialon.domain.interactor.user

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.repository.SessionRepository
import com.jalberix.wialon.domain.repository.UserRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class ChangePassword @Inject constructor(private val sessionRepository: SessionRepository,
                                         private val userRepository: UserRepository) : UseCase<Unit>() {

    /**
     * The user id is read from the session inside the block given to executeUseCase, and both
     * passwords are passed through to changePassword unchanged.
     */
    operator fun invoke(currentPassword: String, newPassword: String): Flow<Either<Failure, Unit>> {
        return executeUseCase {
            userRepository.changePassword(sessionRepository.getUser().userId, currentPassword, newPassword)
        }
    }
}
