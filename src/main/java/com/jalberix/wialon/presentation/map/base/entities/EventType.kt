/*
 * Maps the event kinds to the type codes shown in the history list. fromInt is the way back from a
 * raw code. EVENT_DIVIDER is a list row only.
 */
package com.jalberix.wialon.presentation.map.base.entities

import com.jalberix.wialon.data.model.Event

/**
 * Kinds of history events, with the type codes that UnitEvent.type carries (see data.model.Event).
 * EVENT_DIVIDER is the list's own row type for the day separator.
 */
enum class EventType(val value: Int) {
    TRIP(Event.STATE_TRIP),
    PARKING(Event.STATE_PARKING),
    FUELING(Event.STATE_LLS),
    THEFT(Event.STATE_THEFT),
    SPEEDING(Event.STATE_SPEEDING),
    IGNITION(Event.STATE_IGNITION),
    NOTIFICATION(4),
    REGISTERED_EVENT(Event.STATE_REGISTERED_EVENT),
    TOTAL(Event.STATE_TOTAL),
    TOTAL_IGNITION(Event.STATE_TOTAL_IGNITION),
    TOTAL_REGISTERED_EVENT(Event.STATE_TOTAL_REGISTERED_EVENT),
    EVENT_DIVIDER(11);

    companion object {
        /**
         * Returns null for a null or unknown code. When two constants share a value, the first
         * declared one wins.
         */
        fun fromInt(value: Int?): EventType? = values().firstOrNull { it.value == value }
    }
}
