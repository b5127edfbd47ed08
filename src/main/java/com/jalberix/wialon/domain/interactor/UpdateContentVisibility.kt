/*
 * Applies a new monitored set of units or groups for a mode, running inside executeUseCase and
 * exposed as a Flow. For units it compares the requested ids with the units currently held for
 * that mode, sends additions, removals and the full list to the batch repository, then stores the
 * mode and ids in the session. For groups it builds a map from each group to a wanted flag and
 * hands it to the item state repository. isHosting is reset from mode on each invoke, before
 * either path reads it.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.Group
import com.jalberix.wialon.domain.repository.BatchRepository
import com.jalberix.wialon.domain.repository.ItemRepository
import com.jalberix.wialon.domain.repository.ItemStateRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject

class UpdateContentVisibility @Inject constructor(
    private val itemRepository: ItemRepository,
    private val batchRepository: BatchRepository,
    private val itemStateRepository: ItemStateRepository,
    private val session: SessionRepository
) : UseCase<Unit>() {

    private var isHosting = true

    operator fun invoke(
        isUnit: Boolean,
        itemsIds: List<Long>,
        mode: Int
    ): Flow<Either<Failure, Unit>> {
        return executeUseCase {
            // mode 1 is hosting monitoring
            isHosting = mode == 1
            if (isUnit) {
                updateMonitoringUnits(itemsIds, mode)
            } else {
                updateMonitoringGroups(itemsIds, mode)
            }
            Unit.right()
        }
    }

    private fun updateMonitoringUnits(itemsIds: List<Long>, mode: Int) {
        val units = itemRepository.getUnits(isHosting)
        val addUnits = mutableListOf<Long>()
        val removeUnits = mutableListOf<Long>()

        // Example: current units 1 and 2 with requested ids 2 and 3 give addUnits [3] and
        // removeUnits [1].
        itemsIds.forEach { id ->
            if (units.none { it.id == id }) {
                addUnits.add(id)
            }
        }

        units.forEach { unit ->
            if (itemsIds.none { it == unit.id }) {
                removeUnits.add(unit.id)
            }
        }

        batchRepository.updateMonitoringUnits(
            session.getUserId(),
            addUnits,
            removeUnits,
            itemsIds,
            mode,
            session.getSid()
        )

        // The session is updated only after the batch call returns, so if that call throws, the
        // stored mode and ids keep their old values.
        session.setMonitoringMode(mode)
        session.updateMonitoringIds(itemsIds, isHosting)
    }

    private fun updateMonitoringGroups(itemsIds: List<Long>, mode: Int) {
        val allGroups = itemRepository.searchGroups()
        val isHostingGroups = itemRepository.getGroupedUnits(isHosting).keys
        val groups = mutableMapOf<Group, Boolean>()

        // A requested id gets an entry only if searchGroups returns a group with that id; unknown
        // ids are dropped.
        itemsIds.forEach { id ->
            if (isHostingGroups.none { it.id == id }) {
                allGroups.firstOrNull { it.id == id }?.let { groups[it] = true }
            }
        }

        // Groups currently held for the mode map to true if requested and false otherwise.
        // Example: current A and B with requested B and C give A=false, B=true, C=true.
        isHostingGroups.forEach {
            val unit = itemsIds.firstOrNull { id -> id == it.id }
            allGroups.firstOrNull { g -> g.id == it.id }?.let { g -> groups[g] = unit != null }
        }

        session.setMonitoringMode(mode)
        itemStateRepository.updateMonitoringGroups(mode, groups)
    }
}
