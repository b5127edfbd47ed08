/*
 * Decides whether the unit icon tooltip is shown. It is suppressed when the first unit info tab
 * value is 1 or the server time is past the cutoff constant; otherwise the stored session flag
 * decides.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

class IsNeedToShowIconTooltip @Inject constructor(
    private val sessionRepository: SessionRepository
) : UseCase<Boolean>() {
    public override suspend fun run(): Either<Failure, Boolean> {
        val isFullMode = sessionRepository.unitInfoTab.first == 1
        val result =
            if (sessionRepository.getServerTimeWithZone().time > OCT_01_23_IN_SEC || isFullMode) {
                false
            } else sessionRepository.isNeedToShowIconTooltip()
        return right(result)
    }

    companion object {
        const val OCT_01_23_IN_SEC = 1696118400 // Oct 01 2023
    }
}
