/*
 * Holds the geofence list's selection across view recreation; apply hands only the row index to
 * the view, and currentItem is not applied here.
 */
package com.jalberix.wialon.presentation.geofences.geofences

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState
import com.jalberix.wialon.presentation.model.GeoFenceWithVisibleState

/**
 * View state of the geofences list: the selected geofence and its row, selected again after the
 * next load (GeoFencesController.onGeoFencesLoaded).
 */
class GeoFencesState : ViewState<GeoFencesContract.ContractView> {

    var selectedPosition: Int = -1
    var currentItem: GeoFenceWithVisibleState? = null

    override fun apply(view: GeoFencesContract.ContractView, retained: Boolean) {
        view.onRestored(selectedPosition)
    }
}
