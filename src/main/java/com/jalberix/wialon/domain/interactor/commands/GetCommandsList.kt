/*
 * Builds one merged, sorted command list for a set of units. Callers set the ids with params
 * before run. run loads each unit into the units map, then fetches commands and templates for
 * every unit that has an access level. Each merged command is then marked with the units lacking
 * it, given the first template of its type and, in some cases, dropped. If no unit produced
 * commands, run returns UnknownFailure.
 */
package com.jalberix.wialon.domain.interactor.commands

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.left
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.core.sortedWithNaturalOrder
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.repository.CommandRepository
import com.jalberix.wialon.domain.repository.ItemRepository
import javax.inject.Inject

class GetCommandsList @Inject constructor(
    private val repository: CommandRepository,
    private val itemRepository: ItemRepository
) : UseCase<List<Command>>() {

    /**
     * Null until params is called; run then skips loading and works only on units already in the
     * map.
     */
    private var unitIds: LongArray? = null
    private val units = mutableMapOf<Long, AppUnit>()

    /**
     * Stores the ids and returns the same instance, so the call can chain straight into running
     * the use case.
     */
    fun params(unitIds: LongArray): GetCommandsList {
        this.unitIds = unitIds
        return this
    }

    public override suspend fun run(): Either<Failure, List<Command>> {
        unitIds?.let {
            for (id in it) {
                // A repeated id overwrites the same entry, so each unit is kept once.
                units[id] = itemRepository.getUnit(id)
            }
        }

        val commandsByUnitId = HashMap<Long, List<Command>>()
        // LinkedHashSet keeps first-seen order and drops repeats, so the firstOrNull lookup below
        // picks the matching template from the earliest unit that offered it.
        val commandTemplates = LinkedHashSet<CommandTemplate>()

        for ((_, unit) in units) {
            // Units without an access level get no entry in commandsByUnitId, so they never count
            // toward notAvailableFor.
            unit.userAccessLevel?.let { userAccessLevel ->
                val commands = repository.getCommands(unit.id, userAccessLevel)
                commandTemplates.addAll(repository.getCommandTemplates(unit.id))

                commandsByUnitId[unit.id] = commands
            }
        }

        if (commandsByUnitId.isNotEmpty()) {
            // toSet merges commands that compare equal across units, so each is marked and
            // filtered once.
            val commands = commandsByUnitId.values.flatten().toSet()
            for (command in commands) {
                // Example: unit 1 offers A and B, unit 2 offers only A; B gets unit 2 added to
                // notAvailableFor and A gets nothing.
                for (unitId in commandsByUnitId.keys) {
                    val unitCommands = commandsByUnitId[unitId]
                    if (unitCommands != null && !unitCommands.contains(command)) {
                        val unit = units[unitId]
                        unit?.let {
                            command.notAvailableFor.add(it)
                        }
                    }
                }
            }

            for (command in commands) {
                // Stays null when no collected template shares the command's type, which also
                // keeps the command through the file filter.
                command.template = commandTemplates.firstOrNull { commandTemplate ->
                    commandTemplate.type == command.commandType
                }
            }

            // commands without params whose template requires a file are left out
            val filteredCommands = commands.filter { command ->
                !(command.template != null &&
                        command.params.isEmpty() &&
                        command.template!!.fields.map { field -> field.type }.contains("file"))
            }

            return right(filteredCommands.sortedWithNaturalOrder())

        } else {
            // Reached when no ids were given or no loaded unit had an access level.
            return left(Failure.UnknownFailure)
        }
    }
}
