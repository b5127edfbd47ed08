/*
 * Routes the result of loading geofence groups. The left side of the Either goes to
 * GeoFencesGroupFailureHandler and the right side to GeoFencesGroupSuccessHandler, and both
 * receive the same previously loaded geofences and view model.
 */
package com.jalberix.wialon.presentation.notifications.flow.type.geofence.geofenceselection

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.geofences.GeoFencesGroup
import com.jalberix.wialon.presentation.notifications.flow.type.geofence.geofenceselection.GeoFenceSelectionUiState.GeoFenceUiItem

internal class GeoFencesGroupResultHandler(
    private val loadedGeoFences: List<GeoFenceUiItem>,
    private val model: GeoFenceSelectionViewModel
) : (Either<Failure, List<GeoFencesGroup>>) -> Unit {
    /**
     * A failure goes to the failure handler, which shows the geofences already loaded.
     */
    override fun invoke(resource: Either<Failure, List<GeoFencesGroup>>) {
        // Both handlers are created anew on each invocation, so no state carries over between
        // results.
        resource.either(
            GeoFencesGroupFailureHandler(loadedGeoFences, model),
            GeoFencesGroupSuccessHandler(loadedGeoFences, model)
        )
    }
}
