/*
 * Supplies the dashboard's Mosby view state; apply leaves the view as it is, whether or not the
 * presenter was retained.
 */
package com.jalberix.wialon.presentation.dashboard

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState

/**
 * View state of the dashboard. The cards are loaded again from the presenter when the view is
 * restored (DashboardController.onViewStateInstanceRestored), so there is nothing to replay.
 */
class DashboardState : ViewState<DashboardContract.ContractView> {

    override fun apply(view: DashboardContract.ContractView, retained: Boolean) {
        // Nothing to replay: the controller reloads the cards on restore.
    }
}
