/*
 * Declares an empty view and presenter pair, since the screen makes no calls between them.
 */
package com.jalberix.wialon.presentation.settings.logout

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

/** The logout screen only hosts the account list, which does the logout and the account changes. */
interface LogoutContract {
    interface ContractView : MvpView
    interface Presenter : MvpPresenter<ContractView>
}
