/*
 * Declares unit command access: running a named command on several units at once and reading
 * commands and templates. It also loads playback over a time range for one camera and queries
 * which video commands each unit offers.
 */
package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.data.EnterpriseException
import com.jalberix.wialon.domain.interactor.commands.Command
import com.jalberix.wialon.domain.interactor.commands.CommandTemplate

interface CommandRepository {
    @Throws(EnterpriseException::class)
    fun executeCommand(unitId: LongArray, name: String, params: String)
    /**
     * The return type is Any, so callers must cast the result themselves.
     */
    fun loadPlayback(unitId: Long, timeFrom: Long, timeTo: Long, camId: Int): Any
    fun getCommands(unitId: Long, accessLevel: Long): List<Command>
    fun getCommandTemplates(unitId: Long): Set<CommandTemplate>
    fun getCommandTemplate(unitId: Long, name: String): CommandTemplate?
    fun getCommand(unitId: Long, name: String): Command
    /**
     * @return Map<Long, List<String>> where Long = unitId, List<String> - list of available video commands
     */
    fun getAvailableVideoCommands(unitIds: LongArray): Map<Long, List<String>>
}
