/*
 * Turns the session's units-monitoring flag into a tab index, always as a right result.
 */
package com.jalberix.wialon.domain.interactor.monitoring

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class GetMonitoringTab @Inject constructor(private val sessionRepository: SessionRepository) : UseCase<Int>() {

    override suspend fun run(): Either<Failure, Int> {
        // This is the inverse of SetMonitoringTab. Storing index 0 reads back as 0, and storing
        // any other index, for example 3, reads back as 1.
        return if (sessionRepository.isUnitsMonitoringMode()) {
            right(0)
        } else {
            right(1)
        }
    }
}
