/*
 * Gathers the input for the dashboard's zone view and hands it to
 * GeoFenceRepository.resolveZonesForDashboard. The input is the resource ids from searchResources
 * and every unit paired with its state. The units first get the same command and report-template
 * flags as in GetDashboardConnectionStates. The repository's map of zones to units is returned
 * unchanged, and run itself builds no failure.
 */
package com.jalberix.wialon.domain.interactor.dashboard

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.domain.entities.reports.ItemType
import com.jalberix.wialon.domain.repository.CommandRepository
import com.jalberix.wialon.domain.repository.GeoFenceRepository
import com.jalberix.wialon.domain.repository.ItemRepository
import com.jalberix.wialon.domain.repository.ReportsRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class GetDashboardGeoFences @Inject constructor(
    private val geoFenceRepository: GeoFenceRepository,
    private val itemRepository: ItemRepository,
    private val session: SessionRepository,
    private val commandRepository: CommandRepository,
    private val reportsRepository: ReportsRepository
) : UseCase<Map<DashboardZone, List<ZoneUnit>>>() {

    public override suspend fun run(): Either<Failure, Map<DashboardZone, List<ZoneUnit>>> {
        val zones = itemRepository.searchResources()

        // Ids become strings in the order searchResources returned them; the index is ignored.
        val ids = zones.mapIndexed { _, value -> value.id.toString() }
        val unitStates = itemRepository.getUnitStates()
        val units = itemRepository.getAllUnits()
        // Units missing from the state map pair with null; toList later yields pairs in
        // getAllUnits order.
        val result = LinkedHashMap<AppUnit, UnitState?>()
        for (value in units) {
            result[value] = unitStates?.get(value.id)
        }

        // Runs before resolveZonesForDashboard, so the unit objects passed to it already have
        // their flags set.
        checkCommands(result)
        checkReportTemplates(result)

        return right(geoFenceRepository.resolveZonesForDashboard(result.toList(), ids))
    }

    /**
     * Sets hasCommands only for units with an access level and at least one command; it never
     * resets the flag to false.
     */
    private fun checkCommands(units: Map<AppUnit, UnitState?>) {
        for ((appUnit) in units) {
            appUnit.userAccessLevel?.let { userAccessLevel ->
                val commands = commandRepository.getCommands(appUnit.id, userAccessLevel)
                if (commands.isNotEmpty()) {
                    appUnit.hasCommands = true
                }
            }
        }
    }

    private fun checkReportTemplates(units: Map<AppUnit, UnitState?>) {
        val templates = reportsRepository.getCachedTemplates()
        // The check ignores the unit, so every unit gets the flag when any cached template has
        // item type UNITS; map's result is discarded.
        units.map { units ->
            val item =
                templates?.find { it.itemType == ItemType.UNITS }
            // True exactly when such a template was found; a null templates list gives false.
            val hasItem = item?.let { true } ?: false
            if (!templates.isNullOrEmpty() && hasItem) {
                units.key.hasReportTemplates = true
            }
        }
    }
}
