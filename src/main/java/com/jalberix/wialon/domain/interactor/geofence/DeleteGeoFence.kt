/*
 * Deletes one geofence of a resource, then marks it hidden and removed in the session's visibility
 * state, in that order, and reports success as Unit.
 */
package com.jalberix.wialon.domain.interactor.geofence

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.GeoFenceRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class DeleteGeoFence @Inject constructor(
    private val sessionRepository: SessionRepository,
    private val geoFenceRepository: GeoFenceRepository
) : UseCase<Unit>() {

    /**
     * Set by params; both must be set before run, because the !! calls in run throw
     * NullPointerException when they are null.
     */
    private var resId: Long? = null
    private var zoneId: Long? = null

    fun params(resId: Long, zoneId: Long): DeleteGeoFence {
        this.resId = resId
        this.zoneId = zoneId
        return this
    }

    override suspend fun run(): Either<Failure, Unit> {
        // The delete runs first, so if it throws, run exits before the session's visibility is
        // touched and that state stays unchanged.
        geoFenceRepository.deleteGeoFence(resId!!, zoneId!!)
        // Drop the deleted geofence from the shown ones
        sessionRepository.changeGeoFencesVisibility(resId!!, listOf(zoneId!!), visible = false, isRemoved = true)
        return Unit.right()
    }
}
