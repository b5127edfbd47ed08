/*
 * A Mosby view state with an empty apply, so restoring the card replays nothing from here, whether
 * or not the presenter was retained.
 */
package com.jalberix.wialon.presentation.main.units

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState

/**
 * View state of the unit card. The open page and the panel state live in the session
 * (Set/GetUnitInfoTab): on restore the controller asks the presenter for them
 * (onViewStateInstanceRestored), so this state carries nothing of its own to replay.
 */
class UnitState : ViewState<UnitContract.ContractView> {

    override fun apply(view: UnitContract.ContractView, retained: Boolean) {
        // Nothing to replay: the tab comes back through presenter.getUnitInfoTab().
    }
}
