/*
 * Mosby view state for the unit history page whose apply does nothing, whether or not the
 * presenter was retained, so the restored view shows only what the later reload brings.
 */
package com.jalberix.wialon.presentation.main.units.history

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState

/**
 * View state of the history page. The days and events are loaded again whenever the view is
 * restored (UnitHistoryController.onRestoreViewState asks the presenter), so the state carries
 * nothing of its own to replay.
 */
class UnitHistoryViewState : ViewState<UnitHistoryContract.ContractView> {

    override fun apply(view: UnitHistoryContract.ContractView, retained: Boolean) {
        // Nothing to replay: the presenter reloads the calendar and the events.
    }
}
