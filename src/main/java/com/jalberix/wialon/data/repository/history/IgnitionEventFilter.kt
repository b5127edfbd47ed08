package com.jalberix.wialon.data.repository.history

import com.jalberix.wialon.data.model.Event
import com.jalberix.wialon.domain.entities.UnitEvent

/**
 * Filters events of type engine ignition
 * Returns true for suitable events.
 */
object IgnitionEventFilter : Function1<UnitEvent, Boolean> {
    /**
     * Keeps only ignition events; every other type returns false regardless of its times.
     */
    override fun invoke(eventItem: UnitEvent) = eventItem.type == Event.STATE_IGNITION
}
