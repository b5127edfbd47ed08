/*
 * Stores the chosen monitoring tab in the session as a units-mode flag. params must be called
 * before run, because run reads the index with !! and throws if it was never set.
 */
package com.jalberix.wialon.domain.interactor.monitoring

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class SetMonitoringTab @Inject constructor(private val sessionRepository: SessionRepository) : UseCase<Unit>() {

    private var index: Int? = null

    fun params(index: Int): SetMonitoringTab {
        this.index = index
        return this
    }

    override suspend fun run(): Either<Failure, Unit> {
        // Only index 0 selects units mode; any other value, such as 1 or 2, stores false.
        sessionRepository.setIsUnitsMonitoringMode(index!! == 0)
        return right(Unit)
    }
}
