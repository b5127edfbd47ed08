/*
 * Use case that clears the active account through the account repository and returns success.
 */
package com.jalberix.wialon.domain.interactor.auth

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.AccountRepository

import javax.inject.Inject

class RemoveActiveAccount @Inject constructor() : UseCase<Unit>() {

    /**
     * Field-injected rather than passed to the constructor, so it is set only once the injector
     * fills it. Calling run before that throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var accountRepository: AccountRepository

    override suspend fun run(): Either<Failure, Unit>  {
        accountRepository.removeActiveAccount()
        return Unit.right()
    }

}
