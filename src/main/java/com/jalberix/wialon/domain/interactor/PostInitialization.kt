/*
 * Runs post-login setup by reading the session id and user id from the session repository and
 * handing both to the batch repository.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.AnalyticsRepository
import com.jalberix.wialon.domain.repository.BatchRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

// runs the post-login initialization for the current session
class PostInitialization @Inject constructor(
    private val session: SessionRepository,
    private val batchRepository: BatchRepository,
    analyticsRepository: AnalyticsRepository
) : UseCase<Unit>(analyticsRepository) {

    override suspend fun run(): Either<Failure, Unit> {
        val sid = session.getSid()
        val userId = session.getUserId()
        // Exceptions from this call are not caught in run, so they leave run rather than becoming
        // a Left; on a normal return the result is Unit in a Right.
        batchRepository.doPostLoginInitialization(userId, sid)
        return Unit.right()
    }
}
