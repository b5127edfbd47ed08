/*
 * setUnits replaces the held list, and apply replays it. An empty list is skipped, so an empty
 * state makes no call on the view.
 */
package com.jalberix.wialon.presentation.main.units

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState
import com.jalberix.wialon.presentation.model.UnitModel

/**
 * Keeps the first units of the work list, so the list shows them at once when the view is
 * recreated, before the presenter's reload arrives.
 */
class UnitsListState : ViewState<UnitsListContract.ContractView> {

    private var units: ArrayList<UnitModel> = ArrayList()

    fun setUnits(units: ArrayList<UnitModel>) {
        // Keeps the caller's list itself, not a copy, so later changes to that list show on the
        // next replay.
        this.units = units
    }

    override fun apply(view: UnitsListContract.ContractView, retained: Boolean) {
        if (units.isNotEmpty()) view.onUnitsLoaded(units)
    }
}
