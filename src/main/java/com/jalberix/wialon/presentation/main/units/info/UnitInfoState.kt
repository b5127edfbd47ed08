/*
 * Mosby view state for the unit details screen that replays only the loading indicator.
 */
package com.jalberix.wialon.presentation.main.units.info

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState

/**
 * View state of the unit details. The sections are loaded again from the presenter whenever the
 * view is restored (see UnitInfoController.onRestoreViewState), so only the progress is replayed.
 */
class UnitInfoState : ViewState<UnitInfoContract.ContractView> {

    /**
     * Runs on every restore, retained or not, so the screen always reopens showing progress.
     */
    override fun apply(view: UnitInfoContract.ContractView, retained: Boolean) {
        view.showProgressBar(true)
    }
}
