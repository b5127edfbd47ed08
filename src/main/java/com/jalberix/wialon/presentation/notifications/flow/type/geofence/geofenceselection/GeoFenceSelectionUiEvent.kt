/*
 * Lists what the user can do on the geofence selection screen: load, search, pick or drop one
 * item, or pick or drop all. SelectGeoFence and UnselectGeoFence carry the whole GeoFenceUiItem.
 */
package com.jalberix.wialon.presentation.notifications.flow.type.geofence.geofenceselection

import com.jalberix.wialon.presentation.notifications.flow.type.geofence.geofenceselection.GeoFenceSelectionUiState.GeoFenceUiItem

sealed class GeoFenceSelectionUiEvent {
    object LoadGeoFences : GeoFenceSelectionUiEvent()
    data class EnterSearchText(val searchText: String) : GeoFenceSelectionUiEvent()
    data class SelectGeoFence(val geoFence: GeoFenceUiItem) : GeoFenceSelectionUiEvent()
    data class UnselectGeoFence(val geoFence: GeoFenceUiItem) : GeoFenceSelectionUiEvent()
    object SelectAllGeoFences : GeoFenceSelectionUiEvent()
    object UnselectAllGeoFences : GeoFenceSelectionUiEvent()
}
