/*
 * Converts a domain Command into the row model that the command list shows.
 */
package com.jalberix.wialon.presentation.commands

import com.jalberix.wialon.domain.interactor.commands.Command

/**
 * Units in notAvailableFor are dropped from ids, so ids [1, 2, 3] with unit 2 restricted give [1,
 * 3]. hasParams is set only when template fields exist and no preset params are given.
 */
internal fun Command.toCommandItemModel(unitIds: LongArray) = CommandItemModel(
    ids = unitIds.filter { it !in notAvailableFor.map { it.id } }.toLongArray(),
    name = name,
    params = params,
    hasParams = template != null && template?.fields!!.isNotEmpty() && params.isEmpty(),
    notAvailableFor = notAvailableFor)
