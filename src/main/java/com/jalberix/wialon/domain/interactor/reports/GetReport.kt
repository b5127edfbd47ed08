/*
 * Fetches the repository's current report result and returns it wrapped in right.
 */
package com.jalberix.wialon.domain.interactor.reports

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.reports.ReportContainer
import com.jalberix.wialon.domain.repository.ReportsRepository
import javax.inject.Inject

class GetReport @Inject constructor(
    private val reportsRepository: ReportsRepository
) : UseCase<ReportContainer>() {

    override suspend fun run(): Either<Failure, ReportContainer> {
        // A null result throws NullPointerException at the !! rather than producing a left
        // Failure.
        return right(reportsRepository.getReportResult()!!)
    }
}
