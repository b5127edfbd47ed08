/*
 * Creates a single geofence from form values. params stores the fields on the instance and must
 * come first, because run asserts every field except groups with !!. run builds a GeoFenceDetails
 * tied to the session's resource id, with 0L as its second argument. It then replaces the points
 * with a one-item list, sets the type and copies the point's radius before passing the details to
 * the repository.
 */
package com.jalberix.wialon.domain.interactor.geofence

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDetails
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.wialon.domain.entities.geofences.GeoFencePoint
import com.jalberix.wialon.domain.entities.geofences.GeoFencesGroup
import com.jalberix.wialon.domain.repository.GeoFenceRepository
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

class CreateGeoFence @Inject constructor(
        private val repository: GeoFenceRepository,
        private val sessionRepository: SessionRepository
) : UseCase<GeoFenceDomainEntity>() {

    private var name: String? = null
    private var color: Int? = null
    private var minVisibility: Int? = null
    private var maxVisibility: Int? = null
    private var description: String? = null
    private var point: GeoFencePoint? = null
    private var groups: List<GeoFencesGroup>? = null

    fun params(name: String, description: String, minVisibility: Int, maxVisibility: Int, color: Int, point: GeoFencePoint,
               groups: List<GeoFencesGroup>?): CreateGeoFence {
        this.name = name
        this.description = description
        this.minVisibility = minVisibility
        this.maxVisibility = maxVisibility
        this.color = color
        this.point = point
        this.groups = groups

        return this
    }

    override suspend fun run(): KFunctionResult<GeoFenceDomainEntity> {
        val details = GeoFenceDetails(sessionRepository.getResourceId(), 0L, name!!, color!!, null, minVisibility!!, maxVisibility!!,
                null, description!!, groups)
        details.points = listOf(point!!)
        details.type = 3
        // wParam takes the radius of the only point, so the radius set on the point is what the
        // repository receives.
        details.wParam = details.points[0].radius
        return right(repository.createGeoFence(details))
    }
}
