/*
 * Abstracts the device account store for AccountDataRepository, working on
 * android.accounts.Account values. It adds accounts from an OAuth URL, a CSS URL and two flags,
 * keeps one active account, and supplies tokens and server URLs.
 */
package com.jalberix.wialon.data.repository.account

import android.accounts.Account
import com.jalberix.wialon.data.model.AppAccount

interface AccountLocal {
    suspend fun addAccount(
            user: String?,
            url: String?,
            css: String?,
            canChangeUrl: Boolean,
            isOAuthJavaScriptEnable: Boolean
    ): AppAccount?

    suspend fun getAccountToken(account: Account?): String
    fun getAppAccounts(): List<Account>
    fun getActiveAccount(): Account?
    suspend fun setActiveAccount(account: Account?)
    suspend fun removeActiveAccount()
    suspend fun removeAccount(account: Account?)
    /**
     * AccountDataRepository treats a null result as an empty string.
     */
    fun getAccountServerUrl(account: Account): String?
    fun logoutFromAccount(account: Account)
}
