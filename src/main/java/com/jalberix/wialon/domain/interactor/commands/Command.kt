/*
 * Data holder for a named command. Its template starts null and is attached later, as GetCommand
 * does, and notAvailableFor starts as an empty mutable list.
 */
package com.jalberix.wialon.domain.interactor.commands

import com.jalberix.wialon.domain.core.NamedItem
import com.jalberix.wialon.domain.entities.AppUnit

data class Command(
    override val name: String,
    val commandType: String,
    val connectionType: String,
    val access: Long,
    val params: String,
    var template: CommandTemplate? = null,
    val notAvailableFor: MutableList<AppUnit> = mutableListOf()
) : NamedItem()
