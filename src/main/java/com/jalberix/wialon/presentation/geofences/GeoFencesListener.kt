/*
 * Callbacks the geofence and group lists send to their host: load results or failure, progress,
 * selection, deletion, details and show-on-map requests, with separate overloads for single
 * geofences and for groups.
 */
package com.jalberix.wialon.presentation.geofences

import com.jalberix.wialon.domain.entities.geofences.GeoFenceDetails
import com.jalberix.wialon.presentation.geofences.geofencesgroups.GeoFencesGroupModel
import com.jalberix.wialon.presentation.model.GeoFenceWithVisibleState

/**
 * What the geofence lists (GeoFencesController, GeoFencesGroupsController) tell the screen that
 * holds them and the map (GeoFencesContentController).
 */
interface GeoFencesListener {
    fun onGeoFencesLoaded(geoFences: List<GeoFenceWithVisibleState>)
    fun onGeoFencesGroupsLoaded(geoFences: List<GeoFencesGroupModel>)
    fun onFailure()
    fun showOnMap(item: GeoFenceWithVisibleState)
    fun showOnMap(item: GeoFencesGroupModel)
    fun showDetails(geoFence: GeoFenceDetails)
    fun itemSelected(item: GeoFenceWithVisibleState)
    fun itemSelected(item: GeoFencesGroupModel)
    /**
     * Deletion is reported only for single geofences; there is no group overload.
     */
    fun itemDeleted(item: GeoFenceWithVisibleState)
    fun showProgress()
    fun hideProgress()
}
