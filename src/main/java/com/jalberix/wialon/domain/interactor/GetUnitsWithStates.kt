/*
 * Builds a map from each unit visible in the current session mode to its last known state, then
 * marks units that have report templates or commands before returning the map. run reads the
 * hosting-monitoring flag and the cached unit states, pairs each unit with its state by id, and
 * passes the map to checkReportTemplatesAndCommands. That method changes the AppUnit keys in place
 * rather than building new ones.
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

class GetUnitsWithStates @Inject constructor(
    private val itemRepository: ItemRepository,
    private val commandRepository: CommandRepository,
    private val reportsRepository: ReportsRepository,
    private val sessionRepository: SessionRepository
) : UseCase<Map<AppUnit, UnitState?>>() {

    public override suspend fun run(): Either<Failure, Map<AppUnit, UnitState?>> {
        val isHostingMode = sessionRepository.isHostingMonitoringMode
        // A null result, or a unit id missing from it, leaves that unit's state null in the map.
        val unitStates = itemRepository.getUnitStates()
        val units = itemRepository.getUnits(isHostingMode)
        val unitMap =
            units.associateWith { unit ->
                unitStates?.get(unit.id)
            }
        checkReportTemplatesAndCommands(unitMap)
        return right(unitMap)
    }

    private fun checkReportTemplatesAndCommands(units: Map<AppUnit, UnitState?>) {
        val templates = reportsRepository.getCachedTemplates()
        val it = units.entries.iterator()
        while (it.hasNext()) {
            val entry = it.next()
            // The search looks only at the template list, not at the entry. So every unit gets the
            // same outcome: if any cached template has the UNITS item type, all units are flagged.
            val template = templates?.firstOrNull { it.itemType == ItemType.UNITS };
            val templatesEmpty = templates.isNullOrEmpty()
            val unitInTemplate = template != null;
            if (!templatesEmpty && unitInTemplate) {
                // This method only sets the flag to true and never resets it to false.
                entry.key.hasReportTemplates = true
            }
            val accessLevel = entry.key.userAccessLevel
            // Units without an access level are skipped. Otherwise any non-empty command list for
            // that unit id and level marks the unit.
            if (accessLevel != null && commandRepository.getCommands(
                    entry.key.id,
                    accessLevel
                ).isNotEmpty()
            ) {
                entry.key.hasCommands = true
            }
        }
    }
}
