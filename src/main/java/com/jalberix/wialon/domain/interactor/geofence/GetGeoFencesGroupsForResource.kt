/*
 * Fetches the geofence groups of one resource: the id passed to params, or the session's resource
 * id when that is null.
 */
package com.jalberix.wialon.domain.interactor.geofence

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.geofences.GeoFencesGroup
import com.jalberix.wialon.domain.repository.GeoFenceRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class GetGeoFencesGroupsForResource @Inject constructor(
    private val geoFenceRepository: GeoFenceRepository,
    private val sessionRepository: SessionRepository
) : UseCase<List<GeoFencesGroup>>() {

    /**
     * Kept on the instance after run, and passing null to params restores the fallback to the
     * session's resource.
     */
    var resId: Long? = null

    fun params(resId: Long?) = apply {
        this.resId = resId
    }

    /**
     * For example, resId 7 queries resource 7, while null asks getResourceId() for the id at this
     * moment.
     */
    override suspend fun run(): Either<Failure, List<GeoFencesGroup>> =
        geoFenceRepository.getGeoFencesGroups(resId ?: sessionRepository.getResourceId()).right()
}
