/*
 * A named unit group with an optional icon and the ids of its member units.
 */
package com.jalberix.wialon.data.model

data class GroupData (
    val id: Long,
    val name: String,
    val iconUrl: String?,
    val unitIds: List<Long>,
)
