/*
 * Reports a running report as the negation of isReportAvailable, returned directly rather than
 * through a UseCase or Either.
 */
package com.jalberix.wialon.domain.interactor.reports

import com.jalberix.wialon.domain.repository.ReportsRepository
import javax.inject.Inject

class IsReportExecuting @Inject constructor(
    private val reportsRepository: ReportsRepository
) {

    fun isReportExecuting(): Boolean {
        return !reportsRepository.isReportAvailable()
    }
}
