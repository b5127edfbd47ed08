/*
 * Use case that fetches the active account from the account repository. The result type is
 * nullable, so a success may carry null.
 */
package com.jalberix.wialon.domain.interactor.auth

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.AppAccount
import com.jalberix.wialon.domain.repository.AccountRepository

import javax.inject.Inject

class GetActiveAccount @Inject constructor(private val accountRepository: AccountRepository) :
    UseCase<AppAccount?>() {

    override suspend fun run() = accountRepository.getActiveAccount().right()

}
