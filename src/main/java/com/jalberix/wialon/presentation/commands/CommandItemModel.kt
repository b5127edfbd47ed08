package com.jalberix.wialon.presentation.commands

import com.jalberix.wialon.domain.entities.AppUnit

/**
 * A row of the commands list: the command [name] for the units [ids] that support it, its preset
 * [params], whether it needs a form ([hasParams]) and the units it is not available for.
 */
class CommandItemModel(
    val ids: LongArray,
    val name: String,
    val params: String,
    val hasParams: Boolean,
    val notAvailableFor: List<AppUnit>
)
