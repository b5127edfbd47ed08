/*
 * Unit history query. Each speeding argument may be null, and clearCache asks the implementation
 * to bypass the results it kept earlier.
 */
package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.entities.UnitEvent

interface HistoryRepository {
    fun loadHistoryEvents(
        unitId: Long,
        offsetFromNow: Int,
        speedingMode: Int?,
        speedLimit: Int?,
        speedingMinDuration: Int?,
        clearCache: Boolean
    ): List<UnitEvent>
}
