/*
 * Group form of the visibility change. params stores a resource id, a list of zone ids and the
 * visibility, and run passes them to the session repository with a trailing true argument. Calling
 * run before params throws at the !!, and the values stay on the instance between runs.
 */
package com.jalberix.wialon.domain.interactor.geofence

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

class ChangeGeoFencesGroupVisibility @Inject constructor(
        private val sessionRepository: SessionRepository
) : UseCase<Unit>() {

    private var resId: Long? = null
    private var zonesId: List<Long>? = null
    private var isVisible: Boolean? = null

    fun params(resId: Long, zoneId: List<Long>, isVisible: Boolean): ChangeGeoFencesGroupVisibility {
        this.isVisible = isVisible
        this.resId = resId
        this.zonesId = zoneId

        return this
    }

    override suspend fun run(): KFunctionResult<Unit> {
        sessionRepository.changeGeoFencesVisibility(resId, zonesId!!, isVisible!!, true)
        return right(Unit)
    }
}
