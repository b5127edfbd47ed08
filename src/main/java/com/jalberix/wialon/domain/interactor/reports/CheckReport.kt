/*
 * Wraps the repository's isReportAvailable answer in right. IsReportExecuting negates the same
 * call, so the two give opposite answers for any one repository state.
 */
package com.jalberix.wialon.domain.interactor.reports

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.ReportsRepository
import javax.inject.Inject

class CheckReport @Inject constructor(
    private val reportsRepository: ReportsRepository
) : UseCase<Boolean>() {

    override suspend fun run(): Either<Failure, Boolean> {
        return right(reportsRepository.isReportAvailable())
    }
}
