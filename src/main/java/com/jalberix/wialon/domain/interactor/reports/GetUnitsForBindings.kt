/*
 * Resolves the units a report can bind to. params sets optional lists of unit ids and group ids.
 * run then loads all units and groups and collects units matching the unit ids plus the members of
 * each listed group. If nothing matched, it falls back to every unit, and it deduplicates and
 * sorts the result.
 */
package com.jalberix.wialon.domain.interactor.reports

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.core.sortedWithNaturalOrder
import com.jalberix.wialon.domain.entities.SimpleUnit
import com.jalberix.wialon.domain.repository.ItemRepository
import javax.inject.Inject

class GetUnitsForBindings @Inject constructor(
    private val repository: ItemRepository
) : UseCase<List<SimpleUnit>>() {

    /**
     * These are public and mutable, so they keep their values across runs until params or a caller
     * sets them again.
     */
    var unitBindings: List<Long>? = null
    var unitsByGroupBindings: List<Long>? = null

    fun params(unitBindings: List<Long>?, unitsByGroupBindings: List<Long>?): GetUnitsForBindings {
        this.unitBindings = unitBindings
        this.unitsByGroupBindings = unitsByGroupBindings
        return this
    }

    override suspend fun run(): Either<Failure, List<SimpleUnit>> {
        val allUnits = repository.searchUnits()
        val allGroups = repository.searchGroups()
        val units = arrayListOf<SimpleUnit>()
        // A null list is skipped entirely, and an id with no matching unit is ignored.
        unitBindings?.let { unitIds ->
            val unitsFiltered = allUnits.filter { unit -> unitIds.any { id -> id == unit.id } }
            units.addAll(unitsFiltered)
        }
        // Unknown group ids, groups whose unitIds is null, and member ids missing from allUnits
        // are all skipped. A unit reached twice is added twice here.
        unitsByGroupBindings?.forEach { groupId ->
            allGroups.firstOrNull { group -> group.id == groupId }
                ?.unitIds?.forEach { unitId ->
                    allUnits.firstOrNull { it.id == unitId }?.let { units.add(it) }
                }
        }

        // No bindings matched: fall back to all units
        if (units.isEmpty()) {
            units.addAll(allUnits)
        }

        // distinct removes repeats. For example, unitBindings [1] with group members [1, 2]
        // collect units 1, 1 and 2, which reduce to 1 and 2 before sorting.
        return right(units.distinct().sortedWithNaturalOrder())
    }
}
