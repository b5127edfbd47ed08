package com.jalberix.wialon.presentation.dashboard.geofences.units

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState

/**
 * View state of the units of one dashboard geofence. The controller keeps the geofence and its
 * units in its saved state and hands them to the presenter again on restore, so there is nothing to
 * replay here.
 */
class GeoFencesUnitsState : ViewState<GeoFencesUnitsContract.ContractView> {

    override fun apply(view: GeoFencesUnitsContract.ContractView, retained: Boolean) {
        // Nothing to replay: the presenter refills the list on restore.
    }
}
