/*
 * Use case that makes the given account the active one. The account set by params is passed to the
 * repository by run, which then returns a Unit success.
 */
package com.jalberix.wialon.domain.interactor.auth

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.AppAccount
import com.jalberix.wialon.domain.repository.AccountRepository
import javax.inject.Inject

class SetActiveAccount @Inject constructor() : UseCase<Unit>() {

    @Inject
    lateinit var accountRepository: AccountRepository

    private lateinit var account: AppAccount

    /**
     * Must be called before run, because reading the lateinit account unset throws
     * UninitializedPropertyAccessException.
     */
    fun params(account: AppAccount): SetActiveAccount {
        this.account = account
        return this
    }

    override suspend fun run(): Either<Failure, Unit> {
        accountRepository.setActiveAccount(account)
        return right(Unit)
    }
}
