/*
 * Declares the single-login screen's MVP pair: the view hears login outcomes and login prompts,
 * and the presenter adds accounts, navigates and logs in by auth hash.
 */
package com.jalberix.wialon.presentation.login

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

interface SingleLoginContract {

    interface ContractView : MvpView {
        fun onLoginSuccess()
        fun onAccountNotAdded()
        fun login()
        fun tryLogin()
        fun onLoginFailure()
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun addAccount()
        fun goToRoot()
        fun goToLoginScreen(isActiveLogin: Boolean)
        fun goToHelpView()
        fun loginWithAuthHash(authHash: String)
    }
}
