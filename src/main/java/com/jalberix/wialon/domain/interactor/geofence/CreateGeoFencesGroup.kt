/*
 * Creates a geofence group under the session's resource. params stores the name, the description
 * and an optional list of geofence ids. run builds a GeoFencesGroup with 0L first, the resource id
 * second and these values, then returns the repository's result as a success. A null name or
 * description throws at the !! when run is called before params.
 */
package com.jalberix.wialon.domain.interactor.geofence

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.geofences.GeoFencesGroup
import com.jalberix.wialon.domain.repository.GeoFenceRepository
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

class CreateGeoFencesGroup @Inject constructor(
        private val repository: GeoFenceRepository,
        private val sessionRepository: SessionRepository
) : UseCase<GeoFencesGroup>() {

    private var name: String? = null
    private var description: String? = null
    private var geoFences: List<Long>? = null

    fun params(name: String, description: String, geoFences: List<Long>?): CreateGeoFencesGroup {
        this.name = name
        this.description = description
        this.geoFences = geoFences

        return this
    }

    override suspend fun run(): KFunctionResult<GeoFencesGroup> {
        return right(repository.createGeoFencesGroup(GeoFencesGroup(0L, sessionRepository.getResourceId(), name!!, description!!, geoFences)))
    }
}
