/*
 * Fetches all geofence groups from the repository as they come back, without attaching geofences,
 * visibility or sorting, and returns them as success.
 */
package com.jalberix.wialon.domain.interactor.geofence

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.geofences.GeoFencesGroup
import com.jalberix.wialon.domain.repository.GeoFenceRepository
import javax.inject.Inject

class GetGeoFencesGroups @Inject constructor(
    private val geoFenceRepository: GeoFenceRepository
) : UseCase<List<GeoFencesGroup>>() {

    /**
     * Nothing is caught here, so repository exceptions pass out of run.
     */
    override suspend fun run(): Either<Failure, List<GeoFencesGroup>> =
        geoFenceRepository.getGeoFencesGroups().right()
}
