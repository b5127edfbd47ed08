/*
 * Supplies the Mosby view state of the dashboard geofence list; apply touches nothing on the view,
 * retained or not, since the entries come back through the presenter.
 */
package com.jalberix.wialon.presentation.dashboard.geofences

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState

/**
 * View state of the dashboard geofence list. The controller keeps the geofences in its saved state
 * and hands them to the presenter again on restore (DashboardGeoFencesController), so there is
 * nothing to replay here.
 */
class DashboardGeoFencesState : ViewState<DashboardGeoFencesContract.ContractView> {

    override fun apply(view: DashboardGeoFencesContract.ContractView, retained: Boolean) {
        // Nothing to replay: the presenter refills the list on restore.
    }
}
