/*
 * Returns the session's stored unit info tab pair as a right, with no failure path.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class GetUnitInfoTab @Inject constructor(
    private val sessionRepository: SessionRepository
) : UseCase<Pair<Int, Int>>() {

    override suspend fun run() = right(sessionRepository.unitInfoTab)
}
