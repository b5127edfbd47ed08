/*
 * Wraps the Android AccountManager for one account type behind the AccountLocal interface, turning
 * its callback calls into suspend functions with suspendCoroutine. Adding an account runs
 * createAccount, which starts the add-account flow with option extras. addAccount then reads the
 * returned token and account name, finds the account by name, reads its server URL and makes it
 * active. getAccountToken reads tokens through getToken and accepts either the standard auth token
 * key or "key_token_extra". Every call passes the activity as activityReference.get() returns it
 * at that moment, which may be null.
 */
package com.jalberix.wialon.local.account

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AccountManagerCallback
import android.accounts.AuthenticatorException
import android.accounts.OperationCanceledException
import android.app.Activity
import android.os.Build
import android.os.Bundle
import com.jalberix.internal.oauth_android.WialonAccountGeneral
import com.jalberix.wialon.data.model.AppAccount
import com.jalberix.wialon.data.repository.account.AccountLocal
import java.io.IOException
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

internal class AccountService(
    activity: Activity,
    private val accountType: String
) : AccountLocal {


    /**
     * A WeakReference does not stop the activity from being garbage collected; after that, get()
     * returns null and that null is passed on to AccountManager and WialonAccountGeneral.
     */
    private val activityReference: WeakReference<Activity> = WeakReference(activity)
    /**
     * Resolved once at construction, while several methods below call AccountManager.get again
     * with the current reference.
     */
    private val accountManager: AccountManager = AccountManager.get(activityReference.get())

    override fun getAppAccounts(): List<Account> = accountManager.getAccountsByType(accountType).toList()


    /**
     * Recomputed on every read, so each access queries AccountManager again and returns a fresh
     * mutable copy that includes accounts added just before.
     */
    private val accounts: MutableList<Account>
        get() = accountManager.getAccountsByType(accountType).toMutableList()


    override fun getActiveAccount(): Account? = WialonAccountGeneral.getAppActiveAccount(activityReference.get(), accountType)

    override suspend fun setActiveAccount(account: Account?) {
        // Suspends until WialonAccountGeneral invokes the callback; if the callback never fires,
        // the caller stays suspended.
        suspendCoroutine<Unit> { continuation ->
            WialonAccountGeneral.addAppActiveAccount(
                activityReference.get(),
                account,
                accountType,
                AccountManagerCallback<Unit> { continuation.resume(Unit) })
        }
    }

    override suspend fun removeActiveAccount() {
        suspendCoroutine<Unit> { continuation ->
            WialonAccountGeneral.removeAppActiveAccount(
                activityReference.get(),
                accountType,
                AccountManagerCallback<Unit> { continuation.resume(Unit) })
        }
    }

   /**
    * Returns the server URL stored under "key_base_url_extra" in the account's user data, or null
    * when none is stored.
    */
   override fun getAccountServerUrl(account: Account): String? = AccountManager.get(activityReference.get()).getUserData(account, "key_base_url_extra")

   /**
    * Returns null when no token comes back or no account matches the returned name; exceptions
    * from createAccount propagate to the caller unchanged.
    */
   override suspend fun addAccount(user: String?, url: String?, css: String?, canChangeUrl: Boolean, isOAuthJavaScriptEnable: Boolean): AppAccount? {
        // Создаем сам аккаунт
        val accountpromise = createAccount(user, url, css, canChangeUrl, isOAuthJavaScriptEnable)

        // Проверяем токен, если его нет, то дальше не идём
        val res: String? = accountpromise.getString(AccountManager.KEY_AUTHTOKEN)
        // A token can arrive under either key; when both are missing, nothing is looked up and no
        // account is made active.
        if (res == null && accountpromise.getString(
                "key_token_extra") == null) {
            return null
        }

        // читаем имя аккаунта
        val mAccountName = accountpromise.getString(AccountManager.KEY_ACCOUNT_NAME)

        // читаем токен
        val mAuthToken = res ?: accountpromise.getString("key_token_extra")

        // The check above makes mAuthToken non-null here, so null comes only from the name lookup,
        // e.g. when the returned name is null or no account of this type has that name.
        val baseUrlAcc = mAuthToken?.let {
            // Выбираем аккаунт, для которого авторизуемся
            accounts.firstOrNull { it.name == mAccountName }
        }
            ?: return null

        val accountServerUrl: String? = baseUrlAcc.let {
            // Читаем адрес сервера аккаунта
            var url = getAccountServerUrl(it)
            // Only this exact string is replaced; a variant such as one with a trailing slash
            // passes through unchanged.
            if (url == "http://hosting.wialon.com") {

                url = "https://hst-api.wialon.com"
            }
            url
        }

        // Делаем аккаунт активным
        setActiveAccount(baseUrlAcc)

        return baseUrlAcc.let {
            AppAccount(
                name = it.name,
                type = it.type,
                sdkUrl = accountServerUrl,
                token = mAuthToken
            )
        }
    }

    /**
     * Builds the options Bundle read by the authenticator, starts AccountManager.addAccount and
     * resumes with the result Bundle or with an exception whose message names the failure.
     */
    private suspend fun createAccount(account: String?,
        baseUrl: String?,
        css: String?,
        canChangeUrl: Boolean,
        isOAuthJavaScriptEnable: Boolean): Bundle = suspendCoroutine { continuation ->

        val options = Bundle()

        options.putString("key_base_url_extra", baseUrl)
        options.putString("key_login_url_css", css)
        options.putBoolean("change_server_available", canChangeUrl)
        options.putBoolean("java_script_enable", isOAuthJavaScriptEnable)

        // Null when the activity has already been collected.
        options.putString("key_package_extra", activityReference.get()?.packageName)

        // For a non-empty existing user name, this stores that name, replaces the base URL put
        // above with the one saved on the matching account, and clears the active account.
        account?.let {
            if (account.isNotEmpty()) {
                options.putString("key_exists_user", account)
                val existsUser =  accounts.firstOrNull { it.name == account }
                existsUser?.let {
                    try {
                        // putString overwrites the earlier value even when the stored URL is null;
                        // e.g. baseUrl "a" with stored "b" sends "b", and with nothing stored it
                        // sends null.
                        AccountManager
                            .get(activityReference.get())
                            .getUserData(it, "key_base_url_extra")
                            .apply { options.putString("key_base_url_extra", this) }
                        // A null callback means this call does not wait for the active account to
                        // be cleared before addAccount starts.
                        WialonAccountGeneral.removeAppActiveAccount(activityReference.get(), accountType, null)
                    } catch (e: SecurityException) {
                        // A SecurityException is only printed; the add flow below still runs with
                        // the options gathered so far.
                        e.printStackTrace()
                    }
                }
            }
        }

        // Passing the activity lets AccountManager launch the authenticator's screen itself; the
        // null handler makes the callback run on the main thread.
        AccountManager.get(activityReference.get()).addAccount(
            accountType,
            "token_type_full_access",
            null,
            options,
            activityReference.get(),
            { future ->
                try {
                    // Reading future.result blocks until the add flow finishes and throws on
                    // cancellation or failure; each such error resumes the coroutine with an
                    // exception.
                    if (future != null && future.result != null) {
                        val bnd = future.result
                        continuation.resume(value = bnd)
                    } else {
                        // A null future or a null result also fails the coroutine, so callers
                        // never receive a null Bundle.
                        continuation.resumeWithException(Exception("Future is null"))
                    }
                } catch (e: OperationCanceledException) {
                    continuation.resumeWithException(Exception("OperationCanceledException"))
                } catch (e: IOException) {
                    e.printStackTrace()
                    continuation.resumeWithException(Exception("IOException"))
                } catch (e: AuthenticatorException) {
                    e.printStackTrace()
                    continuation.resumeWithException(Exception("AuthenticatorException"))
                }
            },
            null
        )
    }

    /**
     * Only overwrites the stored full-access token with an empty string; the account and its user
     * data remain.
     */
    override fun logoutFromAccount(account: Account) {
        AccountManager
            .get(activityReference.get())
            .setAuthToken(account, "token_type_full_access", "")
    }


     override suspend fun removeAccount(account: Account?)  {
        suspendCoroutine<Unit> { continuation ->
            try {
                // From API 22 the activity overload is used, older versions use the
                // Boolean-callback overload; in both cases the callback resumes without reading
                // the future, so the removal result is not checked.
                if (Build.VERSION.SDK_INT >= 22)
                    AccountManager.get(activityReference.get())
                        .removeAccount(
                            account,
                            activityReference.get(),
                            AccountManagerCallback<Bundle> { continuation.resume(Unit) },
                            null)
                else
                    AccountManager.get(activityReference.get())
                        .removeAccount(
                            account,
                            AccountManagerCallback<Boolean> { continuation.resume(Unit) },
                            null)
            } catch (e: OperationCanceledException) {
                e.printStackTrace()
                continuation.resumeWithException(Exception("OperationCanceledException"))
            } catch (e: IOException) {
                e.printStackTrace()
                continuation.resumeWithException(Exception("IOException"))
            } catch (e: AuthenticatorException) {
                e.printStackTrace()
                continuation.resumeWithException(Exception("AuthenticatorException"))
            }
        }
    }


  /**
   * The standard key wins whenever it is present, even if its value is null, in which case "" is
   * returned instead of falling back to "key_token_extra".
   */
  override suspend fun getAccountToken(account: Account?): String {
        val accountpromise = getToken(account)

        val decodedToken = if (!accountpromise.containsKey(AccountManager.KEY_AUTHTOKEN)) {
            accountpromise.getString("key_token_extra")
        } else {
            accountpromise.getString(AccountManager.KEY_AUTHTOKEN)
        }

        return decodedToken ?: ""
    }


    /**
     * A null future resumes with an empty Bundle, which getAccountToken turns into ""; the outer
     * catches cover exceptions thrown while starting the request, the inner ones cover failures
     * when reading the result.
     */
    private suspend fun getToken(account: Account?): Bundle = suspendCoroutine {
        try {
            accountManager.getAuthToken(
                account,
                "token_type_full_access", Bundle(), activityReference.get(),
                { future ->
                    try {
                        it.resume(value = if (future == null) Bundle() else future.result)
                    } catch (e: OperationCanceledException) {
                        e.printStackTrace()
                        it.resumeWithException(Exception("OperationCanceledException"))
                    } catch (e: IOException) {
                        e.printStackTrace()
                        it.resumeWithException(Exception("IOException"))
                    } catch (e: AuthenticatorException) {
                        e.printStackTrace()
                        it.resumeWithException(Exception("AuthenticatorException"))
                    }

                },
                null
            )
        } catch (e: OperationCanceledException) {
            e.printStackTrace()
            it.resumeWithException(Exception("OperationCanceledException"))
        } catch (e: IOException) {
            e.printStackTrace()
            it.resumeWithException(Exception("IOException"))
        } catch (e: AuthenticatorException) {
            e.printStackTrace()
            it.resumeWithException(Exception("AuthenticatorException"))
        } catch (e: Exception) {
            e.printStackTrace()
            it.resumeWithException(Exception("AuthenticatorException"))
        }
    }

}
