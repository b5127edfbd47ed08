/*
 * Presents an accounts list screen: it loads the stored accounts, turns a chosen account into a
 * session via its token, and adds or removes accounts, navigating as each step finishes. Every
 * action runs injected use cases asynchronously, each result arriving as an either value whose
 * first branch takes the failure and second the result. Login runs from the public login or
 * loginByActiveAccountName through GetAccountToken to the private login, then Login, then
 * updateActiveAccount, and only then the view's onLoginSuccess. Each view call is wrapped in
 * ifViewAttached, so results that arrive after the view detaches change nothing on screen.
 */
package com.jalberix.wialon.presentation.login.account

import android.accounts.Account
import com.jalberix.wialon.data.UrlSource
import com.jalberix.wialon.data.mapper.toDomain
import com.jalberix.wialon.di.ActivityContext
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.entities.AppAccount
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.IsFirstStart
import com.jalberix.wialon.domain.interactor.PostInitialization
import com.jalberix.wialon.domain.interactor.auth.AddAccount
import com.jalberix.wialon.domain.interactor.auth.GetAccountToken
import com.jalberix.wialon.domain.interactor.auth.GetAccounts
import com.jalberix.wialon.domain.interactor.auth.GetActiveAccount
import com.jalberix.wialon.domain.interactor.auth.Login
import com.jalberix.wialon.domain.interactor.auth.Logout
import com.jalberix.wialon.domain.interactor.auth.RemoveAccount
import com.jalberix.wialon.domain.interactor.auth.SetActiveAccount
import com.jalberix.wialon.domain.interactor.localexpiration.GetLocalExpirationInfo
import com.jalberix.wialon.e
import com.jalberix.wialon.presentation.AppNavigator
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

/**
 * Beyond its injected use cases and navigator the presenter keeps no state, so every action asks
 * the use cases again for the current accounts.
 */
