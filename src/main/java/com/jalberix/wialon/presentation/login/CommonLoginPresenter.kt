/*
 * Logs in with a user-entered auth hash and, on success, runs post-initialization. The result of
 * that step goes to a LoginSuccessHandler, which navigates back to the root screen.
 */
package com.jalberix.wialon.presentation.login

import com.jalberix.wialon.domain.interactor.PostInitialization
import com.jalberix.wialon.domain.interactor.auth.LoginWithAuthHash
import com.jalberix.wialon.presentation.AppNavigator
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

internal class CommonLoginPresenter @Inject constructor(
    private val loginWithAuthHash: LoginWithAuthHash,
    private val postInitialization: PostInitialization,
    private val navigator: AppNavigator

) : MvpBasePresenter<CommonLoginContract.ContractView>(), CommonLoginContract.Presenter {

    override fun loginWithAuthHash(authHash: String) {
        loginWithAuthHash.params(authHash).execute {
            // A failed login gets an empty handler, so nothing further runs and no navigation
            // happens.
            it.either({}, { postInitialization.execute(LoginSuccessHandler(this)) })
        }
    }

    internal fun goToRoot() = navigator.goToRoot()

}
