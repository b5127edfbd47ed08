/*
 * Declares the splash screen's MVP pair: the presenter runs the start-up checks and navigation,
 * and the view is told which screen to show next or that start-up failed.
 */
package com.jalberix.wialon.presentation.login

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

interface SplashContract {

    interface ContractView : MvpView {
        fun showAccountsList()
        fun showAccountsListActiveLogin()
        fun showSingleLoginController()
        fun onFirstStart()
        fun onSessionValid()
        fun onUnknownError()
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun checkSession()
        fun checkFontScaleEventSent(scaleFactor: Float?)
        fun isFirstStart()
        fun getAccounts()
        fun goToRoot()
        fun goToSingleLogin(singleLogin: Boolean)
        fun loginWithAuthHash(authHash: String)
        fun goToAccountsList(flag: Boolean)
        fun goToAccountsListActiveLogin()
    }
}
