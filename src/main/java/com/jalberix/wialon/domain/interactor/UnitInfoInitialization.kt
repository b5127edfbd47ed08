/*
 * Gathers one unit's info into a UnitForInfo: the session's info-section items, the unit, its
 * state, its hardware and its events. params must set the unit id first. The event data-flag
 * update is requested before the unit is loaded. Hardware and events are optional and fall back to
 * null and an empty list on any exception, while failures of the other repository calls propagate
 * out of run.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.data.EnterpriseException
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.domain.entities.UnitForInfo
import com.jalberix.wialon.domain.repository.EventsRepository
import com.jalberix.wialon.domain.repository.ItemRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class UnitInfoInitialization @Inject constructor(
    private val eventsRepository: EventsRepository,
    private val sessionRepository: SessionRepository,
    private val itemRepository: ItemRepository
) : UseCase<UnitForInfo>() {

    private var afterSessionRestore = false
    private var unitId: Long? = null

    fun params(unitId: Long, afterSessionRestore: Boolean = false): UnitInfoInitialization {
        this.unitId = unitId
        this.afterSessionRestore = afterSessionRestore
        return this
    }

    @Throws(EnterpriseException::class)
    public override suspend fun run(): Either<Failure, UnitForInfo> {
        val items = sessionRepository.getInfoSectionItems()
        // Throws NullPointerException if params was never called.
        val unitId = unitId!!

        eventsRepository.updateUnitDataFlagsEvents(unitId, afterSessionRestore)

        val unitState = itemRepository.getUnitState(unitId)
        val unit = itemRepository.getUnit(unitId)
        // unit.hardware!! sits inside the try, so a unit with no hardware id also yields null here
        // rather than failing the whole run.
        val hardware = try {
            itemRepository.getHardware(unit.hardware!!, sessionRepository.getSid())
        } catch (e: Exception) {
            null
        }

        // On any exception the info is still built, just with an empty event list.
        val unitEvents = try {
            eventsRepository.getUnitEvents(unitId)
        } catch (ex: Exception) {
            emptyList<UnitEvent>()
        }

        return UnitForInfo(
            items,
            unit,
            unitState,
            hardware,
            unitEvents
        ).right()
    }
}
