/*
 * Groups every unit into one of six motion statuses for the dashboard. run joins the unit list
 * with the unit-state map by unit id. It then has the two private helpers set hasCommands and
 * hasReportTemplates on each AppUnit. Finally it files each joined entry into one status list,
 * using the unit's position, ignition, the session's move duration and the server time. The
 * returned map always holds all six keys, even when a list is empty. Its list items are the joined
 * map's own entries, so their keys carry the flags set earlier.
 */
package com.jalberix.wialon.domain.interactor.dashboard

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.domain.entities.reports.ItemType
import com.jalberix.wialon.domain.entities.reports.Template
import com.jalberix.wialon.domain.interactor.geofence.KFunctionResult
import com.jalberix.wialon.domain.repository.CommandRepository
import com.jalberix.wialon.domain.repository.ItemRepository
import com.jalberix.wialon.domain.repository.ReportsRepository
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

class GetDashboardMotionTypes @Inject constructor(
        private val itemRepository: ItemRepository,
        private val commandRepository: CommandRepository,
        private val reportsRepository: ReportsRepository,
        private val sessionRepo: SessionRepository
) : UseCase<Map<UnitStatus, MutableList<MutableMap.MutableEntry<AppUnit, UnitState?>>>>() {

    override suspend fun run(): KFunctionResult<Map<UnitStatus, MutableList<MutableMap.MutableEntry<AppUnit, UnitState?>>>> {
        // Insertion-ordered, so each status list keeps the order of getAllUnits; units that are
        // equal as map keys collapse into one entry.
        val rawMap = LinkedHashMap<AppUnit, UnitState?>()

        val unitStates = itemRepository.getUnitStates()
        val allUnits = itemRepository.getAllUnits()
        for (u in allUnits)
            // A null state map, or a unit id missing from it, leaves that unit's value null.
            rawMap[u] = unitStates?.get(u.id)

        /*check if any available command for unit*/
        checkCommands(rawMap)

        /*check if any report exist for this unit*/
        checkReportTemplates(rawMap)

        // Seeding all six keys first means the ?.add calls below always find a list, and the
        // caller gets every status even when it is empty.
        val map = mutableMapOf<UnitStatus, MutableList<MutableMap.MutableEntry<AppUnit, UnitState?>>>()
        map[UnitStatus.STATIONARY] = mutableListOf()  // stationary by ignition:off & speed:0
        map[UnitStatus.STATIONARY_IGNITION_ON] = mutableListOf()    // stationary by  ignition:on & speed:0
        map[UnitStatus.MOVING] = mutableListOf()              //moving by    speed>0
        map[UnitStatus.DATA_DETERMINED_BY_LBS] = mutableListOf()              //determined by lbs
        map[UnitStatus.NO_CURRENT_DATA] = mutableListOf()
        map[UnitStatus.NO_MESSAGES] = mutableListOf()


        for (i in rawMap.entries) {
            var ignition = false
            var speed: Int
            var isCdo = false

            val pos = i.key.position
            //lbs - flag bit 18
            var lbs: Boolean
            val state = i.value

            // Both the move duration and the server time are read again for every unit.
            var crudeCdo = sessionRepo.userMoveDuration
            val serverTime = sessionRepo.getServerTimeWithZone()

            if (pos != null) {
                lbs = false
                if (pos.speed <= 0)
                    // Only a position with speed 0 or below is tested against the flag mask; a
                    // null flag counts as lbs, and a moving unit is never lbs.
                    lbs = pos.flag?.let { it and 0x20000L != 0L } ?: true
                ignition = state?.ignition ?: false
                speed = pos.speed
                // fall back to one hour when the move duration is out of range
                if (crudeCdo < 60L || crudeCdo > (60 * 999).toLong())
                    crudeCdo = (60 * 60).toLong()
                // The data counts as not current when the time since the position exceeds the move
                // duration. For example, a userMoveDuration of 30 is out of range and becomes 3600
                // before this comparison.
                isCdo = crudeCdo < serverTime.time - pos.time

            } else {
                // Without a position the unit is neither lbs nor stale and has speed 0, so it
                // lands in STATIONARY unless lastUpdate is null.
                lbs = false
                ignition = false
                speed = 0
            }

            // The order of checks sets the priority: a missing lastUpdate beats stale data, stale
            // data beats lbs, and lbs beats ignition and speed, so each entry goes into exactly
            // one list.
            if (i.key.lastUpdate == null)
                map[UnitStatus.NO_MESSAGES]?.add(i)
            else if (isCdo)
                map[UnitStatus.NO_CURRENT_DATA]?.add(i)
            else if (lbs)
                map[UnitStatus.DATA_DETERMINED_BY_LBS]?.add(i)
            else if (ignition && speed <= 0)
                map[UnitStatus.STATIONARY_IGNITION_ON]?.add(i)
            else if (speed > 0)
                map[UnitStatus.MOVING]?.add(i)
            else
                map[UnitStatus.STATIONARY]?.add(i)
        }
        return right(map)
    }

    /**
     * Sets hasCommands on the unit objects themselves; a unit with a null userAccessLevel is
     * skipped.
     */
    private fun checkCommands(units: Map<AppUnit, UnitState?>) {
        for (u in units) {
            val accessLevel = u.key.userAccessLevel ?: continue
            val commands = commandRepository.getCommands(u.key.id, accessLevel)
            if (commands.isEmpty())
                continue
            // The flag is only ever set to true here and never cleared, so a true value from an
            // earlier run stays.
            u.key.hasCommands = true
        }
    }

    /**
     * Every unit gets the same answer: hasReportTemplates is set to true on all units when the
     * cached templates include one with item type UNITS, and is left unchanged otherwise.
     */
    private fun checkReportTemplates(units: Map<AppUnit, UnitState?>) {
        val reportsCache = reportsRepository.getCachedTemplates()
        for (u in units) {
            val hasUnitsTemplate = reportsCache?.find { it.itemType == ItemType.UNITS} != null
            if (!reportsCache.isNullOrEmpty()  && hasUnitsTemplate)
                u.key.hasReportTemplates = true
        }
    }
}
