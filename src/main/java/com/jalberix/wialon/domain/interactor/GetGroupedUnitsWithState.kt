/*
 * Builds an ordered map from each group to its units and their current states, then flags groups
 * and units that have commands or report templates. invoke first reads the monitoring mode from
 * the session and all unit states from the item repository. It then copies the grouped units into
 * linked maps, so the repository's order is kept. checkCommands and checkReportTemplates run after
 * the map is built. They set flags on the same group and unit objects the map holds, so the
 * returned map carries those flags.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.Group
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.domain.entities.reports.ItemType
import com.jalberix.wialon.domain.repository.CommandRepository
import com.jalberix.wialon.domain.repository.ItemRepository
import com.jalberix.wialon.domain.repository.ReportsRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class GetGroupedUnitsWithState @Inject constructor(
    private val itemRepository: ItemRepository,
    private val session: SessionRepository,
    private val commandRepository: CommandRepository,
    private val reportsRepository: ReportsRepository
) : UseCase<Map<Group, Map<AppUnit, UnitState?>>>() {

    operator fun invoke() = executeUseCase {
        val groupedUnits = linkedMapOf<Group, Map<AppUnit, UnitState?>>()

        val isHostingMonitoringMode = session.isHostingMonitoringMode

        // This may be null, in which case every unit is mapped to a null state through the safe
        // call below.
        val unitsStates = itemRepository.getUnitStates()

        itemRepository.getGroupedUnits(isHostingMonitoringMode).forEach { (group, units) ->
            val unitsStateMap = linkedMapOf<AppUnit, UnitState?>()
            units.forEach { unit -> unitsStateMap[unit] = unitsStates?.get(unit.id) }
            groupedUnits[group] = unitsStateMap
        }

        checkCommands(groupedUnits)

        checkReportTemplates(groupedUnits)

        groupedUnits
    }

    /**
     * A unit whose userAccessLevel is null is skipped, since return@forEach acts as a continue. A
     * group is flagged once any of its units has commands. Flags are only ever set to true here,
     * never cleared.
     */
    private fun checkCommands(groupedUnits: Map<Group, Map<AppUnit, UnitState?>>) {
        groupedUnits.forEach { (group, units) ->
            units.forEach { (unit, _) ->
                val accessLevel = unit.userAccessLevel ?: return@forEach
                val commands = commandRepository.getCommands(unit.id, accessLevel)
                if (commands.isNotEmpty()) {
                    group.hasCommands = true
                    unit.hasCommands = true
                }
            }
        }
    }

    private fun checkReportTemplates(groupedUnits: Map<Group, Map<AppUnit, UnitState?>>) {
        // The cached templates are read once and applied to every unit. If the list holds only a
        // UNITS template, every unit is flagged and no group is. A group with no units is never
        // flagged, because the check runs inside the unit loop.
        val reportTemplates = reportsRepository.getCachedTemplates()

        groupedUnits.forEach { (group, units) ->
            units.keys.forEach { unit ->
                val availableReportTemplatesForGroup =
                    reportTemplates?.firstOrNull { it.itemType == ItemType.GROUPS } != null
                if (reportTemplates?.isNotEmpty() == true && availableReportTemplatesForGroup) {
                    group.hasReportTemplates = true
                }

                val availableReportTemplatesForUnit =
                    reportTemplates?.firstOrNull { it.itemType == ItemType.UNITS } != null
                if (reportTemplates?.isNotEmpty() == true && availableReportTemplatesForUnit) {
                    unit.hasReportTemplates = true
                }
            }
        }
    }

}
