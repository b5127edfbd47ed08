/*
 * Stores in the session which geofences tab is chosen, as a Boolean flag set by params.
 */
package com.jalberix.wialon.domain.interactor.geofence

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class SetGeoFencesTab @Inject constructor(
    private val sessionRepository: SessionRepository
) : UseCase<Unit>() {

    /**
     * Null by default; the !! in run throws if params was never called or was given null.
     */
    var isGroup: Boolean? = null

    fun params(isGroup: Boolean?) = apply {
        this.isGroup = isGroup
    }

    override suspend fun run(): Either<Failure, Unit> {
        sessionRepository.setGeoFencesTab(isGroup!!)
        return Unit.right()
    }
}
