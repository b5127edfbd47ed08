/*
 * Supplies the Mosby view state of one dashboard state's unit list; apply does nothing to the
 * view, retained or not, because the list returns through the presenter.
 */
package com.jalberix.wialon.presentation.dashboard.motionstate.units

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState

/**
 * View state of the units in one dashboard state. The controller keeps the state and its units in
 * its saved state and hands them to the presenter again on restore, so there is nothing to replay
 * here.
 */
class MotionStateUnitsState : ViewState<MotionStateUnitsContract.ContractView> {

    override fun apply(view: MotionStateUnitsContract.ContractView, retained: Boolean) {
        // Nothing to replay: the presenter refills the list on restore.
    }
}
