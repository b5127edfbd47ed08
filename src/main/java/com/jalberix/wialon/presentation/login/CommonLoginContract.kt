/*
 * Declares the login frame's MVP pair: its presenter offers only a login by auth hash.
 */
package com.jalberix.wialon.presentation.login

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

interface CommonLoginContract {

    /** The screen itself only hosts the account list; everything else is done by that list. */
    interface ContractView : MvpView

    interface Presenter : MvpPresenter<ContractView> {
        fun loginWithAuthHash(authHash: String)
    }
}
