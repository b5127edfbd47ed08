/*
 * A Mosby view state that stores nothing and, whether or not the presenter was retained, replays a
 * single call: tryLogin on the reattached view.
 */
package com.jalberix.wialon.presentation.login.account

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState

/**
 * A recreated account list logs in again with the active account once it is attached (the list
 * itself is reloaded in onRestoreViewState).
 */
class AccountsListState : ViewState<AccountsListContract.ContractView> {
    override fun apply(view: AccountsListContract.ContractView, retained: Boolean) {
        view.tryLogin()
    }
}
