/*
 * Converts a unit's current sensor values into the data layer's UnitEventModel list, keeping the
 * order of the answer. Ids start at 0 on every call, so they are unique only within one parsed
 * list: three values give ids 0, 1 and 2.
 */
package com.jalberix.wialon.remote.events

import com.jalberix.wialon.data.model.UnitEventModel
import com.jalberix.wialon.remote.model.UnitEvent

object EventsParser {

    /**
     * Current sensor values as the data layer keeps them: the sensor name and its value text, with
     * the value's position in the answer as its id (names may repeat across the value groups).
     */
    fun parse(events: List<UnitEvent>): List<UnitEventModel> =
        events.mapIndexed { i, it -> UnitEventModel(id = i.toLong(), name = it.sensorName, value = it.sensorValue) }
}
