/*
 * Loads the details of one geofence of a resource, attaches the resource's measure system and the
 * list of geofence groups, and returns them. params must be called first with the ids; loadPoints
 * defaults to false and is passed on to the repository.
 */
package com.jalberix.wialon.domain.interactor.geofence

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDetails
import com.jalberix.wialon.domain.repository.GeoFenceRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class LoadGeoFenceDetails @Inject constructor(
    private val geoFenceRepository: GeoFenceRepository,
    private val sessionRepository: SessionRepository
) : UseCase<GeoFenceDetails>() {

    private var resId: Long? = null
    private var zoneId: Long? = null
    private var loadPoints: Boolean = false

    fun params(resId: Long, zoneId: Long, loadPoints: Boolean = false) = apply {
        this.resId = resId
        this.zoneId = zoneId
        this.loadPoints = loadPoints
    }

    override suspend fun run(): Either<Failure, GeoFenceDetails> {
        // All three lookups must succeed before anything is attached, because an exception from
        // any of them ends run.
        val measure = sessionRepository.getResourceMeasureSystem(resId!!)
        val groups = geoFenceRepository.getGeoFencesGroups()
        // A null result from the repository throws at this !!, so run never returns null details.
        val geoFence = geoFenceRepository.getGeoFenceDetails(resId!!, zoneId!!, loadPoints)!!
        geoFence.measure = measure
        // These are all the groups from getGeoFencesGroups(), not only the ones that contain this
        // geofence.
        geoFence.groupsForThisGeofence = groups
        return geoFence.right()
    }
}
