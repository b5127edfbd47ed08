/*
 * Use case that asks the account repository for the token string of a named account and returns it
 * wrapped as success.
 */
package com.jalberix.wialon.domain.interactor.auth

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.AppAccount
import com.jalberix.wialon.domain.repository.AccountRepository

import javax.inject.Inject

class GetAccountToken @Inject constructor(
    private val accountRepository: AccountRepository
) : UseCase<String>() {

    private lateinit var accountName: String

    /**
     * Must be called before run. accountName is lateinit, so reading it while unset throws
     * UninitializedPropertyAccessException. Returns this so the call can be chained.
     */
    fun params(accountName: String): GetAccountToken {
        this.accountName = accountName
        return this
    }

    override suspend fun run(): Either<Failure, String> {
        return accountRepository.getAccountTokenAndSetUrls(accountName).right()
    }

}
