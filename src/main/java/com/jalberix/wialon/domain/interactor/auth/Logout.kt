/*
 * Use case that logs out of the current session and, by default, also logs out and clears the
 * active account.
 */
package com.jalberix.wialon.domain.interactor.auth

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.AccountRepository
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

class Logout @Inject constructor(
    private val sessionRepository: SessionRepository,
    private val accountRepository: AccountRepository
) : UseCase<Unit>() {

    /**
     * Defaults to true and stays set across runs on the same instance until params changes it.
     */
    private var removeAccount: Boolean = true

    fun params(removeAccount: Boolean): Logout {
        this.removeAccount = removeAccount
        return this
    }

    override suspend fun run(): Either<Failure, Unit> {
        // The active account is read and logged out before removeActiveAccount clears it. The same
        // flag then tells the session logout whether to remove the token.
        if(removeAccount) {
            accountRepository.logout(accountRepository.getActiveAccount())
            accountRepository.removeActiveAccount()
        }
        sessionRepository.logout(sessionRepository.getSid(), isNeedToRemoveToken = removeAccount)
        return Unit.right()
    }
}
