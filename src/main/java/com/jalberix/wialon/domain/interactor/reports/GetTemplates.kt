/*
 * Returns the repository's cached report templates in the order given by sortedWithNaturalOrder,
 * always wrapped in right.
 */
package com.jalberix.wialon.domain.interactor.reports

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.core.sortedWithNaturalOrder
import com.jalberix.wialon.domain.entities.reports.Template
import com.jalberix.wialon.domain.repository.ReportsRepository
import javax.inject.Inject

class GetTemplates @Inject constructor(
    private val reportsRepository: ReportsRepository
) : UseCase<List<Template>>() {

    override suspend fun run(): Either<Failure, List<Template>> {
        // A null cache throws NullPointerException at the !!, while an empty cached list yields an
        // empty result.
        val templates = reportsRepository.getCachedTemplates()!!.sortedWithNaturalOrder()
        return right(templates)
    }
}
