/*
 * Fetches report settings for one unit. The caller sets the unit with params and then runs the use
 * case.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.ReportsRepository
import com.jalberix.wialon.domain.entities.reports.ReportsSettings
import javax.inject.Inject

class GetReportsSettings @Inject constructor(
    private val reportsRepository: ReportsRepository
) : UseCase<ReportsSettings>() {

    private var unitId: Long? = null

    fun params(unitId: Long): GetReportsSettings {
        this.unitId = unitId
        return this
    }

    /**
     * If params was not called first, unitId is null and !! throws.
     */
    override suspend fun run() = right(reportsRepository.getReportsSettings(unitId!!))
}
