/*
 * Fetches every geofence the repository returns, with no resource filter, sorting or visibility
 * marking, and returns the list as success.
 */
package com.jalberix.wialon.domain.interactor.geofence

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.wialon.domain.repository.GeoFenceRepository
import javax.inject.Inject

class GetGeoFences @Inject constructor(
    private val geoFenceRepository: GeoFenceRepository
) : UseCase<List<GeoFenceDomainEntity>>() {

    /**
     * Takes no parameters, and nothing here catches errors, so any exception from the repository
     * passes out of run.
     */
    override suspend fun run(): Either<Failure, List<GeoFenceDomainEntity>> {
        val geoFences = geoFenceRepository.getGeoFences()
        return geoFences.right()
    }
}
