/*
 * Loads every unit with its current state and marks each unit that has report templates or
 * commands. Both flags are set on the AppUnit objects, which are also the keys of the returned
 * map.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.domain.entities.reports.ItemType
import com.jalberix.wialon.domain.repository.CommandRepository
import com.jalberix.wialon.domain.repository.ItemRepository
import com.jalberix.wialon.domain.repository.ReportsRepository
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

class GetAllUnitsWithState @Inject constructor(
    private val itemRepository: ItemRepository,
    private val commandRepository: CommandRepository,
    private val reportsRepository: ReportsRepository,
    private val sessionRepository: SessionRepository
) : UseCase<Map<AppUnit, UnitState?>>() {

    override suspend fun run(): Either<Failure, Map<AppUnit, UnitState?>> {
        val unitStates = itemRepository.getUnitStates()
        // A unit maps to null when the state map is null or has no entry for its id.
        val units = itemRepository.getAllUnits().associateWith { unitStates?.get(it.id) }
        // Runs before returning, so callers receive units whose flags are already set.
        checkReportTemplatesAndCommands(units)
        return right(units)
    }

    private fun checkReportTemplatesAndCommands(units: Map<AppUnit, UnitState?>) {
        val allTemplates = reportsRepository.getCachedTemplates()

        units.forEach {
            // The same search runs for every unit, so a unit is flagged when the cache holds at
            // least one template of item type UNITS, whatever the unit is.
            val unitTempls = allTemplates?.find { template -> template.itemType == ItemType.UNITS }
            val thereIsNoAnyTemplate = allTemplates == null || allTemplates.isEmpty()
            if (!thereIsNoAnyTemplate && unitTempls != null) {
                it.key.hasReportTemplates = true
            }

            // The unit's access level must not be null, or !! throws and the whole run fails; the
            // flags are only ever set to true, never cleared.
            val commands = commandRepository.getCommands(it.key.id, it.key.userAccessLevel!!)
            if (commands.isNotEmpty()) {
                it.key.hasCommands = true
            }
        }
    }
}
