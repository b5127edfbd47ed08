/*
 * Use case that loads one named command and attaches its matching template. params stores the unit
 * ids and name. run uses only the first id, loads that unit, the command and the unit's templates,
 * and sets as template the one whose type equals the command's type.
 */
package com.jalberix.wialon.domain.interactor.commands

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.repository.CommandRepository
import com.jalberix.wialon.domain.repository.ItemRepository
import javax.inject.Inject

class GetCommand @Inject constructor(
    private val repository: CommandRepository,
    private val itemRepository: ItemRepository
) : UseCase<Command>() {

    private var commandName: String? = null
    private var unitId: LongArray? = null
    private var unit: AppUnit? = null

    fun params(
        unitId: LongArray,
        commandName: String
    ): GetCommand {
        this.unitId = unitId
        this.commandName = commandName

        return this
    }

    override suspend fun run(): Either<Failure, Command> {
        // first() throws NoSuchElementException when the id array is empty.
        val unit = itemRepository.getUnit(unitId!!.first())
        this.unit = unit

        val command = repository.getCommand(unitId!!.first(), commandName!!)
        // find returns the first match or null. For example, a command type "x" with templates "y"
        // and "z" leaves the template null.
        val template = repository.getCommandTemplates(unitId!!.first()).find { it.type == command.commandType }
        command.template = template
        return right(command)
    }
}
