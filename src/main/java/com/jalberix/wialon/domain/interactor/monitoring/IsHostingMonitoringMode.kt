/*
 * Reports whether the session is in hosting monitoring mode. The value is read from the session
 * repository on each run and wrapped as a right, with no failure path.
 */
package com.jalberix.wialon.domain.interactor.monitoring

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class IsHostingMonitoringMode @Inject constructor(private val session: SessionRepository) : UseCase<Boolean>() {

    override suspend fun run(): Either<Failure, Boolean> {
        return right(session.isHostingMonitoringMode)
    }
}
