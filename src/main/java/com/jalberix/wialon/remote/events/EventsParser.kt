package com.jalberix.wialon.remote.events

import com.jalberix.wialon.data.model.UnitEventModel
import com.jalberix.wialon.remote.model.UnitEvent

object EventsParser {

    /** Current sensor values as the data layer keeps them: the sensor name and its value text. */
    fun parse(events: List<UnitEvent>): List<UnitEventModel> =
        events.map { UnitEventModel(name = it.sensorName, value = it.sensorValue) }
}
