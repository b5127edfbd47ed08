/*
 * Sends edited geofence details to the repository and returns, as success, the geofence entity the
 * repository gives back.
 */
package com.jalberix.wialon.domain.interactor.geofence

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDetails
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.wialon.domain.repository.GeoFenceRepository
import javax.inject.Inject

class UpdateGeoFence @Inject constructor(
    private val repository: GeoFenceRepository
) : UseCase<GeoFenceDomainEntity>() {

    /**
     * Must be set by params before run, or the !! throws NullPointerException.
     */
    private var geoFence : GeoFenceDetails ?= null

    fun params(geoFence: GeoFenceDetails) = apply {
        this.geoFence = geoFence
    }

    /**
     * The result is whatever updateGeoFence returns, not the GeoFenceDetails that was passed in.
     */
    override suspend fun run(): Either<Failure, GeoFenceDomainEntity> = repository.updateGeoFence(geoFence!!).right()
}
