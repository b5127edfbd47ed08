/*
 * Exposes the session's monitoring mode as a Flow of Either results. It hands the repository call
 * to the base class's executeUseCase instead of overriding run.
 */
package com.jalberix.wialon.domain.interactor.monitoring

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class GetMonitoringMode @Inject constructor(private val sessionRepository: SessionRepository) : UseCase<Int>() {
    operator fun invoke(): Flow<Either<Failure, Int>> {
        return executeUseCase { sessionRepository.getMonitoringMode() }
    }
}
