/*
 * Loads one unit and its state by id, then marks the unit if any cached report template targets
 * units. params must be called before run.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.domain.entities.reports.ItemType
import com.jalberix.wialon.domain.repository.ItemRepository
import com.jalberix.wialon.domain.repository.ReportsRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class GetUnitWithState @Inject constructor(
    private val itemRepository: ItemRepository,
    private val reportsRepository: ReportsRepository,
    private val sessionRepository: SessionRepository
) : UseCase<Pair<AppUnit, UnitState?>>() {

    private var unitId: Long? = null

    fun params(unitId: Long): GetUnitWithState{
        this.unitId = unitId
        return this
    }

    override suspend fun run(): Either<Failure, Pair<AppUnit, UnitState?>> {
        // The state is read before the unit. It may be null and is returned as it is.
        val unitState = itemRepository.getUnitState(unitId!!)
        val unit = itemRepository.getUnit(unitId!!)

        // Only the cached templates are read here. A null cache leaves the flag untouched.
        val reportTemplates = reportsRepository.getCachedTemplates()

        val availableReportTemplatesForUnit =
            reportTemplates?.firstOrNull { it.itemType == ItemType.UNITS } != null
        // The flag is set on the unit object itself and never cleared here. A list holding only a
        // GROUPS template leaves it unset.
        if (reportTemplates?.isNotEmpty() == true && availableReportTemplatesForUnit) {
            unit.hasReportTemplates = true
        }

        return right(Pair(unit,unitState))
    }
}
