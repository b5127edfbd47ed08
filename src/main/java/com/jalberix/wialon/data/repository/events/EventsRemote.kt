/*
 * Server reads of unit messages and events, plus the call that moves full data flags between
 * units.
 */
package com.jalberix.wialon.data.repository.events

import com.jalberix.wialon.data.model.UnitEventModel
import com.jalberix.wialon.data.model.item.Point
import com.jalberix.wialon.data.wialon.ItemType

/**
 * Messages and events of the units, read from the server.
 */
interface EventsRemote {
    /**
     * Returns the raw points between the two times; their coordinates may be null.
     */
    fun getPacketMessages(itemId: Long, sid: String, timeFrom: Long, timeTo: Long): List<Point>

    /**
     * userMeasure is the user's measure system, passed as read from the session.
     */
    fun getEvents(unitId: Long, sid: String, userMeasure: Int, diffOnly: Boolean): List<UnitEventModel>

    /**
     * Adds the data flags of [addUnit] to the session and takes them off [removeUnit]; returns the
     * items the server sends back, by item type.
     */
    fun updateUnitDataFlagsEvents(addUnit: Long, removeUnit: Long?, sid: String): Map<ItemType, List<Any>>
}
