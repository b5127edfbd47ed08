/*
 * Connects the single-login view to the account and auth-hash use cases and to AppNavigator.
 * addAccount runs AddAccount. A failure calls onAccountNotAdded and a success calls
 * onLoginSuccess, but only while a view is attached. loginWithAuthHash runs LoginWithAuthHash, and
 * on success it runs PostInitialization. After that it navigates to root through the navigator
 * without involving the view. The go methods simply forward to the navigator.
 */
package com.jalberix.wialon.presentation.login

import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.AppAccount
import com.jalberix.wialon.domain.interactor.PostInitialization
import com.jalberix.wialon.domain.interactor.auth.AddAccount
import com.jalberix.wialon.domain.interactor.auth.LoginWithAuthHash
import com.jalberix.wialon.presentation.AppNavigator
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class SingleLoginPresenter @Inject constructor(private val addAccountUi: AddAccount,
                                               private val navigator: AppNavigator,
                                               private val loginWithAuthHash: LoginWithAuthHash,
                                               private val postInitialization: PostInitialization): MvpBasePresenter<SingleLoginContract.ContractView>(),
        SingleLoginContract.Presenter {

    override fun addAccount() {
        addAccountUi.execute {
            it.either(::handleFailure, ::handleAccountAdded)
        }
    }

    override fun goToRoot() {
        navigator.goToRoot()
    }

    override fun goToLoginScreen(isActiveLogin: Boolean) {
        navigator.goToLoginScreen(isActiveLogin)
    }

    override fun goToHelpView() {
        navigator.goToHelpView()
    }

    override fun loginWithAuthHash(authHash: String) {
        loginWithAuthHash.params(authHash).execute { result ->
            result.either({}, ::handleSuccess)
        }
    }

    private fun handleFailure(failure: Failure) {
        ifViewAttached { view -> view.onAccountNotAdded() }
    }

    private fun handleAccountAdded(account: AppAccount) {
        ifViewAttached { view -> view.onLoginSuccess() }
    }

    private fun handleSuccess(auth: Unit) {
        // Root is opened only if PostInitialization also succeeds. Its failure is dropped in the
        // same way.
        postInitialization.execute { it.either({}, { navigator.goToRoot() }) }
    }
}
