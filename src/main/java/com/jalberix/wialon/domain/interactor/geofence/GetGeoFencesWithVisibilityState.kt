/*
 * Loads all geofences, flags each as visible or not from the session's shown-geofences map, and
 * returns them sorted with sortedWithNaturalOrder.
 */
package com.jalberix.wialon.domain.interactor.geofence

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.core.sortedWithNaturalOrder
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.wialon.domain.repository.GeoFenceRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class GetGeoFencesWithVisibilityState @Inject constructor(
    private val geoFenceRepository: GeoFenceRepository,
    private val sessionRepository: SessionRepository
) : UseCase<List<GeoFenceDomainEntity>>() {

    override suspend fun run(): Either<Failure, List<GeoFenceDomainEntity>> {
        val geoFences = geoFenceRepository.getGeoFences()
        val shownGeoFences = sessionRepository.getShownGeoFences()
        geoFences.forEach {
            // A geofence is visible only if the map has an entry for its resource that contains
            // its id; a missing resource entry gives null, and null == true is false.
            it.isVisible = shownGeoFences[it.resourceId]?.contains(it.id) == true
        }
        return geoFences.sortedWithNaturalOrder().right()
    }
}
