package com.jalberix.wialon.data.repository.account

import com.jalberix.wialon.data.BuildConfigProperties
import com.jalberix.wialon.data.UrlSource
import com.jalberix.wialon.data.mapper.toData
import com.jalberix.wialon.data.mapper.toDomain
import com.jalberix.wialon.data.repository.BaseRepository
import com.jalberix.wialon.domain.core.EnterpriseException
import com.jalberix.wialon.domain.entities.AppAccount
import com.jalberix.wialon.domain.repository.AccountRepository
import javax.inject.Inject

private const val DEFAULT_LABS_API_URL = "https://hst-api.wialon.com"

class AccountDataRepository @Inject constructor(
        private val accountLocal: AccountLocal
) : BaseRepository(), AccountRepository {

    override suspend fun removeAccount(account: AppAccount) {
        accountLocal.removeAccount(account.toData())
    }

    /**
     * When showCurrentUser is false, any stored account equal to the active one is dropped; if
     * there is no active account, nothing is removed.
     */
    override fun getAppAccounts(showCurrentUser: Boolean): List<AppAccount> {
        return withTry {
            var accounts = accountLocal.getAppAccounts()
            if (!showCurrentUser) {
                val currentAccount = accountLocal.getActiveAccount()
                accounts = accounts.filterNot { it == currentAccount }
            }
            return@withTry accounts.map { it.toDomain() }
        }
    }

    override fun getActiveAccount(): AppAccount {
        // Requires an active account: a null from the store fails the non-null assertion inside
        // withTry.
        return withTry { accountLocal.getActiveAccount()!!.toDomain(null) }
    }

    override suspend fun setActiveAccount(account: AppAccount) {
        accountLocal.setActiveAccount(account.toData())
    }

    override suspend fun removeActiveAccount() {
        accountLocal.removeActiveAccount()
    }

    override fun logout(account: AppAccount) {
        withTry { accountLocal.logoutFromAccount(account.toData()) }
    }

    override suspend fun addAccount(user: String?): AppAccount {
        // Passes the current OAuth and CSS URLs and two build flags to the store; the returned
        // account is copied field by field into a domain AppAccount, and a null result fails the
        // assertion.
        return accountLocal.addAccount(
                user,
                UrlSource.oAuthUrl,
                UrlSource.cssUrl,
                BuildConfigProperties.canChangeUrl,
                BuildConfigProperties.isWebViewJavaScriptEnable
        )!!.run { AppAccount(name, type, sdkUrl, token) }
    }

    @Throws(EnterpriseException::class)
    override suspend fun getAccountTokenAndSetUrls(accountName: String): String {
        return suspendWithTry {
            val accounts = accountLocal.getAppAccounts()
            val labAccount = accounts.find { it.name == accountName }
            // accountName must match a stored account, or the assertion throws; a missing server
            // URL becomes an empty string.
            var labServerUrl = accountLocal.getAccountServerUrl(labAccount!!) ?: ""
            val isQaServer = UrlSource.mainApiUrl.contains("hst-api.qa")
            val isLocalToProdApi = labServerUrl == DEFAULT_LABS_API_URL
            val isLabsServer =
                labServerUrl != DEFAULT_LABS_API_URL && !BuildConfigProperties.isLocal
            // Only the first true branch runs: a QA main API comes first, then an account already
            // on the default URL, then a local build, which points every endpoint at the account's
            // server. Otherwise, for example a non-local build with an account on another server,
            // both URLs are forced to the default.
            when {
                isQaServer -> UrlSource.serverAuthUrl = UrlSource.mainApiUrl
                isLocalToProdApi -> UrlSource.serverAuthUrl = DEFAULT_LABS_API_URL
                BuildConfigProperties.isLocal -> {
                    UrlSource.mainApiUrl = labServerUrl
                    UrlSource.serverAuthUrl = labServerUrl
                    UrlSource.gGeocodeUrl = "$labServerUrl/gis_geocode"
                }
                isLabsServer -> {
                    labServerUrl = DEFAULT_LABS_API_URL
                    UrlSource.mainApiUrl = labServerUrl
                    UrlSource.serverAuthUrl = labServerUrl
                }
            }
            accountLocal.getAccountToken(labAccount)
        }
    }

}
