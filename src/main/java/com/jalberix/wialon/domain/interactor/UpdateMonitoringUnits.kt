/*
 * Turns a map of unit id to wanted monitoring state into one server update and one session update.
 * run loads all known units and sorts each entry into the monitored, added and removed lists. It
 * then sends those lists with the session's mode to the batch repository and stores the monitored
 * ids in the session under the hosting flag from params. The lists are fields that only params
 * clears, so params must come before each run or the ids pile up.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.repository.BatchRepository
import com.jalberix.wialon.domain.repository.ItemRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class UpdateMonitoringUnits @Inject constructor(
    private val itemRepository: ItemRepository,
    private val batchRepository: BatchRepository,
    private val session: SessionRepository
) : UseCase<Unit>() {

    private lateinit var unitStates: Map<Long, Boolean>
    private var isHosting: Boolean? = null

    private val addUnits = ArrayList<Long>()
    private val removeUnits = ArrayList<Long>()
    private val monitoringUnits = ArrayList<Long>()

    fun params(
        unitStates: Map<Long, Boolean>, isHosting: Boolean
    ) = apply {
        addUnits.clear()
        removeUnits.clear()
        monitoringUnits.clear()
        this.unitStates = unitStates
        this.isHosting = isHosting
    }

    public override suspend fun run(): Either<Failure, Unit> {
        val units = itemRepository.getAllUnits()
        group(units)

        // The server gets the diff with the full list in the session's mode; the session keeps
        // the monitored ids.
        batchRepository.updateMonitoringUnits(
            session.getUserId(), addUnits, removeUnits, monitoringUnits, session.getMonitoringMode(), session.getSid()
        )
        // isHosting!! throws NullPointerException if params was never called.
        session.updateMonitoringIds(monitoringUnits, isHosting!!)

        return Unit.right()
    }

    private fun group(units: List<AppUnit>) {
        // Example: known units 1 and 2 with states {1=false, 2=true, 3=true} give monitoringUnits
        // [2,3], addUnits [3] and removeUnits [1].
        unitStates.forEach { (id, state) ->
            val unit = units.firstOrNull { it.id == id }

            if (state) {
                monitoringUnits.add(id)
            }

            if (unit == null && state) {
                addUnits.add(id)
            }

            if (unit != null && !state) {
                removeUnits.add(id)
            }
        }
    }
}
