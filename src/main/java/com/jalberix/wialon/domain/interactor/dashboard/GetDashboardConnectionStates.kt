/*
 * Splits all units into online and offline groups for the dashboard. run pairs each unit with its
 * state from getUnitStates, null when absent. The two private checks then set the hasCommands and
 * hasReportTemplates flags, and commands are fetched per unit again for a tcp or udp check. The
 * online rule depends on the session's GPRS duration: with none, connectionStatus decides;
 * otherwise the last update plus that duration must be after server time. Both groups are always
 * present, possibly empty, and run itself builds no failure.
 */
package com.jalberix.wialon.domain.interactor.dashboard

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.domain.entities.reports.ItemType
import com.jalberix.wialon.domain.interactor.commands.Command
import com.jalberix.wialon.domain.repository.CommandRepository
import com.jalberix.wialon.domain.repository.ItemRepository
import com.jalberix.wialon.domain.repository.ReportsRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class GetDashboardConnectionStates @Inject constructor(
    private val itemRepository: ItemRepository,
    private val commandRepository: CommandRepository,
    private val reportsRepository: ReportsRepository,
    private val sessionRepo: SessionRepository
) : UseCase<Map<UnitStatus, List<Map.Entry<AppUnit, UnitState?>>>>() {

    public override suspend fun run(): Either<Failure, Map<UnitStatus, List<Map.Entry<AppUnit, UnitState?>>>> {
        val unitStates = itemRepository.getUnitStates()
        val units = itemRepository.getAllUnits()
        // LinkedHashMap keeps the order of getAllUnits, and that order carries into each status
        // group.
        val result = LinkedHashMap<AppUnit, UnitState?>()
        for (value in units) {
            result[value] = unitStates?.get(value.id)
        }

        // Both checks change the AppUnit keys in place, so the entries placed in the returned
        // groups carry the flags.
        checkCommands(result)
        checkReportTemplates(result)
        val commands = HashMap<Long, List<Command>>()
        for (value in result) {
            value.key.userAccessLevel?.let { userAccessLevel ->
                val unitCommands = commandRepository.getCommands(value.key.id, userAccessLevel)
                commands[value.key.id] = unitCommands
            }
        }

        val states = mutableMapOf(
            Pair(UnitStatus.ONLINE, ArrayList<Map.Entry<AppUnit, UnitState?>>()),
            Pair(UnitStatus.OFFLINE, ArrayList<Map.Entry<AppUnit, UnitState?>>())
        )
        // A null duration counts as 0, which selects the connectionStatus-only rule below.
        val gprsDuration = sessionRepo.getGPRSDuration() ?: 0L
        for (value in result) {
            val connectionTime = value.key.lastUpdate

            // if gprs is supported: the unit is online if last update time + gprs duration is after the current time
            var hasTcpUdp = commands[value.key.id]?.find { command ->
                command.connectionType == "tcp"
                        || command.connectionType == "udp"
            } != null

            // Only a connectionStatus of exactly 1 counts as connected here.
            var online = value.key.connectionStatus == 1

            // With no GPRS duration, hasTcpUdp is replaced by the status, so the first two
            // branches together make online equal to connectionStatus == 1.
            if (gprsDuration == 0L) {
                hasTcpUdp = online
            }

            online = when {
                gprsDuration == 0L && hasTcpUdp -> {
                    true
                }

                gprsDuration == 0L -> {
                    false
                }

                // Example: lastUpdate 1000 and duration 300 give 1300; against server time 1200
                // the unit is online, and at 1300 it is offline, since equality fails.
                connectionTime != null -> {
                    connectionTime + gprsDuration > sessionRepo.getServerTimeWithZone().time
                }

                else -> false
            }

            if (online) {
                // Both keys were inserted when states was built, so the safe call always finds a
                // list.
                states[UnitStatus.ONLINE]?.add(value)

            } else {
                states[UnitStatus.OFFLINE]?.add(value)
            }
        }
        return right(states)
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
        // The test does not depend on the unit: if any cached template has item type UNITS, every
        // unit gets the flag, otherwise none does; map's result is discarded.
        units.map { units ->
            val item =
                templates?.find { it.itemType == ItemType.UNITS }
            val hasItem = item != null
            if (!templates.isNullOrEmpty() && hasItem) {
                units.key.hasReportTemplates = true
            }
        }
    }
}
