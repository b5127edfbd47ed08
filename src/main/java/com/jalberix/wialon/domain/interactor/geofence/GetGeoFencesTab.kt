/*
 * Reads the stored geofences tab from the session repository as an Int and returns it as success;
 * SetGeoFencesTab stores it from a Boolean.
 */
package com.jalberix.wialon.domain.interactor.geofence

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class GetGeoFencesTab @Inject constructor(
    private val sessionRepository: SessionRepository
): UseCase<Int>() {

    override suspend fun run(): Either<Failure, Int> = sessionRepository.getGeoFencesTab().right()
}
