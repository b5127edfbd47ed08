/*
 * Supplies the geofence editor's Mosby view state; apply makes no calls on the view, retained or
 * not, because the geofence is fetched again instead.
 */
package com.jalberix.wialon.presentation.geofences.geofencedetails

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState

/**
 * View state of the geofence editor. The geofence is loaded again from the presenter when the view
 * is restored (GeoFenceDetailsController.onViewStateInstanceRestored), so there is nothing to replay.
 */
class GeoFenceDetailsState : ViewState<GeoFenceDetailsContract.ContractView> {

    override fun apply(view: GeoFenceDetailsContract.ContractView, retained: Boolean) {
        // Nothing to replay: the controller reloads the geofence on restore.
    }
}
