package com.jalberix.wialon.data.repository.history

import com.jalberix.wialon.data.model.Event

/**
 * Comparator that allows to sort events when creating parking events
 * a b negative if a ahead b
 */
class CreateParkingEventsComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        // Orders by start time ascending, with a missing start first. Non-Event items throw on the
        // cast.
        return compareValues((a as Event).from?.timeMs, (b as Event).from?.timeMs)
    }
}
