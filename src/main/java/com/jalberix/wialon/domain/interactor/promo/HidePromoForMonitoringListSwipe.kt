/*
 * Use case that tells the session repository to hide the monitoring-list swipe promo; run always
 * returns right(Unit), so the caller learns only that the call completed.
 */
package com.jalberix.wialon.domain.interactor.promo

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class HidePromoForMonitoringListSwipe @Inject constructor(
    private val sessionRepository: SessionRepository
) : UseCase<Unit>() {

    override suspend fun run(): Either<Failure, Unit> {
        sessionRepository.hidePromoForMonitoringListSwipe()
        return right(Unit)
    }
}
