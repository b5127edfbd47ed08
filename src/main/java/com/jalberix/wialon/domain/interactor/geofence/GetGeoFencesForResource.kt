/*
 * Fetches the geofences of one resource: either the id given to params or, when that is null, the
 * session's current resource.
 */
package com.jalberix.wialon.domain.interactor.geofence

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.wialon.domain.repository.GeoFenceRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class GetGeoFencesForResource @Inject constructor(
    private val geoFenceRepository: GeoFenceRepository,
    private val sessionRepository: SessionRepository
) : UseCase<List<GeoFenceDomainEntity>>() {

    /**
     * Null is the default when params is never called, and it means the session's resource id is
     * used at run time.
     */
    var resId: Long? = null

    fun params(resId: Long?) = apply {
        this.resId = resId
    }

    /**
     * For example, params(42) queries resource 42, while params(null) queries whatever
     * getResourceId returns at the moment run is called.
     */
    override suspend fun run(): Either<Failure, List<GeoFenceDomainEntity>> =
        geoFenceRepository.getGeoFences(resId ?: sessionRepository.getResourceId()).right()
}
