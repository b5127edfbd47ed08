/*
 * Applying this view state to a view does nothing, whether the view was retained or recreated.
 */
package com.jalberix.wialon.presentation.settings.logout

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState

/** Nothing to restore: the toolbar title comes from args and the list restores itself. */
class LogoutViewState : ViewState<LogoutContract.ContractView> {
    override fun apply(view: LogoutContract.ContractView, retained: Boolean) = Unit
}