@ActivityContext
class AccountsListPresenter @Inject constructor(
        private val postInitialization: PostInitialization,
        private val getAccounts: GetAccounts,
        private val addAccount: AddAccount,
        private val login: Login,
        private val getActiveAccount: GetActiveAccount,
        private val removeAccount: RemoveAccount,
        private val getAccountToken: GetAccountToken,
        private val setActiveAccount: SetActiveAccount,
        private var logout: Logout,
        private var isFirstStart: IsFirstStart,
        private var navigator: AppNavigator,
        private var getLocalExpirationInfo: GetLocalExpirationInfo,
        private var analyticsPostEvent: AnalyticsPostEvent)
    : MvpBasePresenter<AccountsListContract.ContractView>(), AccountsListContract.Presenter {

    /**
     * showCurrentUser is passed straight through as the GetAccounts parameter; what it filters is
     * decided there.
     */
    override fun getAccounts(showCurrentUser: Boolean) {
        getAccounts.param(showCurrentUser).execute({
            // A non-empty list is shown, and the view's mode decides whether it signs in with the
            // active account (AccountsListController.login); an empty list opens the add-account
            // flow with no preset name.
            it.either({ ifViewAttached { it.stopProgress() } }) { accounts ->
                if (accounts.isNotEmpty()) {
                    // Domain accounts are turned back into android.accounts.Account values,
                    // keeping only name and type.
                    ifViewAttached { v -> v.onAccountsListLoaded(accounts.map { Account(it.name, it.type) }) }
                } else {
                    ifViewAttached { it.stopProgress() }

                    e("Accounts list is empty")
                    // A null name starts the add flow without a preset account.
                    addAccount(null)
                }
            }
        })
    }

    /**
     * Navigation waits for IsFirstStart to succeed, but the value it returns is not used here; a
     * failure only stops the progress.
     */
    override fun goToRoot() {
        isFirstStart.execute({
            it.either({ ifViewAttached { it.stopProgress() } }) {

                // Post-initialization starts before navigation and is not awaited, so the root
                // may open while it is still running.
                doPostInitialization()

                navigator.goToRoot()
            }
        })
    }

    override fun logout(isSilent: Boolean) {
        // The use case gets the inverse of isSilent, so a silent logout passes false; only a
        // non-silent logout then reopens the add-account flow.
        logout.params(!isSilent).execute({
            it.either({ failure ->
                e(failure.toString())
            }) {
                if (!isSilent) {
                    addAccount(null)
                }
            }
        })
    }

    override fun loginByActiveAccountName() {
        getActiveAccount.execute({
            it.either({ failure -> e(failure.toString()) }, { activeAccount ->
                // With no active account there is nothing to log in with: the list stays shown.
                if (activeAccount == null) {
                    ifViewAttached { it.stopProgress() }
                    return@either Unit
                }
                // Binding to a local val gives the nested callbacks a non-null AppAccount.
                val appAccount: AppAccount = activeAccount
                // The private login is called without showCurrentUser, so it falls back to its
                // default of true.
                getAccountToken.params(appAccount.name).execute({
                    it.either({ failure ->
                        onLoginWithTokenFail(failure, appAccount.name)
                    }) { token ->
                        login(token, appAccount)
                    }
                })
            })
        })
    }

    override fun login(account: Account, showCurrentUser: Boolean) {
        // Progress is shown only for a non-empty name; a null or empty name still goes on to the
        // token lookup.
        ifViewAttached { if (!account.name.isNullOrEmpty()) it.showProgress(account.name) }

        getAccountToken.params(account.toDomain().name).execute({
            it.either({ failure ->
                onLoginWithTokenFail(failure, account.name)
            }) { token ->
                login(token, account.toDomain(), showCurrentUser)
            }
        })
    }

    /**
     * Progress is shown again here because loginByActiveAccountName reaches this without the
     * public login. An empty token "" sends the account back through addAccount to sign in again,
     * while any other token goes to Login and, on success, to updateActiveAccount.
     */
    private fun login(token: String, account: AppAccount, showCurrentUser: Boolean = true) {
        ifViewAttached { if (!account.name.isNullOrEmpty()) it.showProgress(account.name) }

        when (token.isEmpty()) {
            true -> addAccount(account.name, showCurrentUser)
            false ->
                login.params(token, true).execute({
                    it.either({ failure ->
                        onLoginWithTokenFail(failure, account.name)
                    }) {
                        updateActiveAccount(account)
                    }
                })
        }
    }

    override fun addAccount(accountName: String?, showCurrentUser: Boolean) {
        // With showCurrentUser true the account is added and the login screen opens at once;
        // otherwise the active account is looked up first to decide the flag passed to goToLogin.
        if (showCurrentUser) {
            addAccount.params(accountName).execute({
                it.either({ ifViewAttached { it.stopProgress() } }) { account ->
                    navigator.goToLogin(account.name, showCurrentUser)
                }
            })
        } else {
            getActiveAccount.execute({
                // Even when the active-account lookup fails, the account is still added and
                // goToLogin gets false.
                it.either({
                    addAccount.params(accountName).execute({
                        it.either({ ifViewAttached { it.stopProgress() } }) { account ->
                            navigator.goToLogin(account.name, showCurrentUser)
                        }
                    })
                }, { account ->
                    addAccount.params(accountName).execute({
                        it.either({ ifViewAttached { it.stopProgress() } }) { appAccount ->
                            getAccounts.param(true).execute({
                                it.either({ ifViewAttached { it.stopProgress() } }) {
                                    // Example: active "alice" and added "alice" gives true; added
                                    // "bob" gives false, as does having no active account, since
                                    // null never equals a name.
                                    navigator.goToLogin(appAccount.name, account?.name == appAccount.name)
                                }
                            })
                        }
                    })
                })
            })
        }
    }

    /**
     * If the active account cannot be read, the item is still removed and a silent logout follows;
     * if there is no active account, a silent logout runs without removing the item.
     */
    override fun remove(item: Account) {
        getActiveAccount.execute({
            it.either({
                removeAccount.params(item.toDomain()).execute({
                    it.either({
                        ifViewAttached { it.stopProgress() }
                    }, {
                        logout(true)
                    })
                })
            }, { activeAccount ->
                if (activeAccount == null) {
                    logout(true)
                    return@either Unit
                }
                val account: AppAccount = activeAccount
                ifViewAttached { it.showProgress(item.name) }

                removeAccount.params(item.toDomain()).execute({
                    it.either({
                        ifViewAttached { it.stopProgress() }
                    }, {
                        // Accounts are matched by name only, so removing the active one ends its
                        // session silently, which does not reopen the add flow.
                        val isActive = account.name == item.name

                        if (isActive) {
                            logout(true)
                        } else {
                            ifViewAttached { it.stopProgress() }
                        }
                    })
                })
            })
        })
    }

    private fun updateActiveAccount(account: AppAccount) {
        // The view hears onLoginSuccess only after SetActiveAccount succeeds; on failure only the
        // progress stops, and the list stays shown.
        setActiveAccount.params(account).execute({
            it.either({ failure ->
                e(failure.toString())
                ifViewAttached { it.stopProgress() }
            }) {
                ifViewAttached { it.onLoginSuccess() }
            }
        })
    }

    private fun onLoginWithTokenFail(failure: Failure?, accountName: String?) {
        e("Error occurred with login by token")
        // failure may be null, which falls into the else branch and only stops the progress.
        when (failure) {
            is Failure.InvalidTokenFailure -> {
                // The add flow runs with showCurrentUser true, going straight to the login screen
                // for the same name, but only while a view is attached.
                ifViewAttached { addAccount(accountName, true) }
            }
            is Failure.AccessDeniedFailure -> {
                // Access denial is left to the view; progress is not stopped here.
                ifViewAttached { it.accessDenied() }
            }
            else -> {
                ifViewAttached { it.stopProgress() }
            }
        }
    }

    private fun localExpired() {
        getLocalExpirationInfo.execute({
            // The details are only for the log: they are gone once the expired session is cleared,
            // or were logged before; the server is blocked all the same.
            it.either(fnLeft = {
                navigator.goToLocalExpiration()
            }, fnRight = {
                navigator.goToLocalExpiration()
            })
        })
    }


    private fun doPostInitialization() {
        postInitialization.execute({
            it.either({ failure ->
                if (failure is Failure.LocalExpirationFailure) {
                    localExpired()
                    analyticsPostEvent.params(
                        AnalyticsEvent("Local_block", "server_name", UrlSource.mainApiUrl))
                        .execute(onResult = { })
                } else {
                    // Any other failure, like success, only stops the progress started before
                    // goToRoot.
                    ifViewAttached { it.stopProgress() }
                }
            }, {
                ifViewAttached { it.stopProgress() }
            })
        })
    }

    override fun selectAccount(accountName: String) {
        // The full list is searched by exact name; an unknown name does nothing and leaves any
        // progress running.
        getAccounts.param(true).execute({
            it.either({ ifViewAttached { it.stopProgress() } }) { accounts ->
                val account = accounts.firstOrNull { it.name == accountName }
                if (account != null) login(Account(account.name, account.type), true)
            }
        })
    }

    override fun deleteAccount(accountName: String) {
        ifViewAttached { it.showProgress(accountName) }
        // The active account is read before removal, so isSame compares against the account that
        // was active before this delete.
        getActiveAccount.execute({
            it.either({ ifViewAttached { it.stopProgress() } }) { activeAccount ->
                getAccounts.param(true).execute({
                    it.either({ ifViewAttached { it.stopProgress() } }) { accounts ->
                        val account = accounts.firstOrNull { it.name == accountName }
                        if (account == null) {
                            ifViewAttached { it.stopProgress() }
                            return@either Unit
                        }
                        removeAccount.params(account).execute({
                            it.either({ ifViewAttached { it.stopProgress() } }) {
                                // Removing the signed-in account also ends its session.
                                val isSame = activeAccount?.name == accountName
                                if (isSame) logout(true)
                                // The view is told at once, without waiting for the logout to
                                // finish.
                                ifViewAttached { v ->
                                    v.stopProgress()
                                    v.removeSuccess(isSame)
                                }
                            }
                        })
                    }
                })
            }
        })
    }
}
