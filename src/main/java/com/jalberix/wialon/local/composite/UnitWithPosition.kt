/*
 * Room fills both parts from one result row. position is null when all its columns are null.
 */
package com.jalberix.wialon.local.composite

import androidx.room.Embedded
import com.jalberix.wialon.local.item.PositionEntity
import com.jalberix.wialon.local.item.UnitEntity

class UnitWithPosition(
        @Embedded
        val unit: UnitEntity,

        @Embedded
        val position: PositionEntity?
)
