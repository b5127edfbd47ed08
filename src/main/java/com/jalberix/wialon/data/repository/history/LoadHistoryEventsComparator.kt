package com.jalberix.wialon.data.repository.history

import com.jalberix.wialon.domain.entities.UnitEvent

/**
 * Sorts history events by their time difference.
 */
class LoadHistoryEventsComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        // Orders ascending by timeDiff; non-UnitEvent items throw on the cast.
        return compareValues((a as UnitEvent).timeDiff, (b as UnitEvent).timeDiff)
    }
}
