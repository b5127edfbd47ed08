package com.jalberix.wialon.presentation.root

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState

/**
 * The root keeps its tabs in the child routers' saved states (see RootController's STATE), so a
 * recreated view only needs to be told it is the active screen again.
 */
class RootState : ViewState<RootContract.ContractView> {
    override fun apply(view: RootContract.ContractView, retained: Boolean) {
        view.update(true)
    }
}
