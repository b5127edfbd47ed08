/*
 * Decides whether the info tooltip is shown, using its own cutoff. The result is false when the
 * first unit info tab value is 1 or the server time is past JUN_01_23_IN_SEC; otherwise the stored
 * session flag is returned, wrapped with right.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

class IsNeedToShowInfoTooltip @Inject constructor(
    private val sessionRepository: SessionRepository
) : UseCase<Boolean>() {
    public override suspend fun run(): Either<Failure, Boolean> {
        val isFullMode = sessionRepository.unitInfoTab.first == 1
        val result =
            if (sessionRepository.getServerTimeWithZone().time > JUN_01_23_IN_SEC || isFullMode) {
                false
            } else sessionRepository.isNeedToShowInfoTooltip()
        return right(
            result
        )
    }

    companion object {
        const val JUN_01_23_IN_SEC = 1685577600 // Jun 01 2023
    }
}
