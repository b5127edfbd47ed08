/*
 * Use case that sends a named command, with its parameter string, to an array of unit ids through
 * the repository. params fills the three nullable fields and returns this so calls can be chained;
 * run then forwards them and returns a Unit success.
 */
package com.jalberix.wialon.domain.interactor.commands

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.CommandRepository
import javax.inject.Inject

class ExecuteCommand @Inject constructor(private val repository: CommandRepository) : UseCase<Unit>() {

    private var unitId: LongArray? = null
    private var commandParams: String? = null
    private var commandName: String? = null

    fun params(unitId: LongArray, commandName: String, commandParams: String): ExecuteCommand {
        this.unitId = unitId
        this.commandParams = commandParams
        this.commandName = commandName
        return this
    }

    override suspend fun run(): Either<Failure, Unit> {
        // Each !! throws NullPointerException if run is reached before params.
        repository.executeCommand(unitId!!, commandName!!, commandParams!!)
        return right(Unit)
    }
}
