/*
 * Holds what a geofence selection screen shows: the search text, a loading flag, the listed items
 * and the chosen ones. Single geofences and geofence groups share one item type, so one list or
 * set can hold both.
 */
package com.jalberix.wialon.presentation.notifications.flow.type.geofence.geofenceselection

import com.jalberix.wialon.presentation.geofences.GeoFenceType

data class GeoFenceSelectionUiState(
    val searchText: String = "",
    val isLoading: Boolean = false,
    val shownGeoFences: List<GeoFenceUiItem> = listOf(),
    val allGeoFencesSelected: Boolean? = false,
    val selectedGeoFences: Set<GeoFenceUiItem> = setOf()
) {
    /**
     * Sealed, so every item is either a single geofence model or a group model.
     */
    sealed interface GeoFenceUiItem {
        val id: Long
        val resourceId: Long
        val name: String
    }

    data class GeoFenceUiModel(
        override val id: Long,
        override val resourceId: Long,
        override val name: String,
        val type: GeoFenceType,
        val imageUrl: String?
    ) : GeoFenceUiItem

    data class GeoFenceGroupUiModel(
        override val id: Long,
        override val resourceId: Long,
        override val name: String,
        val geoFenceCount: Int
    ) : GeoFenceUiItem
}
