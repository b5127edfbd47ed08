/*
 * Asks the repository to delete a geofence group, identified by the resource id and the zoneId
 * stored by params, and reports success as Unit.
 */
package com.jalberix.wialon.domain.interactor.geofence

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.GeoFenceRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class DeleteGeoFencesGroup @Inject constructor(
    private val sessionRepository: SessionRepository,
    private val geoFenceRepository: GeoFenceRepository
) : UseCase<Unit>() {

    /**
     * resId and zoneId must be set through params before run, or the !! in run throws
     * NullPointerException.
     */
    private var resId: Long? = null
    private var zoneId: Long? = null
    private var zonesId: List<Long>? = null

    fun params(resId: Long, zoneId: Long, zonesId: List<Long>): DeleteGeoFencesGroup {
        this.resId = resId
        this.zoneId = zoneId
        this.zonesId = zonesId
        return this
    }

    override suspend fun run(): Either<Failure, Unit> {
        // Unlike deleting a single geofence, this step changes no session visibility state.
        geoFenceRepository.deleteGeoFencesGroup(resId!!, zoneId!!)
        return Unit.right()
    }
}
