/*
 * Decides whether the monitoring-list swipe promo is shown. The server time is compared with a
 * fixed cutoff, and only at or before it does the repository's stored flag decide.
 */
package com.jalberix.wialon.domain.interactor.promo

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class IsPromoForMonitoringListSwipeRequired @Inject constructor(
    private val sessionRepository: SessionRepository
) : UseCase<Boolean>() {

    companion object {
        const val DEC_01_23_IN_SEC = 1701388800
    }

    override suspend fun run(): Either<Failure, Boolean> {
        return with(sessionRepository) {
            // The comparison is strictly greater, so a time exactly equal to DEC_01_23_IN_SEC
            // still consults isPromoForMonitoringListSwipeRequired.
            if (getServerTimeWithZone().time > DEC_01_23_IN_SEC) {
                right(false)
            } else {
                right(isPromoForMonitoringListSwipeRequired())
            }
        }
    }
}
