/*
 * Callback for the groups request that writes a successful list into the shared reference, so the
 * caller holding that Ref sees the new list.
 */
package com.jalberix.wialon.presentation.geofences.geofencedetails

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.geofences.GeoFencesGroup

import kotlin.jvm.internal.Ref

/**
 * Stores the loaded geofence groups into [groups]; failures are ignored.
 */
internal class GroupsResultHandler(
    private val groups: Ref.ObjectRef<List<GeoFencesGroup>>
) : Function1<Either<Failure, List<GeoFencesGroup>>, Unit> {
    /**
     * On failure the reference keeps its prior element, which is the empty list set by
     * loadGeoFenceDetails.
     */
    override fun invoke(result: Either<Failure, List<GeoFencesGroup>>) {
        result.either({ }, { loadedGroups -> groups.element = loadedGroups })
    }
}
