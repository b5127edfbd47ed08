/*
 * Holds the groups list's selection across view recreation; apply restores only the row and skips
 * onRestored when no row was ever stored.
 */
package com.jalberix.wialon.presentation.geofences.geofencesgroups

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState
import com.jalberix.wialon.presentation.model.GeoFenceWithVisibleState

/**
 * View state of the geofence groups list: the selected row and either the selected geofence or the
 * selected group, selected again after the next load (GeoFencesGroupsController.onGeoFencesGroupsLoaded).
 */
class GeoFencesGroupsState : ViewState<GeoFencesGroupsContract.ContractView> {

    var selectedPosition: Int? = null
    /**
     * Either a geofence or a group can be the stored selection, so both slots exist.
     */
    var currentItem: GeoFenceWithVisibleState? = null
    var currentGroupItem: GeoFencesGroupModel? = null

    override fun apply(view: GeoFencesGroupsContract.ContractView, retained: Boolean) {
        selectedPosition?.let { view.onRestored(it) }
    }
}
