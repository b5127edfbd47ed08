/*
 * Use case that loads the account list from the account repository, passing along the
 * showCurrentUser flag.
 */
package com.jalberix.wialon.domain.interactor.auth

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.AppAccount
import com.jalberix.wialon.domain.repository.AccountRepository

import javax.inject.Inject

class GetAccounts @Inject constructor(private val accountRepository: AccountRepository) :
    UseCase<List<AppAccount>>() {

    /**
     * Defaults to true, so a run without param passes true. The value stays on the instance across
     * runs until param changes it.
     */
    var showCurrentUser: Boolean = true

    fun param(showCurrentUser: Boolean): GetAccounts {
        this.showCurrentUser = showCurrentUser
        return this
    }

    override suspend fun run() = accountRepository.getAppAccounts(showCurrentUser).right()

}
