/*
 * Use case that adds an account for the given user through the account repository and returns
 * whatever the repository gives back, wrapped as success.
 */
package com.jalberix.wialon.domain.interactor.auth

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.entities.AppAccount
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.AccountRepository

import javax.inject.Inject

class AddAccount @Inject constructor(private val accountRepository: AccountRepository) :
    UseCase<AppAccount>() {

    private var user: String? = null

    /**
     * Returns the same instance so the call can be chained. A null user is passed on as is.
     */
    fun params(user: String?): AddAccount {
        this.user = user
        return this
    }

    override suspend fun run() = accountRepository.addAccount(user).right()

}
