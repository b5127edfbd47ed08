/*
 * Shows or hides one geofence through the session repository. params stores the resource id, zone
 * id and visibility on the instance and must come before run. run wraps the single zone id in a
 * list, and an unset zone or visibility throws at the !!.
 */
package com.jalberix.wialon.domain.interactor.geofence

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

class ChangeGeoFenceVisibility @Inject constructor(
        private val sessionRepository: SessionRepository
) : UseCase<Unit>() {

    private var resId: Long? = null
    private var zoneId: Long? = null
    private var isVisible: Boolean? = null

    fun params(resId: Long, zoneId: Long, isVisible: Boolean): ChangeGeoFenceVisibility {
        this.isVisible = isVisible
        this.resId = resId
        this.zoneId = zoneId

        return this
    }

    override suspend fun run(): KFunctionResult<Unit> {
        sessionRepository.changeGeoFencesVisibility(resId, listOf(zoneId!!), isVisible!!)
        return right(Unit)
    }
}
