package com.jalberix.wialon.data.repository.history

import com.jalberix.wialon.data.model.Event
import com.jalberix.wialon.domain.entities.UnitEvent

/**
 * Filters events by date
 *
 * @param dayStart Filter start date in seconds.
 * @param dayEnd Filter end date in seconds.
 */
class OutOfDayEventFilter(private val dayStart: Long, private val dayEnd: Long) : Function1<UnitEvent, Boolean> {
    override fun invoke(eventItem: UnitEvent): Boolean {
        // A missing start or end becomes 0. With dayStart above 0, a missing end makes the event
        // end before the day, so it is always matched.
        val itemStart = eventItem.from?.timeSec ?: 0L
        val itemEnd = eventItem.to?.timeSec ?: 0L
        val segmentTime = eventItem.timeDiff
        // Both bounds are inclusive, and timeDiff is compared in the same units as dayStart and
        // dayEnd.
        val isTimeInRange = segmentTime in dayStart..dayEnd

        // True for events outside the day, and for out-of-range events whose type is not listed below
        return itemStart >= dayEnd || itemEnd <= dayStart ||
                !isTimeInRange && eventItem.type != Event.STATE_TRIP
                        && eventItem.type != Event.STATE_PARKING
                        && eventItem.type != Event.FUEL_CONSUMPTION
                        && eventItem.type != Event.STATE_IGNITION
                        && eventItem.type != Event.STATE_REGISTERED_EVENT
    }
}
