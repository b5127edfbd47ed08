package com.jalberix.wialon.local.item

/**
 * Groups a set of unit ids under a name and an optional icon.
 */
data class GroupEntity(
        val id: Long,
        val name: String,
        val iconUrl: String?,
        val unitIds: List<Long>
)
