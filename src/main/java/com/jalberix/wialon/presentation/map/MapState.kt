/*
 * Mosby view state for the all-units map.
 */
package com.jalberix.wialon.presentation.map

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState

/**
 * The map keeps no data across view recreation: applying the state asks the view to refresh, which
 * re-subscribes to unit updates and reloads the units from the presenter.
 */
class MapState : ViewState<MapContract.ContractView> {
    override fun apply(view: MapContract.ContractView, retained: Boolean) {
        // Called with true on every apply, whether or not the presenter was retained.
        view.update(true)
    }
}
