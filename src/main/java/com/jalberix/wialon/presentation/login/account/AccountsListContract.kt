/*
 * Declares the view and presenter pair of the saved-accounts screen for Mosby's MVP. The presenter
 * works on android.accounts.Account values and reports back only through ContractView callbacks,
 * which carry the loaded list, progress for one account name, and login, logout, removal or expiry
 * outcomes.
 */
package com.jalberix.wialon.presentation.login.account

import android.accounts.Account
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.jalberix.wialon.domain.interactor.localexpiration.LocalExpirationInfo

interface AccountsListContract {

    interface ContractView : MvpView {
        fun onAccountsListLoaded(accounts: List<Account>)
        fun login()
        fun tryLogin()
        fun showProgress(accountName: String)
        fun stopProgress()
        fun accessDenied()
        fun onLoginSuccess()
        fun onLogoutSuccess()
        fun onAccountNotAdded()
        fun removeSuccess(isSame: Boolean)
        fun localExpired(localExpirationInfo: LocalExpirationInfo?)
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun getAccounts(showCurrentUser: Boolean)
        fun goToRoot()
        /**
         * Kotlin keeps default values on the interface, and implementations cannot redeclare them,
         * so logout() called through this type passes isSilent = false.
         */
        fun logout(isSilent: Boolean = false)
        fun loginByActiveAccountName()
        fun login(account: Account, showCurrentUser: Boolean)
        fun addAccount(accountName: String? = null, showCurrentUser: Boolean = true)
        fun remove(item: Account)
        /** Removes the saved account with this name (asked from the list's remove button). */
        fun deleteAccount(accountName: String)
        /** Logs in with the saved account with this name (a tap on the list). */
        fun selectAccount(accountName: String)
    }
}
