/*
 * Saves a whole geofence group through the repository and returns what the repository gives back;
 * params stores the group and returns this, so setup and run can be chained.
 */
package com.jalberix.wialon.domain.interactor.geofence

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.geofences.GeoFencesGroup
import com.jalberix.wialon.domain.repository.GeoFenceRepository
import javax.inject.Inject

class UpdateGeoFencesGroup @Inject constructor(
    private val repository: GeoFenceRepository
) : UseCase<GeoFencesGroup>() {
    
    private var geoFencesGroup: GeoFencesGroup? = null

    fun params(geoFencesGroup: GeoFencesGroup): UpdateGeoFencesGroup {
        this.geoFencesGroup = geoFencesGroup
        return this
    }

    override suspend fun run(): Either<Failure, GeoFencesGroup> {
        // Throws NullPointerException if params was not called first.
        return right(repository.updateGeoFencesGroup(geoFencesGroup!!))
    }

}
