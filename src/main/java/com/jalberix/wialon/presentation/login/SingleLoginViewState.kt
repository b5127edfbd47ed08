/*
 * Supplies the single-login screen's Mosby view state; apply is a no-op returning Unit.
 */
package com.jalberix.wialon.presentation.login

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState

/**
 * The single-login screen shows only fixed views (logo, button, help link), so a recreated view
 * needs nothing applied: the login itself is only started by the user.
 */
class SingleLoginViewState : ViewState<SingleLoginContract.ContractView> {
    override fun apply(view: SingleLoginContract.ContractView, retained: Boolean) = Unit
}
