/*
 * Lists member unit ids; both mutable capability flags start false unless given.
 */
package com.jalberix.wialon.domain.entities

data class Group(
    val id: Long,
    val name: String,
    val iconUrl: String?,
    val unitIds: List<Long>,
    var hasCommands: Boolean = false,
    var hasReportTemplates: Boolean = false
)
