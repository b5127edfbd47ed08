/*
 * units is marked @Ignore, so Room fills only the embedded group columns. The list stays empty
 * until code assigns it.
 */
package com.jalberix.wialon.local.composite

import androidx.room.Embedded
import androidx.room.Ignore
import com.jalberix.wialon.local.item.GroupEntity

/**
 * A groups row with the stored units (and their positions) whose ids the group lists.
 */
class FullUnitWithGroup(
    @Embedded
    val group: GroupEntity
) {
    @Ignore
    var units: List<UnitWithPosition> = emptyList()
}
