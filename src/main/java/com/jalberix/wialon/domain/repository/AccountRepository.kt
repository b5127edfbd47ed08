/*
 * Declares account management: listing accounts, getting and setting the active one, adding,
 * removing and logging out accounts. It also resolves an account's token while setting service
 * URLs, which may throw EnterpriseException.
 */
package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.core.EnterpriseException
import com.jalberix.wialon.domain.entities.AppAccount

interface AccountRepository {

    fun getAppAccounts(showCurrentUser: Boolean = true): List<AppAccount>

    fun getActiveAccount(): AppAccount

    suspend fun setActiveAccount(account: AppAccount)

    suspend fun addAccount(user: String? = null): AppAccount

    suspend fun removeAccount(account: AppAccount)

    suspend fun removeActiveAccount()

    fun logout(account: AppAccount)

    @Throws(EnterpriseException::class)
    suspend fun getAccountTokenAndSetUrls(accountName: String): String

}
