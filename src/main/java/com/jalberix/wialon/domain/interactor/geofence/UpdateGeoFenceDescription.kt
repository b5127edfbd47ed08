/*
 * Changes one geofence's description. run loads the geofence's details for resId and zoneId
 * through geoFenceRepository, sets the new text on that entity, saves it through repository and
 * returns what the save gives back. params must be called before run.
 */
package com.jalberix.wialon.domain.interactor.geofence

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.wialon.domain.repository.GeoFenceRepository
import javax.inject.Inject

class UpdateGeoFenceDescription @Inject constructor(
        private val repository: GeoFenceRepository,
        private val geoFenceRepository: GeoFenceRepository): UseCase<GeoFenceDomainEntity>() {

    private var resId: Long? = null
    private var zoneId: Long? = null
    private var description: String? = null

    fun params(resId: Long, zoneId: Long, description: String): UpdateGeoFenceDescription {
        this.resId = resId
        this.zoneId = zoneId
        this.description = description
        return this
    }

    override suspend fun run(): Either<Failure, GeoFenceDomainEntity> {
        // Each !! makes run throw NullPointerException when params was not called or when no
        // geofence details are found.
        val result = geoFenceRepository.getGeoFenceDetails(resId!!, zoneId!!, true)!!
        result.description = description!!
        return right(repository.updateGeoFence(result))
    }
}
