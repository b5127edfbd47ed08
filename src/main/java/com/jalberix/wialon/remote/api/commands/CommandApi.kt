/*
 * Declares the unit command calls. Direct calls post JSON built by the caller and answer at once.
 * The batch variants only queue requests in a returned BatchBuilder, which is sent later.
 */
package com.jalberix.wialon.remote.api.commands

import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.batch.BatchBuilder
import com.jalberix.wialon.remote.commands.CommandTemplate

interface CommandApi {

    /** The parameter templates of the unit's command types. */
    fun getAvailableCommandTypes(url: String, paramsJson: String, sid: String): RemoteResponse<List<CommandTemplate>>

    /** Queues, per unit, the request for its available command types by link type. */
    fun getAvailableCommandTypes(unitIds: LongArray): BatchBuilder

    /**
     * Answers only success or an error and returns no command output.
     */
    fun executeCommand(url: String, paramsJson: String, sid: String): RemoteResponse<Unit>

    /** Queues the execution of one command on each of the units. */
    fun executeCommands(unitIds: LongArray, commandName: String, params: String): BatchBuilder

    fun sendCommand(url: String, paramsJson: String, sid: String): RemoteResponse<Unit>
}
