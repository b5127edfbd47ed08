/*
 * Contract of a screen whose only view call is onRestored, made by WhatsNewState when the saved
 * view state is applied.
 */
package com.jalberix.wialon.presentation.whatsnew

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

interface WhatsNewContract {

    interface ContractView : MvpView {
        /** The screen was recreated from its saved state. */
        fun onRestored()
    }

    /** The screen is static (items from resources, Continue goes back), so the presenter has no calls. */
    interface Presenter : MvpPresenter<ContractView>
}
