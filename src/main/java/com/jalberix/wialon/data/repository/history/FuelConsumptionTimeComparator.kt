package com.jalberix.wialon.data.repository.history

import com.jalberix.wialon.domain.entities.UnitEvent

/**
 * Compares fuel consumption items by start time.
 */
class FuelConsumptionTimeComparator<T> : Comparator<T> {
    /**
     * Null items or missing start times sort before any known time. Items must be UnitEvent or the
     * cast throws.
     */
    override fun compare(a: T, b: T) = kotlin.comparisons.compareValues((a as UnitEvent?)?.from?.timeMs, (b as UnitEvent?)?.from?.timeMs)
}
