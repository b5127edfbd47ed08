/*
 * Pairs a mutable list of unit icons with a host and a sid string.
 */
package com.jalberix.wialon.domain.entities

data class UnitIconsModel(
    val host: String,
    val sid: String,
    val icons: MutableList<UnitIconModel>
)
