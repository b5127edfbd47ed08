/*
 * Declares unit event access: updating a unit's event data flags, which may throw
 * EnterpriseException, reading its events, and reading its position messages within a time range.
 */
package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.data.EnterpriseException
import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.domain.entities.UnitEvent

interface EventsRepository {
    @Throws(EnterpriseException::class)
    fun updateUnitDataFlagsEvents(unitId: Long, afterSessionRestore: Boolean = false)
    fun getUnitEvents(unitId: Long) : List<UnitEvent>
    fun getUnitMessages(unitId: Long, timeFrom: Long, timeTo: Long): List<Position>
}
