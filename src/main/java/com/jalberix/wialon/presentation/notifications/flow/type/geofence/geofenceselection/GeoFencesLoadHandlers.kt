/*
 * Chains the two loads behind the geofence selection list. Both geofence handlers start
 * model.getGeoFencesGroups, and both group handlers end in model.handleLoadedGeoFences, so each
 * run delivers one list. Each handler gets the geofence list it needs through its constructor
 * instead of reading shared state.
 */
package com.jalberix.wialon.presentation.notifications.flow.type.geofence.geofenceselection

import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.wialon.domain.entities.geofences.GeoFencesGroup
import com.jalberix.wialon.presentation.notifications.flow.type.geofence.geofenceselection.GeoFenceSelectionUiState.GeoFenceUiItem

/**
 * Geofences and geofence groups are loaded one after the other: the geofences first (collected in
 * [geoFences]), then the groups, and the view model gets both lists together.
 */
internal class LoadGeoFencesSuccessHandler(
    private val geoFences: MutableList<GeoFenceUiItem>,
    private val model: GeoFenceSelectionViewModel
) : (List<GeoFenceDomainEntity>) -> Unit {
    override fun invoke(loaded: List<GeoFenceDomainEntity>) {
        // Adds to the list this handler was built with, in place, then hands that same list on to
        // the group load.
        geoFences += loaded.map { it.toUiModel() }
        model.getGeoFencesGroups.execute(GeoFencesGroupResultHandler(geoFences, model))
    }
}

/** Without geofences the groups are still loaded, so they can be chosen. */
internal class LoadGeoFencesFailureHandler(
    private val model: GeoFenceSelectionViewModel
) : (Failure) -> Unit {
    override fun invoke(failure: Failure) {
        // Passes an empty list on, so only groups can reach the view model along this path.
        model.getGeoFencesGroups.execute(GeoFencesGroupResultHandler(emptyList(), model))
    }
}

internal class GeoFencesGroupSuccessHandler(
    private val loadedGeoFences: List<GeoFenceUiItem>,
    private val model: GeoFenceSelectionViewModel
) : (List<GeoFencesGroup>) -> Unit {
    override fun invoke(groups: List<GeoFencesGroup>) {
        // Geofences come first and groups after them, all as GeoFenceUiItem, in one list.
        model.handleLoadedGeoFences(loadedGeoFences + groups.map { it.toUiModel() })
    }
}

/** Without groups the geofences already loaded are shown alone. */
internal class GeoFencesGroupFailureHandler(
    private val loadedGeoFences: List<GeoFenceUiItem>,
    private val model: GeoFenceSelectionViewModel
) : (Failure) -> Unit {
    override fun invoke(failure: Failure) {
        model.handleLoadedGeoFences(loadedGeoFences)
    }
}
