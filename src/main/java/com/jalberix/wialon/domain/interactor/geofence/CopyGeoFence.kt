/*
 * Copies a geofence. params keeps the GeoFenceDetails in a lateinit field, and run passes it to
 * the repository's copyGeoFence and wraps the returned entity as a success. Calling run before
 * params throws because the field is still uninitialised.
 */
package com.jalberix.wialon.domain.interactor.geofence

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDetails
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.wialon.domain.repository.GeoFenceRepository

import javax.inject.Inject

class CopyGeoFence @Inject constructor(
        private val geoFenceRepository: GeoFenceRepository
) : UseCase<GeoFenceDomainEntity>() {

    private lateinit var geoFence: GeoFenceDetails

    fun params(geoFence: GeoFenceDetails): CopyGeoFence {
        this.geoFence = geoFence

        return this
    }

    override suspend fun run(): KFunctionResult<GeoFenceDomainEntity> {
        return right(geoFenceRepository.copyGeoFence(geoFence))
    }
}
