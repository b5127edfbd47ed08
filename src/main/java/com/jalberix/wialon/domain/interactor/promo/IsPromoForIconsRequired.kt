/*
 * Decides whether the icons promo is shown. The server time is checked against a fixed cutoff
 * first, and only at or before that cutoff does the session repository's stored flag decide.
 */
package com.jalberix.wialon.domain.interactor.promo

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class IsPromoForIconsRequired @Inject constructor(
    private val sessionRepository: SessionRepository
) : UseCase<Boolean>() {

    companion object {
        const val AUG_01_23_IN_SEC = 1690848000
    }

    override suspend fun run(): Either<Failure, Boolean> {
        return with(sessionRepository) {
            // The comparison is strictly greater, so a time equal to AUG_01_23_IN_SEC still falls
            // through to the stored flag.
            if (getServerTimeWithZone().time > AUG_01_23_IN_SEC) {
                right(false)
            } else {
                right(isPromoForIconsRequired())
            }
        }
    }
}
