/*
 * Changes a geofence group's description: run loads the group for resId and zoneId from
 * geoFenceRepository, overwrites its description in place and saves that same object through
 * repository, returning the saved group. params stores the three values and must come before run.
 */
package com.jalberix.wialon.domain.interactor.geofence

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.geofences.GeoFencesGroup
import com.jalberix.wialon.domain.repository.GeoFenceRepository
import javax.inject.Inject

class UpdateGeoFencesGroupDescription @Inject constructor(
        private val repository: GeoFenceRepository,
        private val geoFenceRepository: GeoFenceRepository): UseCase<GeoFencesGroup>() {

    private var resId: Long? = null
    private var zoneId: Long? = null
    private var description: String? = null

    fun params(resId: Long, zoneId: Long, description: String): UpdateGeoFencesGroupDescription {
        this.resId = resId
        this.zoneId = zoneId
        this.description = description
        return this
    }

    override suspend fun run(): Either<Failure, GeoFencesGroup> {
        val result = geoFenceRepository.getGeoFencesGroup(resId!!, zoneId!!)
        // If no group is found, or params was never called, the !! here throws
        // NullPointerException before anything is saved.
        result!!.description = description!!
        return right(repository.updateGeoFencesGroup(result))
    }
}
