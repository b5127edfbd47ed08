/*
 * Tracks the single unit that has full data flags on the server session. When another unit is
 * opened it switches the flags and saves the returned unit data locally. Events and message
 * positions are read straight from the server with the current sid; events also use the user's
 * measure system. currentUnitId is the only state and must follow every switch, so the next call
 * knows which unit to drop.
 */
package com.jalberix.wialon.data.repository.events

import com.jalberix.wialon.data.EnterpriseException
import com.jalberix.wialon.data.mapper.toDomain
import com.jalberix.wialon.data.model.item.UnitData
import com.jalberix.wialon.data.repository.BaseRepository
import com.jalberix.wialon.data.repository.batch.BatchRemote
import com.jalberix.wialon.data.repository.item.ItemLocal
import com.jalberix.wialon.data.repository.item.ItemRemote
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.data.wialon.ItemType
import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.domain.repository.EventsRepository

/**
 * Messages and sensor values of one unit at a time: opening a unit asks the server for its full
 * data (flags of that unit only), and the unit opened before goes back to the list flags.
 */
class EventsDataRepository(
    private val eventsRemote: EventsRemote,
    private val batchRemote: BatchRemote,
    private val itemRemote: ItemRemote,
    private val itemLocal: ItemLocal,
    private val sessionLocal: SessionLocal
) : BaseRepository(), EventsRepository {

    /** The unit whose full data flags are on, if any. */
    private var currentUnitId: Long? = null

    /**
     * After a session restore the server no longer holds the old flags, so nothing is taken off.
     * The unit data the server sends back, with the drivers and trailers bound to the unit, is
     * stored with the other units.
     */
    @Throws(EnterpriseException::class)
    override fun updateUnitDataFlagsEvents(unitId: Long, afterSessionRestore: Boolean) {
        withTry {
            // Example: unit 5 is current and unit 7 opens, so 5 is dropped; reopening 7 drops
            // nothing, and neither does a restore.
            val removeUnit = if (afterSessionRestore) null else currentUnitId?.takeIf { it != unitId }
            val items = batchRemote.unitInfoInitialization(unitId, removeUnit, sessionLocal.getSid())
            // Set only after the server call returns, so a failed switch keeps the previous unit
            // as current.
            currentUnitId = unitId
            // Only the unit list of the reply is used; other item types are ignored, and an empty
            // list changes nothing locally.
            @Suppress("UNCHECKED_CAST")
            (items[ItemType.AVL_UNIT] as? List<UnitData>)?.let { units ->
                if (units.isNotEmpty()) itemLocal.updateUnitsFields(units)
            }
        }
    }

    override fun getUnitEvents(unitId: Long): List<UnitEvent> = withTry {
        eventsRemote.getEvents(unitId, sessionLocal.getSid(), sessionLocal.getMeasureUser(), false).toDomain()
    }

    /**
     * The positions of the unit's messages between the two times (seconds); messages without
     * coordinates are left out.
     */
    override fun getUnitMessages(unitId: Long, timeFrom: Long, timeTo: Long): List<Position> = withTry {
        eventsRemote.getPacketMessages(unitId, sessionLocal.getSid(), timeFrom, timeTo).mapNotNull { point ->
            val latitude = point.y
            // Server points carry latitude in y and longitude in x.
            val longitude = point.x
            if (latitude != null && longitude != null) Position(latitude, longitude) else null
        }
    }
}
