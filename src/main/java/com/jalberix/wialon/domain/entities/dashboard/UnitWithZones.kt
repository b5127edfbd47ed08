/*
 * Pairs one unit with the list of addresses held as its zones.
 */
package com.jalberix.wialon.domain.entities.dashboard

import com.jalberix.wialon.domain.entities.Address
import com.jalberix.wialon.domain.entities.AppUnit

data class UnitWithZones(
    val unit: AppUnit,
    val zones: List<Address>
)
