package com.jalberix.wialon.data.repository.history

import com.jalberix.wialon.data.model.Event
import com.jalberix.wialon.domain.entities.UnitEvent

/**
 * Returns true for speeding events that lie within the time range of [trip].
 */
class TripSpeedingFilter(private val trip: UnitEvent): Function1<UnitEvent, Boolean> {
    /**
     * A non-speeding event is rejected first, so the trip's timestamps are only read for speeding
     * events.
     */
    override fun invoke(eventItem: UnitEvent): Boolean {
        if (eventItem.type != Event.STATE_SPEEDING){
            return false
        }
        // All four timestamps must be present; a missing one throws. Both bounds are inclusive, so
        // an event touching the trip edges counts.
        if (eventItem.from?.timeMs!! >= trip.from?.timeMs!! && eventItem.to?.timeMs!! <= trip.to?.timeMs!!){
            return true
        }else{
            return false
        }
    }
}
