/*
 * Supplies the login frame's Mosby view state, whose apply returns Unit without touching the view.
 */
package com.jalberix.wialon.presentation.login

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState

/**
 * The login frame keeps no state of its own: the account list in its child router restores itself
 * (see AccountsListState), so there is nothing to apply to this view.
 */
class CommonLoginViewState : ViewState<CommonLoginContract.ContractView> {
    override fun apply(view: CommonLoginContract.ContractView, retained: Boolean) = Unit
}
