/*
 * Decides where the app goes after the splash screen. On each attach, a non-empty authHash starts
 * a hash login. Otherwise it asks the presenter whether this is a first start and reports the
 * current font scale. The presenter answers through callbacks. These route to the accounts list,
 * single login or root, and an unknown error falls back to the accounts list.
 */
package com.jalberix.wialon.presentation.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.support._inflate

class SplashController(var authHash: String = "") : BaseController<SplashContract.ContractView, SplashContract.Presenter>(),
    SplashContract.ContractView {

    /**
     * This starts false and becomes true only in onFirstStart. The routing callbacks pass it on,
     * so it reflects a first start only if onFirstStart ran before them.
     */
    private var isFirstStart: Boolean = false

    override fun createPresenter(): SplashContract.Presenter = component.splashPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View =
            container._inflate(R.layout.controller_splash)

    override fun onAttach(view: View) {
        super.onAttach(view)
        if (authHash.isNotEmpty()) {
            presenter.loginWithAuthHash(authHash)
        } else {
            presenter.isFirstStart()
            // This is null when the controller has no resources yet, and the nullable value is
            // passed on unchanged.
            val fontScale = resources?.configuration?.fontScale
            presenter.checkFontScaleEventSent(fontScale)
        }
    }
    override fun showAccountsList() {
        presenter.goToAccountsList(isFirstStart)
    }

    override fun showAccountsListActiveLogin() {
        presenter.goToAccountsListActiveLogin()
    }

    override fun showSingleLoginController() {
        presenter.goToSingleLogin(isFirstStart)
    }

    override fun onFirstStart() {
        isFirstStart = true
        presenter.getAccounts()
    }

    override fun onSessionValid() {
        presenter.goToRoot()
    }

    override fun onUnknownError() {
        presenter.goToAccountsList(isFirstStart)
    }
}
